/*
 * Checks what starting the app does: the view tree and loading overlay, lifecycle and back-key
 * calls reaching the engine and analytics logs, the branch each channel takes, the failure toasts,
 * and what initFinish does. Channel branches replace the static GDT ids, so keepDefaultIds records
 * them before each test and restoreDefaultIds puts them back afterwards. Logged calls are read
 * back by tag with GameSide.logs.
 */
package com.prinolia.mngc;

import static com.prinolia.mngc.GameSide.call;
import static com.prinolia.mngc.GameSide.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private String[] defaultIds;

    @Before
    public void keepDefaultIds() {
        defaultIds = new String[]{Constants.GDTAPPID, Constants.GDTBannerPosID, Constants.GDTReADPosID};
    }

    @After
    public void restoreDefaultIds() {
        Constants.GDTAPPID = defaultIds[0];
        Constants.GDTBannerPosID = defaultIds[1];
        Constants.GDTReADPosID = defaultIds[2];
    }

    /** The app started anew with the channel as its UMENG_CHANNEL meta-data (null: none). */
    private void startApp(String channel) {
        // Restoring first and clearing the log make each start begin from the default ids and an
        // empty log, so one case's ids and log lines never count toward the next case.
        restoreDefaultIds();
        ShadowLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Writes the channel into the package's meta-data, then reruns the application's onCreate
        // so it reads the channel again as it would on a new start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
        app.onCreate();
    }

    @Test
    public void startShowsGameViewUnderAnimatedLoadingOverlay() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = GameSide.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view is the content's first child and the splash overlay sits inside it, so
        // dropping the overlay later leaves the game view in place.
        assertSame(activity.gameEngineView, content.getChildAt(0));
        assertSame(activity.gameEngineView, activity.splashImg.getParent());
        assertNotNull(activity.findViewById(R.id.imgBig).getAnimation());
        assertNotNull(activity.findViewById(R.id.imgSmall).getAnimation());
    }

    @Test
    public void lifecycleAndBackKeyReachEngineAndAnalytics() {
        ActivityController<MainActivity> controller = GameSide.start(new Intent(Intent.ACTION_MAIN));
        controller.pause();
        // The engine is initialized with GameUrl before it sees the first resume.
        assertEquals(Arrays.asList("initialize " + Constants.GameUrl, "resume", "pause"), logs("EgretNativeAndroid"));
        assertEquals(Arrays.asList("onResume", "onPause"), logs("TeaAgent"));
        MainActivity activity = controller.resume().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Index 4 follows initialize, resume, pause and the second resume, so the back key is the
        // next call the engine sees. exitSdk comes only when the activity is destroyed, never from
        // the back key.
        assertEquals("exitGame", logs("EgretNativeAndroid").get(4));
        assertFalse(logs("Tracking").contains("exitSdk"));
        controller.pause().stop().destroy();
        assertTrue(logs("Tracking").contains("exitSdk"));
    }

    @Test
    public void eachChannelTakesItsBranch() {
        String[] defaults = defaultIds;
        // kggame10 expects one TTAdSdk init where kggame1 expects two, so a channel is matched by
        // its whole name rather than by prefix.
        Object[][] cases = {
                // channel, PlatformType, TeaAgent inits, TTAdSdk inits, GDT ids in force
                {null, "", 0, 1, defaults},
                {"kggame1", "kggame1", 0, 2, defaults},
                {"kggame2", "kggame2", 1, 1, new String[]{Constants.CSJ_GDTAPPID, Constants.CSJ_GDTBannerPosID, Constants.CSJ_GDTReADPosID}},
                {"kggame5", "kggame5", 1, 1, new String[]{Constants.GDTAPPID5, Constants.GDTBannerPosID5, Constants.GDTReADPosID5}},
                {"kggame9", "kggame9", 1, 2, defaults},
                {"kggame10", "kggame10", 0, 1, defaults},
        };
        for (Object[] c : cases) {
            startApp((String) c[0]);
            assertEquals(c[1], Constants.PlatformType);
            List<String> tea = logs("TeaAgent");
            // The channel joined to "" ("null" for the first row) serves as the assertion message,
            // so a failure names its row.
            assertEquals(c[0] + "", c[2], tea.size());
            if (!tea.isEmpty()) {
                // The first TeaAgent line carries the package name and PlatformType.
                assertEquals("init com.prinolia.mngc " + c[1] + " 164545", tea.get(0));
            }
            assertEquals(c[0] + "", Collections.nCopies((Integer) c[3], "init appId=" + Constants.CSJ_AppID + " appName=" + Constants.CSJ_AppName), logs("TTAdSdk"));
            assertEquals(c[0] + "", Arrays.asList((String[]) c[4]),
                    Arrays.asList(Constants.GDTAPPID, Constants.GDTBannerPosID, Constants.GDTReADPosID));
        }
    }

    @Test
    public void startFailuresShowToastAndSetUpNothingFurther() {
        String gameUrl = Constants.GameUrl;
        // The first row reports GL ES 0x10000, below the 2.0 that its toast names. The second row
        // keeps 0x20000 but gives a relative game URL and expects the native-init toast.
        Object[][] cases = {
                // GL ES version, game url, toast
                {0x10000, gameUrl, "This device does not support OpenGL ES 2.0."},
                {0x20000, "game/index.html", "Initialize native failed."},
        };
        try {
            for (Object[] c : cases) {
                GameSide.device((Integer) c[0], GameSide.PERMISSIONS);
                Constants.GameUrl = (String) c[1];
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
                // Either failure must stop start-up before the platform, the game view or any
                // tracking call exists.
                assertNull(activity.platform);
                assertNull(activity.gameEngineView);
                assertTrue(logs("Tracking").isEmpty());
            }
        } finally {
            Constants.GameUrl = gameUrl;
        }
    }

    @Test
    public void initFinishDropsOverlayAndLogsInWithDeviceId() {
        // ANDROID_ID is set first so that initFinish's login call carries it, as in
        // setLoginSuccessBusiness dev42.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        MainActivity activity = GameSide.start();
        assertEquals(Collections.emptyList(), call(activity, "initFinish", ""));
        assertNull(activity.splashImg);
        assertEquals(0, activity.gameEngineView.getChildCount());
        assertTrue(activity.isInitFinish);
        assertTrue(logs("Tracking").contains("setLoginSuccessBusiness dev42"));
    }

    @Test
    public void initFinishOnKggame8AlsoSendsIsLogin() {
        startApp("kggame8");
        // On kggame8, initFinish sends isLogin with an empty message, whereas the default start
        // sends nothing.
        assertEquals(Collections.singletonList("isLogin "), call(GameSide.start(), "initFinish", ""));
    }
}
