package com.raltenia.xaasas.wallpaper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltenia.xaasas.wallpaper.event.WxLoginEvent;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.other.RomUtils;
import com.raltenia.xaasas.wallpaper.other.SystemUtil;
import com.raltenia.xaasas.wallpaper.util.ClipBoardUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen for the SendAuth request LoginActivity sends. A granted authorization
 * becomes the encrypted login body (with the auth code, registerType 1), posted as a WxLoginEvent
 * for LoginActivity to send. It shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false);
        // An intent that is not WeChat's (or cannot be read) calls no handler method, so close here.
        if (!mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied (-4), cancelled (-2) or any other answer only closes this screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxLoginEvent(getLoginBody(((SendAuth.Resp) resp).code)));
        }
        finish();
    }

    /**
     * The same parameters as LoginActivity's QQ login, with the WeChat code in place of the openid.
     * WeChat gives no profile here, so avatar and nickName are empty and sex takes the
     * "not 男" value 2.
     */
    private RequestBody getLoginBody(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("avatar", "");
        params.put("brand", RomUtils.getRomInfo().getName());
        params.put("nickName", "");
        params.put("deviceNumber", SystemUtil.getOnlyOneId(getApplicationContext()));
        String clip = ClipBoardUtil.paste(getApplicationContext());
        if (clip.startsWith("U")) {
            params.put("inviteCode", clip);
        } else {
            params.put("inviteCode", "");
        }
        params.put("code", code);
        params.put("phoneModel", SystemUtil.getSystemModel());
        params.put("phoneType", "Android");
        params.put("registerType", 1);
        params.put("sex", 2);
        return RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(params)));
    }
}
