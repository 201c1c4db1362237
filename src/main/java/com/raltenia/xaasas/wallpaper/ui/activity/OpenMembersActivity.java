/*
 * Shows the user's membership status and the plans they can buy, lets them pick a plan and a
 * payment channel, and starts the payment. initView registers for EventBus events, selects Alipay
 * and wires the plan list, and initData then calls getVip to fill the list and profile. Tapping
 * vip_type sends the chosen plan (bean) and channel (mSelectAccountType) to getPayVip, whose reply
 * opens a browser URL, the Alipay SDK or the WeChat SDK. The Alipay result comes back through
 * mHandler, which posts a VipEvent that onViewEvent answers by reloading the status. The EventBus
 * registration in initView is paired with the unregister in onDestroy.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.event.VipEvent;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.PayResult;
import com.raltenia.xaasas.wallpaper.http.response.PayVipBean;
import com.raltenia.xaasas.wallpaper.http.response.VipBean;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.SignUtils;
import com.raltenia.xaasas.wallpaper.ui.adapter.VipMoneyRecyclerAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickListener so that taps on rows of the plan list arrive at onItemClick.
 */
public class OpenMembersActivity extends AppActivity implements BaseAdapter.OnItemClickListener{

    @Override
    protected void initView() {
        // Registering here lets this screen receive the VipEvent that its own mHandler posts.
        EventBus.getDefault().register(this);
        // Sets the default channel to Alipay, so the WECHAT field initializer never reaches a
        // request; switchSelect needs the layout fields to be bound already.
        switchSelect(ALIPAY);
        listBeans = new ArrayList<>();
        adapter = new VipMoneyRecyclerAdapter(this);
        adapter.setOnItemClickListener(this);
        content_rv.setAdapter(adapter);
        content_rv.setNestedScrollingEnabled(false);
        // The status bar config can be null, so the dark-font change is applied only when one
        // exists.
        if (getStatusBarConfig() != null) {
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    @Override
    protected void initData() {
        getVip();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_members;
    }
    @BindView(R.id.me_name_tv)
    TextView me_name_tv;
    @BindView(R.id.me_id_tv)
    TextView me_id_tv;
    @BindView(R.id.vip_state)
    TextView vip_state;
    @BindView(R.id.content_rv)
    RecyclerView content_rv;
    List<VipBean.RechargeListBean> listBeans;
    VipMoneyRecyclerAdapter adapter;
    /**
     * Builds a map holding only the user id, turns it into a parameter string with ParamUtil,
     * encrypts it with RUtil and posts it to the recharge endpoint. It runs from initData and
     * again from onViewEvent after a payment succeeds.
     */
    private void getVip() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"),
                RUtil.publicEncrypt(ParamUtil.getParam(params)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/recharge"))
                .body(body)
                .request(new HttpCallback<HttpData<VipBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VipBean> data) {
                        // Clearing first keeps a repeated load, such as the one after a payment,
                        // from doubling the list.
                        listBeans.clear();
                        listBeans.addAll(data.getData().getRechargeList());
                        // The second plan (index 1) starts out selected, and bean points at that
                        // same object, so buying without tapping a row uses it.
                        data.getData().getRechargeList().get(1).setSelected(true);
                        bean = data.getData().getRechargeList().get(1);
                        // listBeans holds the same plan objects that are handed to the adapter, so
                        // the selection flags that onItemClick sets show up in the adapter's rows.
                        adapter.setData(data.getData().getRechargeList());
                        GlideApp.with(getContext())
                                .load(data.getData().getAvatar())
                                .circleCrop()
                                .error(R.mipmap.default_img)
                                .into(me_picture);
                        // An isVip value of 0 shows the not-open text, and any other value shows
                        // the expiry time.
                        if (data.getData().getIsVip() == 0) {
                            vip_state.setText("VIP未开通");
                        } else {
                            vip_state.setText("会员到期：" + data.getData().getVipTime());
                        }
                        me_name_tv.setText(data.getData().getNickName());
                        me_id_tv.setText("ID:" + data.getData().getUserId());

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    @BindView(R.id.vip_type)
    TextView vip_type;

    /**
     * Sets the selected flag on the tapped row only and refreshes every row. The button label
     * depends on the position alone: 0 shows the monthly text and any other position the permanent
     * text. For example, tapping position 2 clears rows 0 and 1, marks row 2 and shows the
     * permanent label.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        for (int i = 0; i < listBeans.size(); i++) {
            if (i == position) {
                listBeans.get(i).setSelected(true);
            } else {
                listBeans.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        if (position == 0) {
            vip_type.setText("购买月卡会员");
        } else {
            vip_type.setText("购买永久会员");
        }
        bean = listBeans.get(position);
    }

    /**
     * The plan to be bought. It stays null until getVip succeeds, which is why onclick checks it
     * before calling getPayVip.
     */
    VipBean.RechargeListBean bean;

    /**
     * Sends the user id, payWay (1 for WeChat, 2 for Alipay), the phone type and the selected
     * plan's recId. The reply is tried in a fixed order: a non-empty url opens in a viewer,
     * otherwise an Alipay block starts the Alipay SDK, otherwise a WeChat block starts WeChat. If
     * none is present, nothing happens.
     */
    private void getPayVip() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SharedPreferenceHelper.getUerID(this));
        params.put("payWay", mSelectAccountType);
        params.put("phoneType", "Android");
        params.put("recId", bean.getRecId());
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"),
                RUtil.publicEncrypt(ParamUtil.getParam(params)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/pay"))
                .body(body)
                .request(new HttpCallback<HttpData<PayVipBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PayVipBean> data) {
                        PayVipBean payVipBean = data.getData();
                        if (!TextUtils.isEmpty(payVipBean.getUrl())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(payVipBean.getUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        } else if (payVipBean.getAliAppPay() != null) {
                            // Builds the quoted key=value order string from the fields the server
                            // returned for the Alipay app payment.
                            String orderInfo = getOrderInfo(payVipBean.getAliAppPay().getAlipayPartner(),
                                    payVipBean.getAliAppPay().getAlipaySell(),
                                    payVipBean.getAliAppPay().getProductName(),
                                    payVipBean.getAliAppPay().getProductDetails(),
                                    payVipBean.getAliAppPay().getPrice(),
                                    payVipBean.getAliAppPay().getOutTradeNo(),
                                    payVipBean.getAliAppPay().getNotifyUrl());
                            String sign = null;
                            try {
                                // The signature is made with the key from the reply and then
                                // URL-encoded as UTF-8, so that it can sit inside the quoted sign
                                // field.
                                sign = URLEncoder.encode(SignUtils.sign(orderInfo, payVipBean.getAliAppPay().getAlipayPrivateKey()), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The final string is the order, then &sign="<encoded signature>",
                            // then &sign_type="RSA".
                            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                            payWithAlipay(payInfo);
                        } else if (payVipBean.getWxAppPay() != null) {
                            payWithWeChat(payVipBean);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }


    /**
     * Holds WECHAT (1) or ALIPAY (2) and is sent as payWay; only switchSelect changes it.
     */
    private int mSelectAccountType = WECHAT;


    private static final int WECHAT = 1;
    private static final int ALIPAY = 2;

    /**
     * Highlights the chosen channel's layout, clears the other and stores the channel. Values
     * other than the two constants change nothing.
     */
    private void switchSelect(int type) {
        if (type == ALIPAY) {
            mAlipayLayout.setBackgroundResource(R.mipmap.charge_select);
            mWxChatLayout.setBackgroundResource(R.mipmap.charge_select_no);
            mSelectAccountType = ALIPAY;
        } else if (type == WECHAT) {
            mAlipayLayout.setBackgroundResource(R.mipmap.charge_select_no);
            mWxChatLayout.setBackgroundResource(R.mipmap.charge_select);
            mSelectAccountType = WECHAT;
        }
    }

    /**
     * Routes the four bound clicks: back closes the screen, the two channel layouts switch the
     * channel, and vip_type starts a purchase.
     */
    @OnClick({R.id.wechat_rl, R.id.alipay_rl, R.id.vip_type, R.id.title_layout_back})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.alipay_rl:
                switchSelect(ALIPAY);
                break;
            case R.id.wechat_rl:
                switchSelect(WECHAT);
                break;
            case R.id.vip_type:
                // Until the plans have loaded there is no plan to buy, and the tap does nothing.
                if (bean != null) {
                    getPayVip();
                }
                break;
        }
    }

    /**
     * Created on the main thread, so it runs there and can touch views. It receives the what=1
     * message that payWithAlipay's worker thread sends with the SDK result map. A status of "9000"
     * sets the VIP flag, posts VipEvent(true), shows a toast and closes the screen. Any other
     * status posts VipEvent(false), and onViewEvent then adds its own failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppApplication.IsVip = true;
                        EventBus.getDefault().post(new VipEvent(true));
                        toast(R.string.pay_vip_success);
                        finish();
                    } else {
                        EventBus.getDefault().post(new VipEvent(false));
                        toast(R.string.pay_vip_fail);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread for every VipEvent this screen receives. true reloads the profile
     * and plans through getVip and sets the global VIP flag; false only shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewEvent(VipEvent event) {
        if (event.isVip()) {
            getVip();
            AppApplication.IsVip = true;
        } else {
            toast("支付失败");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @return the signType for the payment task.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Wraps each argument in double quotes after its key and appends fixed values for service,
     * payment_type, _input_charset and it_b_pay. For example, partner p1 and seller s1 begin the
     * string with partner="p1"&seller_id="s1", followed by out_trade_no.
     */
    private String getOrderInfo(String partner, String seller, String subject,
                                String body, String price, String tradId, String notify) {
        StringBuilder orderInfo = new StringBuilder();
        orderInfo.append("partner=").append("\"").append(partner).append("\"");
        orderInfo.append("&seller_id=").append("\"").append(seller).append("\"");
        orderInfo.append("&out_trade_no=").append("\"").append(tradId).append("\"");
        orderInfo.append("&subject=").append("\"").append(subject).append("\"");
        orderInfo.append("&body=").append("\"").append(body).append("\"");
        orderInfo.append("&total_fee=").append("\"").append(price).append("\"");
        orderInfo.append("&notify_url=").append("\"").append(notify).append("\"");
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        orderInfo.append("&payment_type=\"1\"");
        orderInfo.append("&_input_charset=\"utf-8\"");
        orderInfo.append("&it_b_pay=\"30m\"");
        return orderInfo.toString();
    }

    /**
     * Stops with a toast when no Alipay app is found. Otherwise it calls payV2 on a new thread so
     * the main thread is not held while the SDK waits for the user, and it hands the result map to
     * mHandler as message 1.
     */
    private void payWithAlipay(final String orderInfo) {
        boolean checkAliPayInstalled = checkAliPayInstalled(this);
        if (!checkAliPayInstalled) {
            toast("支付宝未安装");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(OpenMembersActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                android.os.Message msg = new android.os.Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Asks the package manager whether any activity handles the alipays: URI; a null component
     * means none does.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @BindView(R.id.me_picture)
    ImageView me_picture;
    @BindView(R.id.wechat_rl)
    View mWxChatLayout;
    @BindView(R.id.alipay_rl)
    RelativeLayout mAlipayLayout;

    /**
     * 微信支付
     * @param bean
     */
    private void payWithWeChat(PayVipBean bean) {
        // Stores the app id from the server in the static Constant.WX_APP_ID, then creates and
        // registers the WeChat API with that id.
        Constant.WX_APP_ID = bean.getWxAppPay().getAppid();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, bean.getWxAppPay().getAppid(), true);
        iwxapi.registerApp(bean.getWxAppPay().getAppid());
        // The request is sent only when WeChat is installed; every field except the fixed
        // packageValue comes from the server's WeChat block.
        if (iwxapi != null && iwxapi.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = bean.getWxAppPay().getAppid();
            req.partnerId = bean.getWxAppPay().getPartnerid();
            req.prepayId = bean.getWxAppPay().getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = bean.getWxAppPay().getNoncestr();
            req.timeStamp = bean.getWxAppPay().getTimestamp();  // 时间戳
            req.sign = bean.getWxAppPay().getSign();  //签名
            iwxapi.sendReq(req);
        } else {
            toast(R.string.not_install_we_chat);
        }
    }
}
