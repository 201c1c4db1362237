/*
 * Lets the user pick WeChat or QQ as the login account, runs that provider's SDK flow, and ends in
 * a POST to api/wallpaper/login. The QQ path stays inside this class: loginQQ opens the SDK, and
 * the result reaches BaseUiListener, also through onActivityResult when it returns as an activity
 * result. BaseUiListener stores the token, fetches the profile and hands it to loginQQWay, which
 * builds and encrypts the request. The WeChat path only sends an auth request; its result arrives
 * later as a WxLoginEvent on EventBus, so the registration in initView must stay paired with the
 * unregistration in onDestroy. Both paths finish the same way: save the user id, set the shared
 * VIP flag and user bean, and close the screen.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.event.WxLoginEvent;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.UserInfoBean;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.RomUtils;
import com.raltenia.xaasas.wallpaper.other.SystemUtil;
import com.raltenia.xaasas.wallpaper.util.ClipBoardUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppActivity {

    @BindView(R.id.wechat_rl)
    View mWxChatLayout;

    @BindView(R.id.login_select_iv)
    ImageView login_select_iv;

    @BindView(R.id.alipay_rl)
    RelativeLayout mAlipayLayout;

    @BindView(R.id.login_alipay_iv)
    ImageView login_alipay_iv;

    @BindView(R.id.login)
    TextView login;

    /**
     * The QQ login choice; its views are the alipay_rl layout items (see switchSelect and OnClick).
     */
    private final int QQ = 2;
    private final int WECHAT = 1;
    /**
     * Read by OnClick to pick the flow; only switchSelect writes it after this initial value, so
     * it always matches the highlighted row.
     */
    private int mSelectAccountType = WECHAT;

    //微信相关对象
    private IWXAPI mWxApi;
    /**
     * Created once in initView; loginQQ, loginQQWay and BaseUiListener all read or write its
     * session, openid and token.
     */
    private Tencent mTencent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The WeChat API object is created and registered with the same app id before any sendReq
        // can run; loginToWeiXin still checks it for null and for an installed app.
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID);
        mWxApi.registerApp(Constant.WX_APP_ID);
        //腾讯相关初始化
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getApplicationContext());
        // WeChat is preselected when the screen opens.
        switchSelect(WECHAT);
    }


    @Override
    protected void initData() {

    }


    /**
     * Updates the highlight, check icon, button text and mSelectAccountType together. Any value
     * other than QQ or WECHAT changes nothing.
     */
    private void switchSelect(int type) {
        if (type == QQ) {
            mAlipayLayout.setBackgroundResource(R.mipmap.login_select);
            login_select_iv.setVisibility(View.GONE);
            login_alipay_iv.setVisibility(View.VISIBLE);
            // Resource id 0 removes a background, so only one of the two rows shows the
            // login_select highlight at a time.
            mWxChatLayout.setBackgroundResource(0);
            mSelectAccountType = QQ;
            login.setText("QQ登录");
        } else if (type == WECHAT) {
            mAlipayLayout.setBackgroundResource(0);
            mWxChatLayout.setBackgroundResource(R.mipmap.login_select);
            login_select_iv.setVisibility(View.VISIBLE);
            login_alipay_iv.setVisibility(View.GONE);
            mSelectAccountType = WECHAT;
            login.setText("微信登录");
        }
    }

    @OnClick({R.id.alipay_rl, R.id.login, R.id.wechat_rl})
    void OnClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.alipay_rl:
                switchSelect(QQ);
                break;
            case R.id.wechat_rl:
                switchSelect(WECHAT);
                break;
            case R.id.login:
                // Any value other than WECHAT starts the QQ flow, and switchSelect only ever
                // stores WECHAT or QQ.
                if (mSelectAccountType == WECHAT) {
                    loginToWeiXin();
                } else {
                    loginQQ();
                }
                break;
        }
    }

    //微信获取方式
    private void loginToWeiXin() {
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            // The scope asks for the user's profile; the state string goes out with the request
            // and is not checked anywhere in this class.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_微信登录";
            // Nothing more happens here; the login completes in onViewEvent once a WxLoginEvent is
            // posted.
            mWxApi.sendReq(req);
        } else {
            toast("未安装微信");
        }

    }


    private void loginQQ() {
        // Both branches start a new login with scope "all"; a still-valid session is logged out
        // first, so every tap starts a fresh login rather than reusing the session.
        if (!mTencent.isSessionValid()) {
            IUiListener listener = new BaseUiListener();
            mTencent.login(this, "all", listener);
        } else {
            mTencent.logout(this);
            IUiListener listener = new BaseUiListener();
            mTencent.login(this, "all", listener);
        }
    }

    private void loginQQWay(JSONObject json) {
        // The openid comes from the session that BaseUiListener.onComplete filled in; if it is
        // empty, the login stops with a toast and no request is sent.
        String openid = mTencent.getOpenId();
        if (TextUtils.isEmpty(openid)) {
            toast(R.string.qq_fail);
        } else {
            String onlyOneId = SystemUtil.getOnlyOneId(getApplicationContext());
            String name = json.getString("nickname");
            String figureUrl = json.getString("figureurl_qq_2");
            String avatar = null;
            // figureurl_qq_2 is preferred; figureurl_2 is used only when that key is empty or
            // missing, since isEmpty also treats null as empty.
            if (TextUtils.isEmpty(figureUrl)) {
                avatar = json.getString("figureurl_2");
            } else {
                avatar = figureUrl;
            }
            String gender = json.getString("gender");
            //解析结束
            Map<String, Object> params = new HashMap<>();
            params.put("avatar", avatar);
            params.put("brand", RomUtils.getRomInfo().getName());
            params.put("nickName", name);
            params.put("deviceNumber", onlyOneId);
            // Clipboard text starting with "U" is sent whole as the invite code, e.g. "U12AB" goes
            // out as is, while "hello" sends an empty string.
            if (ClipBoardUtil.paste(getApplicationContext()).startsWith("U")) {
                params.put("inviteCode", ClipBoardUtil.paste(getApplicationContext()));
            } else {
                params.put("inviteCode", "");
            }
            params.put("openid", openid);
            params.put("phoneModel", SystemUtil.getSystemModel());
            params.put("phoneType", "Android");
            params.put("registerType", 2);
            // The gender string "男" maps to 1, and every other value maps to 2.
            params.put("sex", gender.equals("男") ? 1 : 2);
            // The map is turned into one string by ParamUtil.getParam, passed through
            // RUtil.publicEncrypt and sent as the raw body with a text/html content type, not as
            // form fields.
            String paramString = ParamUtil.getParam(params);
            String publicEncrypt = RUtil.publicEncrypt(paramString);
            RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), publicEncrypt);
            PostRequest postRequest = EasyHttp.post(LoginActivity.this)
                    .api(new BaseApi("api/wallpaper/login"))
                    .body(body);
            // onFail only defers to the default callback handling, and finish is called only on
            // success, so a failed login leaves this screen open.
            postRequest.request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                @Override
                public void onSucceed(HttpData<UserInfoBean> data) {
                    LoginActivity.this.toast("登录成功");
                    // The id is stored as a string, e.g. userId 42 becomes "42"; IsVip is true
                    // only when getIsVip() returns 1.
                    SharedPreferenceHelper.saveUserID(LoginActivity.this.getApplicationContext(), "" + data.getData().getUserId());
                    AppApplication.IsVip = data.getData().getIsVip() == 1;
                    AppApplication.userInfoBean = data.getData();
                    LoginActivity.this.finish();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录请求码
        if (requestCode == 11101) {
            // Only a successful result is passed to the SDK, which then calls BaseUiListener; a
            // non-OK result gets no listener callback from here.
            if (resultCode == RESULT_OK) {
                IUiListener listener = new BaseUiListener();
                Tencent.handleResultData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewEvent(WxLoginEvent wxLoginEvent) {
        // Runs on the main thread through EventBus; the event already carries the request body, so
        // no parameters are built here. Success handling matches loginQQWay: save the id, set the
        // VIP flag and user bean, then finish.
        PostRequest postRequest = EasyHttp.post(LoginActivity.this)
                .api(new BaseApi("api/wallpaper/login"))
                .body(wxLoginEvent.getRequestBody());
        postRequest.request(new HttpCallback<HttpData<UserInfoBean>>(this) {
            @Override
            public void onSucceed(HttpData<UserInfoBean> data) {
                LoginActivity.this.toast("登录成功");
                SharedPreferenceHelper.saveUserID(LoginActivity.this.getApplicationContext(), "" + data.getData().getUserId());
                AppApplication.IsVip = data.getData().getIsVip() == 1;
                AppApplication.userInfoBean = data.getData();
                LoginActivity.this.finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Receives the QQ login result and copies the openid and token into mTencent, then asks the
     * SDK for the user profile and forwards it to loginQQWay; errors and cancels only show a
     * toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object result) {
            try {
                // The auth result is read as an org.json object, unlike the fastjson JSONObject
                // used for the profile; a missing key or wrong type is printed, and the profile
                // request still runs afterward.
                org.json.JSONObject json = (org.json.JSONObject) result;
                String openID = json.getString("openid");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The token used here is whatever the session holds after the step above, including
            // any value left from before if that step threw.
            QQToken mQQToken = mTencent.getQQToken();
            UserInfo user = new UserInfo(getApplicationContext(), mQQToken);
            user.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    try {
                        if (!TextUtils.isEmpty(response.toString())) {
                            // The profile is parsed again from its string form with fastjson
                            // because loginQQWay takes that type.
                            JSONObject json = JSON.parseObject(response.toString());
                            LoginActivity.this.loginQQWay(json);
                        } else {
                            toast(R.string.login_fail);
                        }
                    } catch (Exception e) {
                        // An exception during parsing or inside loginQQWay, which also builds and
                        // sends the request, ends here with the generic login-failure toast.
                        e.printStackTrace();
                        toast(R.string.login_fail);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    toast(R.string.login_fail);
                }

                @Override
                public void onCancel() {
                    toast(R.string.login_cancel);
                }
            });
        }

        @Override
        public void onError(UiError e) {
            toast(R.string.qq_login_fail);
        }

        @Override
        public void onCancel() {
            toast(R.string.login_cancel);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so EventBus no longer delivers WxLoginEvent to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
