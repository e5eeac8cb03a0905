// Stand-in for the GDT (广点通) ad SDK, which no registry here serves: no network, no real ads.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            listener.onError(new AdError(5004, "no ad for this position"));
            return;
        }
        listener.onADLoad();
        listener.onVideoCached();
    }

    /** Plays the loaded video through to its close. */
    public void showAD() {
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
