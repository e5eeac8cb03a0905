/*
 * Receives WeChat's answer: onCreate hands the starting intent to a fresh IWXAPI, which calls
 * onResp for a response, and the activity then finishes at once. onResp only logs the error code
 * and stores the answer in WXLogin.lastResp. Requests coming from WeChat are ignored.
 */
package com.prinolia.mngc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prinolia.mngc.Constants;
import com.prinolia.mngc.WXLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with its answer; it is kept for WXLogin.resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Constants.Log("微信回调 errCode:" + resp.errCode);
        WXLogin.lastResp = resp;
    }
}
