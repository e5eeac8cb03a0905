// Stand-in for the TeaAgent (AppLog) analytics SDK, which no registry here serves: it logs each
// call with what it carried, and sends nothing.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "setRegister " + method + " " + success);
    }

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean success, int amount) {
        // Logs only type, num, success and amount.
        Log.i(TAG, "setPurchase " + type + " " + num + " " + success + " " + amount);
    }
}
