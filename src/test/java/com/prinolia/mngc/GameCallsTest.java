/*
 * Calls each remaining game-facing name through GameSide.call and checks what it leaves behind:
 * the reply lines, the platform fields, the tracking log or an Android effect. A reply line is the
 * name, a space and the message, so an empty message ends in a space, as in "getParmes ".
 */
package com.prinolia.mngc;

import static com.prinolia.mngc.GameSide.call;
import static com.prinolia.mngc.GameSide.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    @Test
    public void sendToNativeIsEchoedOnSendToJS() {
        assertEquals(Collections.singletonList("sendToJS Native get message: hi"), call(GameSide.start(), "sendToNative", "hi"));
    }

    @Test
    public void localCacheSavesReadsAndRemovesAcrossActivities() {
        MainActivity first = GameSide.start();
        // The message is a JSON object whose key and value fields become one cache entry.
        call(first, "spSaveData", "{\"key\":\"gold\",\"value\":\"120\"}");
        assertEquals(Arrays.asList("spSaveData success", "spGetData 120"), call(first, "spGetData", "gold"));
        // A second activity reads the same value because CacheUtils keeps it in SharedPreferences
        // rather than in the activity. After the removal, the read gives "", so the line ends at
        // the space.
        MainActivity second = GameSide.start();
        call(second, "spGetData", "gold");
        call(second, "spRemoveData", "gold");
        assertEquals(Arrays.asList("spGetData 120", "spRemoveData success", "spGetData "), call(second, "spGetData", "gold"));
    }

    @Test
    public void roleInfoIsKeptOnThePlatform() {
        MainActivity activity = GameSide.start();
        call(activity, "spSetRoleInfo", "{\"id\":\"r1\",\"name\":\"Ann\",\"level\":\"12\",\"serverId\":\"s1\",\"serverName\":\"One\"}");
        // Only id, name and level are checked; serverId and serverName are sent but not asserted.
        assertEquals(Arrays.asList("r1", "Ann", "12"), Arrays.asList(activity.platform.userID, activity.platform.userName, activity.platform.userLevel));
    }

    @Test
    public void getPlatformSendsTheChannel() {
        // No startApp runs here, so kggame1 is the channel the app starts with in this setup.
        assertEquals(Collections.singletonList("getPlatform kggame1"), call(GameSide.start(), "getPlatform", ""));
    }

    @Test
    public void ryadSendsTheEventOfItsType() {
        MainActivity activity = GameSide.start();
        call(activity, "RYad", "{\"type\":3}");
        call(activity, "RYad", "{\"type\":18}");
        call(activity, "RYad", "{\"type\":4}");
        // The first two Tracking lines come from start-up. Type 3 gives event_2, type 18 gives
        // event_12, and the total of four shows that type 4 sends no event.
        assertEquals(Arrays.asList("setEvent event_2", "setEvent event_12"), logs("Tracking").subList(2, 4));
        assertEquals(4, logs("Tracking").size());
    }

    @Test
    public void parserGivesNoFieldsForTextThatIsNotJson() {
        assertTrue(new CommonJSONParser().parse("order=1").isEmpty());
    }

    @Test
    public void getVersionSendsVersionName() {
        assertEquals(Collections.singletonList("getVersion 1.0.0"), call(GameSide.start(), "getVersion", ""));
    }

    @Test
    public void updateGameOpensTheUrl() {
        MainActivity activity = GameSide.start();
        call(activity, "updateGame", "http://localhost/game.apk");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/game.apk", view.getDataString());
    }

    @Test
    public void setClipInfoPutsTextOnClipboard() {
        MainActivity activity = GameSide.start();
        call(activity, "setClipInfo", "abc");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deepLinkReachesGetParmes() {
        // Started from the launcher there is no link, so the message is empty.
        assertEquals(Collections.singletonList("getParmes "), call(GameSide.start(), "getParmes", ""));
        ActivityController<MainActivity> controller = GameSide.start(new Intent(Intent.ACTION_VIEW, Uri.parse("mngc://open?goodsId=7")));
        MainActivity activity = controller.get();
        call(activity, "getParmes", "");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mngc://open?goodsId=8")));
        // Both lines come from the second activity: first the link it started with, then the one
        // delivered by newIntent, which replaces it.
        assertEquals(Arrays.asList("getParmes mngc://open?goodsId=7", "getParmes mngc://open?goodsId=8"), call(activity, "getParmes", ""));
    }

    @Test
    public void sdcardMountedFollowsStorageState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only a writable mount counts; a read-only mount gives false.
        assertTrue(MainActivity.isSdcardMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(MainActivity.isSdcardMounted());
    }
}
