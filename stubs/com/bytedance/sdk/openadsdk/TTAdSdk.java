// Stand-in for the CSJ (穿山甲, TTAd) ad SDK, which no registry here serves: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    static TTAdConfig config;

    /**
     * The context is ignored here, while the SDK starts with it.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "init appId=" + adConfig.appId + " appName=" + adConfig.appName);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
