// Stand-in for the CSJ (穿山甲, TTAd) ad SDK, which no registry here serves: no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
