/*
 * Drives MainActivity's WeChat functions the way the game would, by calling its registered native
 * functions through GameSide.call. It then reads what reached the game from
 * nativeAndroid.sentToGame. WeChat's answers are delivered through WXEntryActivity.onResp while
 * the game activity is paused. Once the game activity resumes, each answer must appear exactly
 * once. With no WeChat app present, the payment check relies on the WeChat SDK's own log, and
 * guest registration on the EventUtils stub's log.
 */
package com.prinolia.mngc;

import static com.prinolia.mngc.GameSide.call;
import static com.prinolia.mngc.GameSide.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinolia.mngc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXLoginTest {

    /** WeChat answers through WXEntryActivity, then the player comes back to the game. */
    private static void answer(ActivityController<MainActivity> game, BaseResp resp) {
        // Pausing first mirrors the game going to the background while WeChat is in front; the
        // checks on sentToGame are only made after the matching resume.
        game.pause();
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        game.resume();
    }

    @Test
    public void withoutWeChatIsWXAppInstalledSendsOneAndRegistersGuest() {
        // call returns the lines sent to the game for that call, here one line for
        // isWXAppInstalled.
        assertEquals(Collections.singletonList("isWXAppInstalled 1"), call(GameSide.start(), "isWXAppInstalled", ""));
        // This is the line the EventUtils stub logs for setRegister("youke", true).
        assertTrue(logs("EventUtils").contains("setRegister youke true"));
    }

    @Test
    public void payOrderReachesWeChatSdk() {
        MainActivity activity = GameSide.start();
        call(activity, "wxPay", "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":1765843200,\"sign\":\"s1\"}");
        // no WeChat app here: the SDK refuses to hand the request on
        List<String> sdk = logs("MicroMsg.SDK.WXApiImplV10");
        // Only the last SDK line is checked: the request got as far as the SDK's send step, and
        // the order fields themselves are not compared.
        assertEquals("sendReq failed for wechat app signature check failed", sdk.get(sdk.size() - 1));
    }

    @Test
    public void loginAnswerReachesGameOnceAfterResume() {
        // The Intent overload gives back the controller, which the test needs to pause and resume
        // the activity.
        ActivityController<MainActivity> game = GameSide.start(new Intent(Intent.ACTION_MAIN));
        call(game.get(), "wxLogin", "");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        answer(game, resp);
        // An extra pause and resume must not deliver the same answer again; otherwise sentToGame
        // would hold two identical lines.
        game.pause().resume();
        // errCode 0 (ERR_OK) and the code c0de reach the game as one JSON object.
        assertEquals(Collections.singletonList("wxLogin {\"errCode\":0,\"code\":\"c0de\"}"), game.get().nativeAndroid.sentToGame);
    }

    @Test
    public void shareAnswerReachesGameAsResult() {
        ActivityController<MainActivity> game = GameSide.start(new Intent(Intent.ACTION_MAIN));
        call(game.get(), "wxShare", "{\"title\":\"t\",\"description\":\"d\",\"url\":\"http://localhost/s\",\"scene\":1}");
        // ERR_OK (0) and then ERR_USER_CANCEL (-2) must arrive as result 0 and result -2, one line
        // per answer, in order.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCode;
            answer(game, resp);
        }
        assertEquals(Arrays.asList("wxShare {\"result\":0}", "wxShare {\"result\":-2}"), game.get().nativeAndroid.sentToGame);
    }
}
