// Stand-in for the Egret runtime (an engine, not served by any registry here). It makes the game
// view, keeps the names that the app registers for the game, and keeps what the app sends to the
// game. The game's JavaScript is not here: the game side calls callFromGame and reads sentToGame.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();

    /** What the app sent to the game, in order, each as "name message". */
    public final List<String> sentToGame = new ArrayList<String>();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<String, INativePlayer.INativeInterface>();
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** true when the device reports OpenGL ES 2.0 or later */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** Makes the game view for a game at an http or https address. */
    public boolean initialize(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        rootLayout = new FrameLayout(context);
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /**
     * Only records the call, whereas the runtime passes the message to the game's JavaScript.
     */
    public void callExternalInterface(String name, String message) {
        sentToGame.add(name + " " + message);
    }

    /** The game's JavaScript calls a registered native function. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            Log.w(TAG, "no native function " + name);
            return;
        }
        callback.callback(message);
    }

    /**
     * resume, pause and exitGame only log here; the runtime resumes, pauses or ends the game.
     */
    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }
}
