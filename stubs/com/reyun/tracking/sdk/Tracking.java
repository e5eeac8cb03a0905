// Stand-in for Reyun's Tracking analytics SDK, which no registry here serves: it logs each call
// with what it carried, and sends nothing.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";
    private static Context context;

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        context = application;
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "setEvent " + eventName);
    }

    public static void setLoginSuccessBusiness(String account) {
        Log.i(TAG, "setLoginSuccessBusiness " + account);
    }

    /** the device's ANDROID_ID; null before init */
    public static String getDeviceId() {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
