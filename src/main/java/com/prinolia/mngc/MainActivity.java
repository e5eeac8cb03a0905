/*
 * Hosts an Egret native game in one activity and links it to ad, analytics and login helpers.
 * onCreate checks OpenGL ES support, then configures and initializes the engine. It then requests
 * runtime permissions, builds the platform and WXLogin helpers, and covers the engine's root
 * layout with a spinning wait view until initFinish removes it. The game calls into native code
 * through the named handlers registered in setExternalInterfaces, and native code answers through
 * callExternalInterface, for example with bannerShowSuc for banner state. Reward videos come from
 * two SDKs: TTAdNative ads are loaded into mttRewardVideoAd and shown later, while the
 * RewardVideoAD path loads on one call and shows on the next, with outcomes passed on to platform.
 */
package com.prinolia.mngc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity  implements UnifiedBannerADListener {
    protected final String TAG = "MainActivity";

    /**
     * Created first in onCreate, before any early return, so the lifecycle methods can call it
     * without a null check.
     */
    protected EgretNativeAndroid nativeAndroid;

    //等待显示的游戏启动图像
    protected View splashImg = null;
    /**
     * Root layout taken from the engine; the wait view and the banner are both added to it as
     * children.
     */
    protected FrameLayout gameEngineView = null;
    /**
     * Set only by initFinish, after the wait view has been removed.
     */
    protected boolean isInitFinish = false;
    protected WXLogin wxUtil = null;
    /**
     * Receives every ad outcome through its callbacks, and stays null when onCreate stopped before
     * reaching it.
     */
    protected QiDongPlatfrom platform;

    public String mWorkDirectoryPath = "";

    /**
     * 激励视频被创建后缓存到这里，在点击按钮后进行显示
     */
    TTRewardVideoAd mttRewardVideoAd;

    /**
     * 激励视频广告请求参数
     */
    AdSlot adSlot;
    /**
     * 穿山甲 SDK 管理类
     */
    TTAdManager ttAdManager;
    /**
     * 穿山甲广告
     */
    TTAdNative mTTAdNative;
    /**
     * 激励视频广告的互动回调侦听实例
     */
    TTRewardVideoAd.RewardAdInteractionListener rADLis;
    /**
     * 激励视频侦听实例
     */
    RewardVideoActivity lis;

    /**
     * Holds the RewardVideoAD between the call that loads it and the later call that shows it.
     */
    private RewardVideoAD rewardVideoAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this window is visible, so the game is not dimmed during play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nativeAndroid = new EgretNativeAndroid(this);

        // Stops before anything else is built. The activity then has no content view, and platform
        // and wxUtil stay null.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            Constants.Log("This device does not support OpenGL ES 2.0.");
            return;
        }

        // Engine options are all set before initialize(gameUrl) runs.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        //打印启动链接信息
        Uri uri = getIntent().getData();
        if (uri != null) {
            // These values are only logged. checkParams is what hands the link on.
            Log.e("MainActivity", "url: " + uri);
            Log.e("MainActivity", "scheme: " + uri.getScheme());
            Log.e("MainActivity", "host: " + uri.getHost());
            Log.e("MainActivity", "host: " + uri.getPort());
            Log.e("MainActivity", "path: " + uri.getPath());
            Log.e("MainActivity", "query: " + uri.getQuery());//key1=vauel1&key2=value2
            Log.e("MainActivity", "goodsId: " + uri.getQueryParameter("goodsId"));

        }

        /** 监听js调用native层 */
        setExternalInterfaces();

        String gameUrl = Constants.GameUrl;

        /** 设置预加载地址 */
        nativeAndroid.config.preloadPath = "/sdcard/egretGame/";

        // The directory derived from the game URL is only logged here; getFileDirByUrl shows a
        // worked example.
        String dir = getFileDirByUrl(gameUrl);
        Constants.Log("getFileDirByUrl:"+dir);

        // A failed initialize ends onCreate before permissions, the platform helpers and the
        // content view are set up.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            Constants.Log( "Initialize native failed.");
            return;
        }

        // When some permissions are missing, Tracking and ad setup wait until
        // onRequestPermissionsResult runs this check again.
        checkAndRequestPermission();

        // platform is given the activity and the engine before init, and receives wxUtil only
        // after regToWx has run.
        platform = new QiDongPlatfrom();
        Constants.Log("安卓平台类" );
        Constants.Log("安卓平台类赋值" );
        platform.setMainActivity(this);
        platform.setNativeAndroid(nativeAndroid);

        Constants.Log("安卓平台类初始化" );
        platform.init();

        Constants.Log("安卓平台类初始化1" );
        //wx登录模块
        wxUtil = new WXLogin();

        Constants.Log("安卓平台类初始化2" );
        wxUtil.regToWx(this);

        Constants.Log("安卓平台类初始化3" );
        platform.setWxUtil(wxUtil);

        /** Get egret view from  EgretNativeAndroid */
        gameEngineView = nativeAndroid.getRootFrameLayout();

        /** Set egret view to screen content */
        setContentView(gameEngineView);

        // The engine's root layout is now the whole content view, so the wait view is stacked on
        // top of the game.
        addWaitView();
    }

    // 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("QD_DEBUG", " activity onRequestPermissionsResult");

        // 1024 is the request code used by checkAndRequestPermission. Any other code, or any
        // single denial, opens this app's settings page and finishes the activity. A granted
        // result runs checkAndRequestPermission again, which now finds nothing missing and sets
        // up Tracking and TTAdSdk.
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        } else {
            checkAndRequestPermission();
        }
    }

    // 检测是否有权限
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // A single denied entry fails the whole check. An empty array, as from an interrupted
        // request, passes and so leads to a fresh permission check.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用url生成文件存放地址
     * @param url 游戏地址Url
     * @return 文件存放地址
     */
    protected String getFileDirByUrl(String url) {
        String dir  = url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
        return dir;
    }

	public void jumpToDownLoad(String url) {
		// Hands the URL to whatever app handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException when no app can open it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
        Constants.Log( "url:" +url);

		intent.setData(content_url);
		startActivity(intent);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the engine and opens the analytics sessions that onPause closes.
        this.nativeAndroid.resume();
        MobclickAgent.onResume(this);
        TeaAgent.onResume(this);
        // wxUtil is still null when onCreate returned early on a failed start.
        if (this.wxUtil != null) {
            this.wxUtil.resume();
        }

        Log.i("activity onResume","");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the engine and closes the analytics sessions opened in onResume.
        this.nativeAndroid.pause();
        MobclickAgent.onPause(this);
        TeaAgent.onPause(this);

        Log.i("activity onPause","");
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("activity onStop","");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("activity onDestroy","");

        Tracking.exitSdk();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 按下返回键退出游戏 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back asks the engine to exit its game, but the key still goes to super, so the
            // activity's default back handling runs as well.
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setExternalInterfaces() {
        // Echo channel: whatever the game sends comes back to it on sendToJS with a fixed prefix.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String str = "Native get message: " + message;
                Log.d(TAG, str);
                /** Send a message to JavaScript */
                nativeAndroid.callExternalInterface("sendToJS", str);
            }
        });
        // Both banner handlers ignore the message text and only show or remove the banner.
        nativeAndroid.setExternalInterface("showBanner", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                doRefreshBanner();
            }
        });
        nativeAndroid.setExternalInterface("hideBanner", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                doCloseBanner();
            }
        });
    }

    /**
     * 显示等待画面
     */
    protected void addWaitView() {
        // The loading view is inflated without a parent and added to the engine root, so it covers
        // the game until removeWaitView runs.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        splashImg = inflater.inflate(R.layout.loading_view, null);
        gameEngineView.addView(splashImg);

        // Each image gets its own rotation with a linear interpolator, so it turns at an even
        // speed instead of easing in and out.
        Animation aniBig = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_left);
        LinearInterpolator linBig  = new LinearInterpolator();
        aniBig.setInterpolator(linBig);
        findViewById(R.id.imgBig).startAnimation(aniBig);

        Animation aniSmall = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_right);
        LinearInterpolator linSmall  = new LinearInterpolator();
        aniSmall.setInterpolator(linSmall);
        findViewById(R.id.imgSmall).startAnimation(aniSmall);
    }


    /**
     * 隐藏等待画面
     */
    public void removeWaitView() {
        // splashImg is cleared after removal, so a second call finds it null and does nothing.
        if(splashImg != null) {
            findViewById(R.id.imgBig).clearAnimation();
            findViewById(R.id.imgSmall).clearAnimation();
            gameEngineView.removeView(splashImg);
            splashImg = null;
        }
    }


    /**
     * Ends the loading phase: hides the wait view, sets isInitFinish and reports a login to
     * Tracking keyed by its device id.
     */
    public void initFinish() {
        removeWaitView();
        isInitFinish = true;
        Tracking.setLoginSuccessBusiness(Tracking.getDeviceId());
    }

    public static final boolean isSdcardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only or removed storage gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in checkParams would still return the intent that first
        // launched the activity.
        setIntent(intent);
        checkParams();
    }
    /**
     * 检测外部链接数据
     * @return 链接地址，无数据时为空字符串
     */
    public String checkParams() {
        Log.d(TAG,"checkParams");
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Returns the link only once both the engine and platform exist. Before that, or when the
        // intent has no data, callers get an empty string.
        if (uri != null) {
            Log.d(TAG,"uri::"+uri);
            if (nativeAndroid != null && platform != null) {
                return uri.toString();
            }
        }
        return "";
    }

    @SuppressLint("LongLogTag")
    public void initRewardVideoHandler()
    {
        // Any exception thrown while building the slot or sending the request is printed, and no
        // request is made.
        try {
            MultiProcessFlag.setMultiProcess(true);
            // loadRewardAD reuses this adSlot and builds its own only when this field is still
            // null.
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.CSJ_CodeID)
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setOrientation(1) //设置竖屏
                    .setMediaExtra("media_extra") //附加参数
                    .build();
            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Constants.Log("穿山甲"+message);
                }

                //视频广告加载到缓存的回调，之后可调用showRewardVideoAd进行广告展示
                @Override
                public void onRewardVideoCached() {
                    Constants.Log("穿山甲rewardVideoAd video cached");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Constants.Log("穿山甲rewardVideoAd loaded");
                    // Tells platform with code 0 that a video is ready, then caches it for
                    // showRewardAD.
                    platform.onVideoAdLoad(0);
                    mttRewardVideoAd = ad;
                    // The listener is stored in rADLis, so later loadRewardAD calls attach this
                    // same instance instead of building one.
                    mttRewardVideoAd.setRewardAdInteractionListener(rADLis = new TTRewardVideoAd.RewardAdInteractionListener() {
                        //视频广告显示后的回调
                        @Override
                        public void onAdShow() {
                            Constants.Log("穿山甲rewardVideoAd show");
                        }

                        //视频广告点击下载后的回调
                        @Override
                        public void onAdVideoBarClick() {
                            Constants.Log("穿山甲rewardVideoAd bar click");
                            platform.onVideoAdClicked();
                        }

                        //视频广告关闭后的回调
                        @Override
                        public void onAdClose() {
                            Constants.Log("穿山甲rewardVideoAd close");
                            // platform learns of the reward when the video closes; onRewardVerify
                            // below only logs.
                            platform.onVideoAdReward(0);
                        }

                        //视频广告播放完毕后的回调
                        @Override
                        public void onVideoComplete() {
                            Constants.Log("穿山甲rewardVideoAd complete");
                        }

                        @Override
                        public void onVideoError() {
                            Constants.Log("穿山甲广告出错");
                            // A playback error reaches platform as a load result of -1.
                            platform.onVideoAdLoad(-1);
                        }

                        //视频广告播放完毕后，奖励验证的回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            Constants.Log("verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRewardAD()
    {
        // adSlot and rADLis are each built once on first use and shared by every later request.
        if(adSlot==null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.CSJ_CodeID)
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setOrientation(1) //设置竖屏
                    .setMediaExtra("media_extra") //附加参数
                    .build();
        }
        if(rADLis==null)
            rADLis = new TTRewardVideoAd.RewardAdInteractionListener() {
                //视频广告显示后的回调
                @Override
                public void onAdShow() {
                    Constants.Log("穿山甲rewardVideoAd show");
                }

                //视频广告点击下载后的回调
                @Override
                public void onAdVideoBarClick() {
                    Constants.Log("穿山甲rewardVideoAd bar click");
                    platform.onVideoAdClicked();
                }

                //视频广告关闭后的回调
                @Override
                public void onAdClose() {
                    Constants.Log("穿山甲rewardVideoAd close");
                    platform.onVideoAdReward(0);
                }

                //视频广告播放完毕后的回调
                @Override
                public void onVideoComplete() {
                    Constants.Log("穿山甲rewardVideoAd complete");
                }

                @Override
                public void onVideoError() {
                    Constants.Log("穿山甲广告出错");
                    platform.onVideoAdLoad(-1);
                }

                //视频广告播放完毕后，奖励验证的回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    Constants.Log("verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName);
                }

                @Override
                public void onSkippedVideo() {

                }
            };
        // Both branches send the same request. The else branch first creates mTTAdNative, which is
        // still null if checkAndRequestPermission never found all permissions granted.
        if(mTTAdNative != null) {
            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Constants.Log("穿山甲" + message);
                }

                //视频广告加载到缓存的回调，之后可调用showRewardVideoAd进行广告展示
                @Override
                public void onRewardVideoCached() {
                    Constants.Log("穿山甲rewardVideoAd video cached");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Constants.Log("穿山甲rewardVideoAd loaded");
                    platform.onVideoAdLoad(0);
                    // Each load replaces the cached ad, so showRewardAD shows the most recently
                    // loaded one.
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(rADLis);
                }
            });
        } else {
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Constants.Log("穿山甲" + message);
                }

                //视频广告加载到缓存的回调，之后可调用showRewardVideoAd进行广告展示
                @Override
                public void onRewardVideoCached() {
                    Constants.Log("穿山甲rewardVideoAd video cached");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Constants.Log("穿山甲rewardVideoAd loaded");
                    platform.onVideoAdLoad(0);
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(rADLis);
                }
            });
        }
    }

    /**
     * 广点通激励视频: loads a video, or shows the one that has loaded
     */
    public void showGDTRewardAD() {
        // The listener is created once, given platform and this activity, and passed to each new
        // RewardVideoAD.
        if (lis == null) {
            lis = new RewardVideoActivity();
            lis.setPlatform(platform);
            lis.setActivity(this);
        }
        // adLoaded is cleared before showAD so the next call starts a new load. When adLoaded is
        // false, this call only starts a load, and a later call shows the video.
        if (lis.adLoaded) {
            lis.adLoaded = false;
            rewardVideoAD.showAD();
        } else {
            rewardVideoAD = new RewardVideoAD(this, Constants.GDTAPPID, Constants.GDTReADPosID, lis);
            rewardVideoAD.loadAD();
        }
    }

    public void showRewardAD()
    {
        // Does nothing until a TTRewardVideoAd has loaded. The same ad object is shown again on
        // repeated calls until a new load replaces it.
        if(mttRewardVideoAd != null)
            mttRewardVideoAd.showRewardVideoAd(this);
    }


    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // checkSelfPermission and requestPermissions on Activity need API 23, hence @TargetApi.
        // Tracking and mTTAdNative are set up only when all four permissions are held.
        // Otherwise the request is sent with code 1024, and a granted result calls this again.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }
        // 权限都已经有了，初始化统计和广告
        if (lackedPermission.size() == 0) {
            //        开启安卓调试log告警功能
            Tracking.setDebugMode(true);
            /**
             * 参数：
             * 1. Context app入口上下文
             * 2. String appKey:您的游戏在热云后台的AppKey
             * 3. String channelId: 渠道Id 便于区分 设置您的游戏渠道Id，不同渠道的安装量和安装成本在热云后台统计；
             */
            Tracking.initWithKeyAndChannelId(getApplication(), Constants.RY_AppKey, Constants.getAppMetaData(this,"UMENG_CHANNEL"));

            // 穿山甲
            ttAdManager = TTAdSdk.getAdManager();
            // ttAdManager and mTTAdNative are set only on this branch; loadRewardAD creates
            // mTTAdNative itself if this branch never ran.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        } else {
            String[] permissions = new String[lackedPermission.size()];
            lackedPermission.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * GDT Banner广告ADView
     */
    UnifiedBannerView bv;

    /**
     * 获取banner广告视图，首次获取时创建并加到游戏视图底部
     */
    private UnifiedBannerView getGDTBanner() {
        Constants.Log("Banner 获取banner广告");
        String posId = Constants.GDTBannerPosID;
        // Reuses the existing banner; a new one is created only after doCloseBanner has set bv
        // back to null.
        if(bv!=null) {
            return bv;
        }
        bv=new UnifiedBannerView(this, Constants.GDTAPPID, posId, this);
        gameEngineView.addView(bv, getUnifiedBannerLayoutParams());
        // Places the banner 17 px above the bottom: on a 1080-wide display with a 1920-high root,
        // the height is round(1080 / 6.4) = 169 and y is 1920 - 169 - 17 = 1734.
        bv.setY(gameEngineView.getHeight() - getUnifiedBannerLayoutParams().height - 17);
        return bv;
    }
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // The width is the full display width and the height keeps a 6.4 to 1 ratio; each call
        // builds a new params object.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private void doRefreshBanner() {
        // Hides any open soft keyboard before the banner loads, so it does not cover the bottom of
        // the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
        // Each showBanner call asks the same banner view to load again until hideBanner destroys
        // it.
        getGDTBanner().loadAD();
    }

    private void doCloseBanner() {
        Constants.Log("Banner 隐藏banner广告");
        // The game is told result 1 on close. onADReceive sends 0 and onNoAD sends 2 on the same
        // bannerShowSuc channel.
        gameEngineView.removeView(bv);
        JSONObject jsonObj = new JSONObject();
        int result = 1;

        try {
            jsonObj.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }
        nativeAndroid.callExternalInterface("bannerShowSuc",jsonObj.toString());
        // Destroyed and set to null so the next showBanner builds a fresh view and adds it again.
        if(bv!=null) {
            bv.destroy();
            bv=null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Sends result 2 to the game and also shows the SDK error code and message in a toast.
        Constants.Log("Banner回调 广告加载失败" + adError.getErrorCode() + adError.getErrorMsg());
        JSONObject jsonObj = new JSONObject();
        int result = 2;

        try {
            jsonObj.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }
        nativeAndroid.callExternalInterface("bannerShowSuc",jsonObj.toString());
        Toast.makeText(this, String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onADReceive() {
        Constants.Log("MainActivityBanner回调 onADReceive 广告加载成功回调，表示广告相关的资源已经加载完毕，Ready To Show");
        JSONObject jsonObj = new JSONObject();
        int result = 0;

        try {
            jsonObj.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }
        nativeAndroid.callExternalInterface("bannerShowSuc",jsonObj.toString());
    }

    /**
     * These remaining banner callbacks only log and send nothing to the game.
     */
    @Override
    public void onADExposure() {
        Constants.Log("MainActivityBanner回调 onADExposure 当广告曝光时发起的回调");
    }

    @Override
    public void onADClosed() {
        Constants.Log("MainActivityBanner回调 onADClosed 当广告关闭时调用");
    }

    @Override
    public void onADClicked() {
        Constants.Log("MainActivityBanner回调 onADClicked 当广告点击时发起的回调，由于点击去重等原因可能和联盟平台最终的统计数据有差异");
    }

    @Override
    public void onADLeftApplication() {
        Constants.Log("MainActivityBanner回调 onADLeftApplication 由于广告点击离开 APP 时调用");
    }

    @Override
    public void onADOpenOverlay() {
        Constants.Log("MainActivityBanner回调 onADOpenOverlay 当广告打开浮层时调用，如打开内置浏览器、内容展示浮层，一般发生在点击之后");
    }

    @Override
    public void onADCloseOverlay() {
        Constants.Log("MainActivityBanner回调 onADCloseOverlay 浮层关闭时调用");
    }

}
