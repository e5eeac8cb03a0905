// Stand-in for the CSJ (穿山甲, TTAd) ad SDK, which no registry here serves: no network, no real ads.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_3G = 3;
}
