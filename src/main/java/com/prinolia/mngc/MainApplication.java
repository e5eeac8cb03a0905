/*
 * Sets up the ad and analytics SDKs for each install according to the "UMENG_CHANNEL" application
 * meta-data when the process starts. The value is first stored in Constants.PlatformType. A switch
 * on the same key then decides which SDKs to start and which channel-specific constant set to copy
 * into the shared GDTAPPID, GDTBannerPosID and GDTReADPosID fields. After the switch, TTAdSdk.init
 * runs with one fixed configuration whatever the channel, and the channel is logged. Any reader of
 * those static fields sees the channel's values only after this method has run.
 */
package com.prinolia.mngc;

import android.app.Application;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class MainApplication extends Application {
    /**
     * Used only in the final Log.d call, where it is passed as the message argument.
     */
    private static final String TAG = "渠道值";

    /**
     * RequiresApi is a lint-only marker for API 23 and above; it adds no runtime version check to
     * this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        // The framework requires super.onCreate() to run, and it runs here before any SDK setup.
        super.onCreate();
        // Stored before the switch because the TeaAgent branches pass Constants.PlatformType to
        // setChannel; moved below the switch, they would send whatever the field held before.
        Constants.PlatformType = Constants.getAppMetaData(MainApplication.this, "UMENG_CHANNEL");
        // A String switch matches the exact value, case-sensitively, and throws
        // NullPointerException if the lookup returns null; any unlisted value, such as "KGGAME1",
        // falls to default.
        switch (Constants.getAppMetaData(MainApplication.this, "UMENG_CHANNEL")) {
            // An empty channel only logs: no SDK is started inside the switch, and the GDT fields
            // keep their declared values.
            case "":
                Log.d("渠道值为空" + Constants.PlatformType, "渠道值为空");
                break;
            // Only TTAdSdk is set up here; TeaAgent is not initialised and the GDT fields are left
            // unchanged.
            case "kggame1":
                //穿山甲 TTAdSDK 初始化
                TTAdSdk.init(MainApplication.this,
                        new TTAdConfig.Builder()
                                .appId(Constants.CSJ_AppID)
                                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                .appName(Constants.CSJ_AppName)
                                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                                .debug(false) //测试阶段打开，可以通过日志排查问题
                                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                                .supportMultiProcess(false) //是否支持多进程
                                .build());
                break;
            case "kggame2":
                // Starts TeaAgent with the package name, the channel read above and the same fixed
                // aid that kggame2 through kggame9 all use.
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                // kggame2 takes the CSJ_-prefixed constant set rather than a numbered one; these
                // assignments replace the shared fields for the rest of the process.
                Constants.GDTAPPID = Constants.CSJ_GDTAPPID;
                Constants.GDTBannerPosID = Constants.CSJ_GDTBannerPosID;
                Constants.GDTReADPosID = Constants.CSJ_GDTReADPosID;
                break;
            case "kggame3":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                // kggame3 through kggame8 differ only in the numbered suffix of the set they copy;
                // for example, a channel of "kggame5" copies GDTAPPID5, GDTBannerPosID5 and
                // GDTReADPosID5.
                Constants.GDTAPPID = Constants.GDTAPPID3;
                Constants.GDTBannerPosID = Constants.GDTBannerPosID3;
                Constants.GDTReADPosID = Constants.GDTReADPosID3;
                break;
            case "kggame4":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                Constants.GDTAPPID = Constants.GDTAPPID4;
                Constants.GDTBannerPosID = Constants.GDTBannerPosID4;
                Constants.GDTReADPosID = Constants.GDTReADPosID4;
                break;
            case "kggame5":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                Constants.GDTAPPID = Constants.GDTAPPID5;
                Constants.GDTBannerPosID = Constants.GDTBannerPosID5;
                Constants.GDTReADPosID = Constants.GDTReADPosID5;
                break;
            case "kggame6":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                Constants.GDTAPPID = Constants.GDTAPPID6;
                Constants.GDTBannerPosID = Constants.GDTBannerPosID6;
                Constants.GDTReADPosID = Constants.GDTReADPosID6;
                break;
            case "kggame7":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                Constants.GDTAPPID = Constants.GDTAPPID7;
                Constants.GDTBannerPosID = Constants.GDTBannerPosID7;
                Constants.GDTReADPosID = Constants.GDTReADPosID7;
                break;
            case "kggame8":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                Constants.GDTAPPID = Constants.GDTAPPID8;
                Constants.GDTBannerPosID = Constants.GDTBannerPosID8;
                Constants.GDTReADPosID = Constants.GDTReADPosID8;
                break;
            // kggame9 starts both TeaAgent and TTAdSdk inside the switch but, unlike kggame2 to
            // kggame8, leaves the GDT fields as declared.
            case "kggame9":
                TeaAgent.init(TeaConfigBuilder.create(MainApplication.this)
                        .setAppName("com.prinolia.mngc")
                        .setChannel(Constants.PlatformType) //渠道
                        .setAid(164545)
                        .createTeaConfig());
                //初始化 穿山甲 TTAdSDK
                TTAdSdk.init(MainApplication.this,
                        new TTAdConfig.Builder()
                                .appId(Constants.CSJ_AppID)
                                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                .appName(Constants.CSJ_AppName)
                                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                                .debug(false) //测试阶段打开，可以通过日志排查问题
                                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                                .supportMultiProcess(false) //是否支持多进程
                                .build());
                break;
            // Unknown channels do nothing here. Every branch, this one included, then reaches the
            // TTAdSdk.init call after the switch, which uses the same builder settings as the
            // calls inside the switch.
            default:
                break;
        }

        //穿山甲 TTAdSDK 初始化
        TTAdSdk.init(MainApplication.this,
                new TTAdConfig.Builder()
                        .appId(Constants.CSJ_AppID)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(Constants.CSJ_AppName)
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .build());
        // Reads the meta-data again instead of using Constants.PlatformType and puts the channel
        // into the log tag; for example, "kggame3" logs under the tag "渠道值为kggame3".
        Log.d("渠道值为" + Constants.getAppMetaData(MainApplication.this, "UMENG_CHANNEL"), TAG);
    }
}
