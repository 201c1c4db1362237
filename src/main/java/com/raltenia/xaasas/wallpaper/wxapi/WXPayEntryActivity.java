/*
 * Every WeChat answer dispatched to onResp posts one event and closes the screen. The IWXAPI made
 * in onCreate also serves intents that arrive later through onNewIntent. An intent the API cannot
 * handle, and any request WeChat sends through onReq, close the screen without posting anything.
 */
package com.raltenia.xaasas.wallpaper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltenia.xaasas.wallpaper.event.VipEvent;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen for the PayReq OpenMembersActivity sends: the answer becomes a VipEvent
 * (paid only when errCode is 0). It shows nothing and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false);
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
        // A cancel (-2) or any other nonzero code posts false, which the purchase page shows as a
        // failed payment.
        EventBus.getDefault().post(new VipEvent(resp.errCode == 0));
        finish();
    }
}
