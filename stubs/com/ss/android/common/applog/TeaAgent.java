// Stand-in for the TeaAgent (AppLog) analytics SDK, which no registry here serves: it logs each
// call with what it carried, and sends nothing.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    private static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.i(TAG, "init " + config.appName + " " + config.channel + " " + config.aid);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }
}
