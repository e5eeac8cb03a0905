// Stand-in for the CSJ (穿山甲, TTAd) ad SDK, which no registry here serves: no network, no real ads.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Calls back at once, unlike the SDK, which first loads the ad.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (TTAdSdk.config == null) {
            listener.onError(-1, "sdk not init");
        } else if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(-2, "no code id");
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        }
    }
}
