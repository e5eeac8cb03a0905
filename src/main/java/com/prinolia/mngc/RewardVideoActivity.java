/*
 * Receives rewarded-video callbacks from the com.qq.e ad SDK and passes the ones the game needs to
 * QiDongPlatfrom, which turns them into JS calls. A cached video reports load result 0, and an
 * error reports -1. A reward fires "MTGVideoAdShowResult" plus an EventUtils purchase event, a
 * click fires "MTGVideoAdClicked", and closing fires "MTGVideoAdReward" with 0. setPlatform must
 * be called before the SDK delivers callbacks, or the forwarding ones throw NullPointerException.
 */
package com.prinolia.mngc;

import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ss.android.common.lib.EventUtils;

public class RewardVideoActivity implements RewardVideoADListener {
    private static final String TAG = "广告回调" + RewardVideoActivity.class.getSimpleName();
    protected MainActivity mainActivity;
    /**
     * Set to true on caching and never reset in this class, so after the first cached video it
     * stays true.
     */
    private boolean videoCached;
    /**
     * Public so other code can read it. It becomes true on onADLoad and is never cleared here.
     */
    public boolean adLoaded;
    private QiDongPlatfrom platform;

    public void setPlatform(QiDongPlatfrom platform) {
        this.platform = platform;
    }

    public void setActivity(MainActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * 广告加载成功，可在此回调后进行广告展示
     **/
    @Override
    public void onADLoad() {
        Constants.Log("广告回调 广告加载成功，可在此回调后进行广告展示");
        // Only the flag changes here. JS is told the ad is ready later, in onVideoCached.
        adLoaded = true;
    }

    /**
     * 视频素材缓存成功，可在此回调后进行广告展示
     */
    @Override
    public void onVideoCached() {
        Constants.Log("广告回调 视频素材缓存成功，可在此回调后进行广告展示");
        videoCached = true;
        Log.i(TAG, "onVideoCached");
        // 0 marks a ready video on the same channel where onError sends -1.
        platform.onVideoAdLoad(0);
    }


    /**
     * 广告页面展示时回调
     */
    @Override
    public void onADShow() {
        Constants.Log("广告回调 激励视频广告页面展示");
        Log.i(TAG, "onADShow");
    }

    /**
     * 广告曝光时回调
     */
    @Override
    public void onADExpose() {
        Constants.Log("广告回调 激励视频广告曝光");
        Log.i(TAG, "onADExpose");
    }

    /**
     * 广告触发激励后的回调
     */
    @Override
    public void onReward() {
        Constants.Log("广告回调 激励视频触发激励（观看视频大于一定时长或者视频播放完毕）");
        Log.i(TAG, "onReward");
        // The reward is reported to JS through onVideoAdShow, so "MTGVideoAdShowResult" is the
        // signal that the reward condition was met.
        platform.onVideoAdShow();

        // Records each granted reward with EventUtils as a purchase of type "ad", using the fixed
        // arguments shown.
        EventUtils.setPurchase("ad", null, null, 0, null, null, true, 1);

    }

    /**
     * 广告被点击时的回调
     */
    @Override
    public void onADClick() {
        Constants.Log("广告回调 激励视频广告被点击");
        Log.i(TAG, "onADClick");
        platform.onVideoAdClicked();
    }

    /**
     * 激励视频播放完毕时回调
     */
    @Override
    public void onVideoComplete() {
        Constants.Log("广告回调 激励视频播放完毕");
        Log.i(TAG, "onVideoComplete");
    }


    /**
     * 广告被关闭时的回调
     */
    @Override
    public void onADClose() {
        Constants.Log("广告回调 激励视频广告被关闭");
        Log.i(TAG, "onADClose");
        // Sends 0 whether or not onReward fired, so JS must use the earlier "MTGVideoAdShowResult"
        // to know if the reward was earned.
        platform.onVideoAdReward(0);
    }

    /**
     * 广告请求异常
     */
    @Override
    public void onError(AdError error) {
        Constants.Log("广告回调 广告流程出错" + error.getErrorCode() + error.getErrorMsg());
        // Errors are reported as load result -1, whether they happen while loading or while
        // showing.
        platform.onVideoAdLoad(-1);
    }

}
