/*
 * Bridges the Egret game's JavaScript layer to native Android. init registers named handlers on
 * the EgretNativeAndroid player. Each JS call arrives as one string, often JSON that
 * CommonJSONParser turns into a map, and is routed to WXLogin, MainActivity, CacheUtils or the
 * Tracking SDK. Replies go back through sendToJs, which calls the JS interface of the same name,
 * so the game receives answers on the channel it called. setNativeAndroid must run before init,
 * because init registers on that object straight away; setMainActivity and setWxUtil must run
 * before the first JS call, because the handlers use those fields without checks.
 */
package com.prinolia.mngc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class QiDongPlatfrom {

    /**
     * Created only in init. Every handler that parses JSON depends on it, so nothing may be parsed
     * before init runs.
     */
    protected CommonJSONParser commonJSONParser;

    protected EgretNativeAndroid nativeAndroid;
    protected WXLogin wxUtil;
    protected MainActivity mainActivity;
    /**
     * openId has only the setter and getter below; this class never reads it itself.
     */
    protected String openId;
    /**
     * userID, userName and userLevel are filled only by the spSetRoleInfo handler and stay null
     * until the game sends role info.
     */
    protected String userID;
    protected String userName;
    protected String userLevel;
    /**
     * Holds the last URL passed to updateGame.
     */
    protected String upgradeUrl;

    public void init() {
        this.commonJSONParser = new CommonJSONParser();
        // Handlers are registered here, not in the constructor, so nativeAndroid must already be
        // set or this throws NullPointerException.
        setExternalInterfaces();
    }

    public void setOpenId(String str) {
        this.openId = str;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setNativeAndroid(EgretNativeAndroid nativeAndroid) {
        this.nativeAndroid = nativeAndroid;
    }

    public EgretNativeAndroid getNativeAndroid() {
        return this.nativeAndroid;
    }

    public void setMainActivity(MainActivity activity) {
        this.mainActivity = activity;
    }

    public void setWxUtil(WXLogin wxUtil) {
        this.wxUtil = wxUtil;
        // Hands this platform to the WXLogin instance as well. A null wxUtil throws here, before
        // that link is made.
        this.wxUtil.setPlatform(QiDongPlatfrom.this);
    }


    /**
     * Each name here must match exactly the name the JS side calls. Registering only stores the
     * callback; none of them runs until JS invokes it.
     */
    protected void setExternalInterfaces() {

        Constants.Log("开始准备监听JS发过来的数据");

        //登录
        this.nativeAndroid.setExternalInterface("wxLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // The payload s is ignored. The login result returns to JS later, through
                // loginFinish on the same "wxLogin" channel.
                wxUtil.wxLogin();
            }
        });

        //获取版本号
        this.nativeAndroid.setExternalInterface("getVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid--->getVersion===>" + s);
                QiDongPlatfrom.this.getVersion(s);
            }
        });

        //分享
        this.nativeAndroid.setExternalInterface("wxShare", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                wxUtil.shareWx(s);
            }
        });

        //激励广告
        this.nativeAndroid.setExternalInterface("spShowAD", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                spShowAD();
            }
        });

//更新
        this.nativeAndroid.setExternalInterface("updateGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                QiDongPlatfrom.this.updateGame(s);
            }
        });

        this.nativeAndroid.setExternalInterface("setClipInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                setClipInfo(str);
            }
        });

//微信支付
        this.nativeAndroid.setExternalInterface("wxPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // The parsed map is not kept; newRequestPay receives the raw JSON string s.
                commonJSONParser.parse(s);
                Constants.Log("wxPay data===>" + s);
                wxUtil.newRequestPay(s);
            }
        });
//设置角色信息
        this.nativeAndroid.setExternalInterface("spSetRoleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // Expects a JSON object whose id, name, level, serverId and serverName are
                // strings. A missing key yields null, and a non-string value makes the cast throw
                // ClassCastException.
                Map<String, Object> kvMap = commonJSONParser.parse(s);
                String id = (String) kvMap.get("id");
                String name = (String) kvMap.get("name");
                String level = (String) kvMap.get("level");
                String servId = (String) kvMap.get("serverId");
                String servName = (String) kvMap.get("serverName");
                setUserID(id);
                setUserName(name);
                setUserLevel(level);
                // setUserInfo has an empty body in this class, so here only id, name and level are
                // kept, and the server fields are dropped.
                setUserInfo(id, name, level, servId, servName);
            }
        });
//用来获取本地缓存 数据
        this.nativeAndroid.setExternalInterface("spGetData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // The whole payload is the cache key. The value goes back to JS on "spGetData".
                getData(s);
            }
        });

//用来本地缓存数据
        this.nativeAndroid.setExternalInterface("spSaveData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // Expects {"key":..., "value":...}, both strings. No reply is sent if the cast
                // fails.
                Map<String, Object> kvMap = commonJSONParser.parse(s);
                String key = (String) kvMap.get("key");
                String value = (String) kvMap.get("value");
                saveData(key, value);
            }
        });

//用来删除本地缓存
        this.nativeAndroid.setExternalInterface("spRemoveData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                removeData(s);
            }
        });

//用来判断平台
        this.nativeAndroid.setExternalInterface("getPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:getPlatform 加载完成!");
                // Answers at once with Constants.PlatformType on the same channel name, without
                // looking at the payload.
                QiDongPlatfrom.this.nativeAndroid.callExternalInterface("getPlatform", Constants.PlatformType);
            }
        });

        //获取参数
        this.nativeAndroid.setExternalInterface("getParmes", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:getParmes 加载完成!");
                getParmes();
            }
        });
//已安装返回空串，未安装返回1
        this.nativeAndroid.setExternalInterface("isWXAppInstalled", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:isWXAppInstalled 加载完成!");
                checkWxApi();
            }
        });
//下载图片

        this.nativeAndroid.setExternalInterface("downImg", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                // Expects {"url":..., "savePath":...}. The download result is reported on
                // "downImg" once downImg returns.
                Map<String, Object> kvMap = commonJSONParser.parse(s);
                String urlStr = (String) kvMap.get("url");
                String savePath = (String) kvMap.get("savePath");
                Constants.Log("下载图片: url:" + urlStr + "/n savePath:" + savePath);
                downImg(urlStr, savePath);
            }
        });

//创建广点通
        this.nativeAndroid.setExternalInterface("createAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:createAD 加载完成!");
                createAD();
            }
        });
//加载视频广告
        this.nativeAndroid.setExternalInterface("MTGLoadVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:MTGLoadVideo 加载完成!");
                mainActivity.loadRewardAD();
            }
        });
//显示视频广告
        this.nativeAndroid.setExternalInterface("MTGShowVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:MTGShowVideo 加载完成!");
                mainActivity.showRewardAD();
            }
        });
//广点通初始化完成
        this.nativeAndroid.setExternalInterface("initFinish", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Constants.Log("nativeAndroid 接收:initFinish 加载完成!");

                // Only when the two configured ids compare equal is JS sent "isLogin". That
                // happens before MainActivity.initFinish runs, so the game sees it first.
                if (Constants.GDTAPPID == Constants.GDTAPPID8)
                    nativeAndroid.callExternalInterface("isLogin", "");

                initFinish();
            }
        });

//热云
        this.nativeAndroid.setExternalInterface("RYad", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                Map<String, Object> kvMap = commonJSONParser.parse(s);
                // "type" must come out of the parser as an Integer. Each case maps one game
                // milestone to one Tracking event, and the numbers are not consecutive: type 3
                // sends "event_2" and type 2 sends "event_1". Any type not listed, such as 4,
                // reaches default and records nothing.
                int type = (Integer) kvMap.get("type");
                switch (type) {
//新手步骤完成
                    case 3:
                        Tracking.setEvent("event_2");
                        break;


                    case 2:
                        Tracking.setEvent("event_1");
                        break;
                    ///新手奖励完成
                    case 6:
                        Tracking.setEvent("event_3");
                        break;
                    //1-30级之间自定义
                    case 21:
                        Tracking.setEvent("event_4");
                        break;
//                           30级
                    case 9:
                        Tracking.setEvent("event_5");
                        break;
//                            免广
                    case 11:
                        Tracking.setEvent("event_6");
                        break;
//                            未免广
                    case 12:
                        Tracking.setEvent("event_7");
                        break;
//                            主线完成n-1章
                    case 13:
                        Tracking.setEvent("event_8");
                        break;

//                            主线完成n-2章
                    case 14:
                        Tracking.setEvent("event_9");
                        break;
//                            精英完成n-2章
                    case 16:
                        Tracking.setEvent("event_10");
                        break;

//                            精英完成n-1章
                    case 19:
                        Tracking.setEvent("event_11");
                        break;
//                            精英完成n章
                    case 18:
                        Tracking.setEvent("event_12");
                        break;

                    default:
                        break;

                }

            }
        });

    }


    /**
     * Empty hook that receives the full role info from spSetRoleInfo. Nothing is stored unless a
     * subclass overrides it.
     */
    public void setUserInfo(String id, String name, String level, String servId, String servName) {
    }


    public void setUserID(String id) {
        this.userID = id;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public void setUserLevel(String lv) {
        this.userLevel = lv;
    }


    /**
     * 更新
     *
     * @param url
     */
    public void updateGame(String url) {
        Constants.Log("url=>" + url);
        this.upgradeUrl = url;
        // The URL is stored before jumping, so upgradeUrl always holds the last requested download
        // target.
        mainActivity.jumpToDownLoad(upgradeUrl);
    }

    //获取版本号
    public void getVersion(String str) {
        // Starts as an empty string, so JS still gets a reply if the package lookup throws
        // NameNotFoundException. In that case it receives "".
        String oldVersionName = "";
        try {
            Context context = mainActivity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is only logged. JS receives versionName alone.
            int oldVersionCode = packageInfo.versionCode;
            oldVersionName = packageInfo.versionName;
            Constants.Log("当前版本号：" + oldVersionCode);
            Constants.Log("当前版本名字：" + oldVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sendToJs("getVersion", oldVersionName);
    }


    /**
     * Every reply to JS goes through here. parm may be null, as the video-ad callbacks pass.
     */
    public void sendToJs(String str, String parm) {
        this.nativeAndroid.callExternalInterface(str, parm);
    }


    public void setClipInfo(String str) {
        // Needs mainActivity to be set. Replaces the whole system clipboard with one plain-text
        // item labelled "text".
        ClipboardManager cm = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", str));
    }


    public void getData(String s) {
        // Whatever CacheUtils returns for key s is logged and forwarded unchanged on "spGetData".
        String str = CacheUtils.getObj(mainActivity.getApplicationContext()).getString(s);
        Log.d("本地缓存spGetData is do:", str);
        sendToJs("spGetData", str);
    }

    /**
     * 保存浏览器本地缓存
     *
     * @param key
     * @param value
     */
    public void saveData(String key, String value) {
        CacheUtils.getObj(mainActivity.getApplicationContext()).saveString(key, value);
        Log.d("本地缓存spSaveData is do", value);
        // "success" is sent whenever saveString returns; only an exception in it would stop the
        // reply.
        sendToJs("spSaveData", "success");
    }

    /**
     * 删除浏览器本地缓存
     *
     * @param key
     */
    public void removeData(String key) {
        CacheUtils.getObj(mainActivity.getApplicationContext()).remove(key);
        Log.d("本地缓存spRemoveData is do", key);
        // As with saving, "success" is sent once remove returns, even if the key was never stored.
        sendToJs("spRemoveData", "success");
    }


    /**
     * Empty hook; nothing in this class calls it.
     */
    public void spPay(String productId, String productName, String cpInfo) {
    }


    public void spShowAD() {
        // The spShowAD payload is ignored. MainActivity alone decides which rewarded ad to show.
        mainActivity.showGDTRewardAD();
    }

    public void initFinish() {
        mainActivity.initFinish();
    }

    public void getParmes() {
        // Whatever checkParams returns is forwarded unchanged to JS on "getParmes".
        String str = mainActivity.checkParams();
        Constants.Log("scheme获取的参数:getParmes=>" + str);
        sendToJs("getParmes", str);
    }

    /**
     * 向JS回传分享结果
     */
    public void wxShareCb(int tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a non-null key and an int value this put does not throw, so JS receives
            // {"result":tag}; for example tag 1 gives {"result":1}.
            jsonObject.put("result", tag);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }

        String jsonRS = jsonObject.toString();
        Log.d("wxShare", jsonRS);
        QiDongPlatfrom.this.sendToJs("wxShare", jsonRS);
    }

    /**
     * 检查微信是否安装
     * true:安装
     * false:未安装
     */
    public void checkWxApi() {
        // Reverses the flag for JS. Installed sends "", and missing sends "1" and also registers a
        // "youke" user through EventUtils.setRegister.
        boolean flag = wxUtil.isWXAppInstalled();
        if (!flag) {
            EventUtils.setRegister("youke", true);
        }

        String isInstall = flag ? "" : "1";
        sendToJs("isWXAppInstalled", isInstall);
    }

    public void loginFinish(String json) {
        // Passes the login JSON through unchanged as the answer to the earlier "wxLogin" call from
        // JS.
        sendToJs("wxLogin", json);
    }

    /**
     * 下载图片
     *
     * @param imgUrl
     */
    public void downImg(String imgUrl, String savePathStr) {
        // A null return means success. Status then becomes 0, and any returned exception leaves it
        // at 1; for example a failed download sends {"result":1}.
        Exception error = NetWorkTask.downFileFromHttp(savePathStr, imgUrl);
        int status = 1;
        if (error == null) {
            status = 0;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", status);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "wxShareCb ==>json构建失败!!");
        }

        String jsonRS = jsonObject.toString();
        Log.d("downImg===>", jsonRS);
        QiDongPlatfrom.this.sendToJs("downImg", jsonRS);
    }

    public void createAD() {
        // Runs MainActivity's reward-video setup on a "createAd" call from JS. The payload is
        // ignored.
        mainActivity.initRewardVideoHandler();
    }

    public void onVideoAdShow() {
        // RewardVideoActivity calls this from onReward, so this channel reports that the reward
        // was granted, not that the ad appeared. The payload is null.
        QiDongPlatfrom.this.sendToJs("MTGVideoAdShowResult", null);
    }

    /**
     * RewardVideoActivity calls this when the ad closes, always with 0. For example, JS receives
     * {"result":0} on "MTGVideoAdReward".
     */
    public void onVideoAdReward(int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "onVideoAdReward ==>json构建失败!!");
        }

        String jsonRS = jsonObject.toString();
        Log.d("MTGVideoAdReward===>", jsonRS);
        QiDongPlatfrom.this.sendToJs("MTGVideoAdReward", jsonRS);
    }

    public void onVideoAdClicked() {
        QiDongPlatfrom.this.sendToJs("MTGVideoAdClicked", null);
    }

    /**
     * RewardVideoActivity calls this with 0 once the video is cached and with -1 on any ad error.
     * Both outcomes share the "MTGVideoAdLoad" channel.
     */
    public void onVideoAdLoad(int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("QD_DEBUG", "onVideoAdLoad ==>json构建失败!!");
        }

        String jsonRS = jsonObject.toString();
        Log.d("MTGVideoAdLoad===>", jsonRS);
        QiDongPlatfrom.this.sendToJs("MTGVideoAdLoad", jsonRS);
    }


    /**
     * Empty hook; nothing in this class calls it.
     */
    public void spShare(String userTitle, String userMark, boolean shareScene) {

    }

}
