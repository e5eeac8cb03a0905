/*
 * Holds process-wide settings as static fields, along with two helpers: getAppMetaData reads a
 * string from the application's manifest meta-data, and Log writes debug text under one tag.
 * PlatformType and the three GDT ids are plain static fields that start-up overwrites, and the
 * tests assign GameUrl. Any change lasts for the whole process, which is why the tests save and
 * restore these fields around each change. WXLogin and WXEntryActivity both use WX_APP_ID, so they
 * talk to WeChat under the same id.
 */
package com.prinolia.mngc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The app's settings: the channel, the game's address, and the ad, analytics and WeChat ids.
 * The ids are placeholders; each channel's GDT set differs from the others and from the defaults.
 */
public class Constants {
    private static final String TAG = "QD_DEBUG";

    /** 渠道, from the UMENG_CHANNEL meta-data */
    public static String PlatformType = "";

    /** 游戏地址 */
    public static String GameUrl = "http://localhost/game/index.html";

    // 穿山甲
    public static final String CSJ_AppID = "5000000";
    public static final String CSJ_AppName = "mngc";
    public static final String CSJ_CodeID = "900000001";

    // 广点通: the ids in force; MainApplication replaces them with the channel's set
    public static String GDTAPPID = "1100000000";
    public static String GDTBannerPosID = "1000000000000000";
    public static String GDTReADPosID = "2000000000000000";

    /**
     * Each per-channel GDT set is an app id, a banner position id and a reward-video position id,
     * in the same order as the three fields above; AppStartTest expects kggame2 to take the CSJ_
     * set and kggame5 to take set 5.
     */
    public static final String CSJ_GDTAPPID = "1100000002";
    public static final String CSJ_GDTBannerPosID = "1000000000000002";
    public static final String CSJ_GDTReADPosID = "2000000000000002";
    public static final String GDTAPPID3 = "1100000003";
    public static final String GDTBannerPosID3 = "1000000000000003";
    public static final String GDTReADPosID3 = "2000000000000003";
    public static final String GDTAPPID4 = "1100000004";
    public static final String GDTBannerPosID4 = "1000000000000004";
    public static final String GDTReADPosID4 = "2000000000000004";
    public static final String GDTAPPID5 = "1100000005";
    public static final String GDTBannerPosID5 = "1000000000000005";
    public static final String GDTReADPosID5 = "2000000000000005";
    public static final String GDTAPPID6 = "1100000006";
    public static final String GDTBannerPosID6 = "1000000000000006";
    public static final String GDTReADPosID6 = "2000000000000006";
    public static final String GDTAPPID7 = "1100000007";
    public static final String GDTBannerPosID7 = "1000000000000007";
    public static final String GDTReADPosID7 = "2000000000000007";
    public static final String GDTAPPID8 = "1100000008";
    public static final String GDTBannerPosID8 = "1000000000000008";
    public static final String GDTReADPosID8 = "2000000000000008";

    // 热云
    public static final String RY_AppKey = "ry0000000000000000000000000000000";

    // 微信
    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * 读取 application 的 meta-data
     * @return the value, or "" when it is missing
     */
    public static String getAppMetaData(Context context, String key) {
        String value = null;
        try {
            // Without GET_META_DATA, the metaData Bundle would be left null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.getString gives null both for a missing key and for a value that is not a
                // string, and both cases end as "" below; a channel written as null, as in
                // AppStartTest, gives PlatformType "".
                value = info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value == null ? "" : value;
    }

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }
}
