/*
 * Sends login, share and pay requests to WeChat through one IWXAPI, and passes WeChat's answers
 * back to the game through QiDongPlatfrom. regToWx must run before any other method, because every
 * method uses api. setPlatform must run before resume hands over an answer. WXEntryActivity stores
 * the answer in the static lastResp, which is the only state shared between the two classes.
 */
package com.prinolia.mngc;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录、分享、支付. WeChat answers to wxapi.WXEntryActivity, which keeps the answer in
 * lastResp; resume() hands it to the game once the player is back.
 */
public class WXLogin {

    /** WeChat's last answer, not yet handed on */
    public static BaseResp lastResp;

    private IWXAPI api;
    private QiDongPlatfrom platform;

    public void regToWx(Context context) {
        // The true flag asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
    }

    public void setPlatform(QiDongPlatfrom p) {
        this.platform = p;
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }

    /**
     * @param json {"title", "description", "url", "scene"}: scene 0 = 会话, 1 = 朋友圈
     */
    public void shareWx(String json) {
        Map<String, Object> kvMap = new CommonJSONParser().parse(json);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = (String) kvMap.get("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = (String) kvMap.get("title");
        msg.description = (String) kvMap.get("description");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds makes each transaction tag differ from the previous one.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // The cast needs scene to be a JSON whole number, which org.json returns as an Integer, as
        // in "scene":1.
        req.scene = (Integer) kvMap.get("scene");
        api.sendReq(req);
    }

    /**
     * @param json the order fields from the server: appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public void newRequestPay(String json) {
        Map<String, Object> kvMap = new CommonJSONParser().parse(json);
        PayReq req = new PayReq();
        // String.valueOf keeps text fields as they are and turns numbers into text; for example, a
        // timestamp sent as 123 becomes "123".
        req.appId = String.valueOf(kvMap.get("appid"));
        req.partnerId = String.valueOf(kvMap.get("partnerid"));
        req.prepayId = String.valueOf(kvMap.get("prepayid"));
        req.packageValue = String.valueOf(kvMap.get("package"));
        req.nonceStr = String.valueOf(kvMap.get("noncestr"));
        req.timeStamp = String.valueOf(kvMap.get("timestamp"));
        req.sign = String.valueOf(kvMap.get("sign"));
        api.sendReq(req);
    }

    /**
     * Hands WeChat's kept answer to the game, once.
     */
    public void resume() {
        // The answer is taken and cleared before dispatch, so it is handed on at most once even if
        // resume runs again. An answer of any other type is cleared and dropped.
        BaseResp resp = lastResp;
        lastResp = null;
        if (resp instanceof SendAuth.Resp) {
            JSONObject jsonObj = new JSONObject();
            try {
                // The game receives, for example, {"errCode":0,"code":"…"}, where code is what
                // WeChat returned for the login.
                jsonObj.put("errCode", resp.errCode);
                jsonObj.put("code", ((SendAuth.Resp) resp).code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            platform.loginFinish(jsonObj.toString());
        } else if (resp instanceof SendMessageToWX.Resp) {
            platform.wxShareCb(resp.errCode);
        }
    }
}
