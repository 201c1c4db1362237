/*
 * Runs the personal page. It fetches the user's profile summary on every resume and fills the
 * avatar, name, id, VIP status, unread badge and an optional contact banner from the result. It
 * also routes taps on the page's rows. The response is kept in mBean and its unread count in
 * isRead, and the click handler reads both, so the contact, share and feedback rows depend on the
 * latest successful fetch. A global app switch read from AppApplication hides the VIP rows and
 * skips the ad request when it is 0. Both requests encrypt a parameter map and post it as the
 * body, and most rows first send a logged-out user to LoginActivity.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.AdvertisingBean;
import com.raltenia.xaasas.wallpaper.http.response.MeBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.AppConfig;
import com.raltenia.xaasas.wallpaper.other.SystemUtil;
import com.raltenia.xaasas.wallpaper.pangolin.PangolinBanner;
import com.raltenia.xaasas.wallpaper.qqunion.QQBanner;
import com.raltenia.xaasas.wallpaper.ui.activity.AddCreationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.FeedBackActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.FeedBackMsgActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.MyDownload;
import com.raltenia.xaasas.wallpaper.ui.activity.OpenMembersActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.RelationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.SettingActivity;
import com.raltenia.xaasas.wallpaper.ui.dialog.ShareDialog;
import com.raltenia.xaasas.wallpaper.util.GoToScoreUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的Fragment
 */
public class MeFragment extends AppFragment<MainActivity> {
    public static MeFragment newInstance() {
        return new MeFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment;
    }
    @BindView(R.id.vip_layout2) LinearLayout vip_layout2;
    @BindView(R.id.me_picture) ImageView me_picture;
    @BindView(R.id.me_name_tv) TextView me_name_tv;
    @BindView(R.id.me_id_tv) TextView me_id_tv;
    @BindView(R.id.vip_state) TextView vip_state;
    @BindView(R.id.vip_layout) LinearLayout vip_layout;
    @BindView(R.id.red_count_tv)  TextView mRedCountTv;
    @BindView(R.id.wx_layout) FrameLayout wx_layout;
    @BindView(R.id.wx_banner) ImageView wx_banner;
    @BindView(R.id.wx_number) TextView wx_number;
    @BindView(R.id.wxTitle) TextView wxTitle;
    /**
     * Holds the last non-null personal index response. It stays null until getMyIndex first
     * succeeds, and the service, share and wx clicks read from it (the first two do nothing while
     * it is null; the wx block is shown only once it is set).
     */
    MeBean mBean;
    @BindView(R.id.express_container)  FrameLayout express_container;
    @Override
    protected void initView() {
        // Only a value of 0 hides the VIP rows; any other value shows them. vip_layout is removed
        // from the layout, while vip_layout2 keeps its space.
        if(AppApplication.userInfoBean.getAppSwitch() == 0){
            vip_layout.setVisibility(View.GONE);
            vip_layout2.setVisibility(View.INVISIBLE);
        }else{
            vip_layout2.setVisibility(View.VISIBLE);
            vip_layout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void initData() {
        // The ad is requested only when the switch is exactly 1, so a value such as 2 shows the
        // VIP rows but loads no ad.
        if(AppApplication.userInfoBean.getAppSwitch() == 1){
            getAdvertising(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means a change made on another screen, such as logging in, is
        // shown when the user comes back, because the user id is read fresh on each call.
        getMyIndex();
    }
    private void getMyIndex(){
        Map<String, Object> param = new HashMap<>();
        param.put("userId", SharedPreferenceHelper.getUerID(getAttachActivity()));
        // The map is turned into a single parameter string, encrypted with RUtil.publicEncrypt,
        // and posted as the raw body with a text/html content type; getAdvertising sends its
        // parameters the same way.
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(param)));
        final BaseApi api = new BaseApi("api/wallpaper/personal/index");
        EasyHttp.post(this)
                .api(api)
                .body(body)
                .request(new HttpCallback<HttpData<MeBean>>(this) {
                     @Override
                    public void onSucceed(HttpData<MeBean> result) {
                         MeBean bean = result.getData();
                        // A response with no data keeps the previous mBean and leaves every view
                        // as it was, so an empty refresh does not blank the page.
                        if (bean==null){
                            return;
                        }
                         mBean = result.getData();
                        // The avatar is cropped to a circle and falls back to a default image if
                        // it cannot be loaded.
                        GlideApp.with(getContext()).load(bean.getAvatar()).circleCrop().error(R.mipmap.default_img2).into(me_picture);
                        // The contact banner is shown only when isBanner is 1. Any other value
                        // hides the whole block, including the row whose click reads the banner
                        // link and the wx code.
                        if(bean.getIsBanner()==1){
                            GlideApp.with(getContext()).load(bean.getBanner().getImg()).error(R.drawable.image_loading_bg).into(wx_banner);
                            wx_number.setText(bean.getWxCode());
                            wxTitle.setText(bean.getWxTitle());
                            wx_layout.setVisibility(View.VISIBLE);
                        }else{
                            wx_layout.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(bean.getNickName())){
                            me_name_tv.setText(bean.getNickName());
                        }else{
                            // With no nickname, the name row shows a prompt text instead. Tapping
                            // it opens login only if the stored id is "0".
                            me_name_tv.setText("点击登录");
                        }
                        me_id_tv.setText("ID："+bean.getUserId());
                        // An isVip of 0 shows the not-opened text, and any other value shows
                        // vipTime as text. For example, a value of 2 shows the time but leaves
                        // IsVip false below, because that flag needs exactly 1.
                        if(mBean.getIsVip()==0){
                            vip_state.setText("VIP未开通");
                        }else{
                            vip_state.setText(""+mBean.getVipTime());
                        }
                        // Saved for the click handler as well as the badge. A positive count is
                        // shown on the badge (3 shows "3") and also sends the feedback row to the
                        // message list instead of the feedback form.
                        isRead = bean.getIsRead();
                        if(isRead>0){
                            mRedCountTv.setVisibility(View.VISIBLE);
                            mRedCountTv.setText(""+isRead);
                        }else{
                            mRedCountTv.setVisibility(View.GONE);
                        }
                        // Publishes VIP status app-wide; only an isVip of exactly 1 counts as VIP.
                        AppApplication.IsVip = result.getData().getIsVip()==1;
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the global request headers to help trace the failure, then lets the
                        // inherited failure handling run.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }

                });
    }

    /**
     * Unread feedback count from the last successful fetch; it stays 0 until one arrives.
     */
    private int isRead = 0;
    @OnClick({R.id.me_name_tv,R.id.my_good_layout,R.id.my_download,R.id.my_creation,R.id.my_feedback_layout,R.id.my_service_layout,
            R.id.title_layout_right,R.id.my_setting_layout,R.id.my_invite_friends_layout,R.id.vip_layout,R.id.wx_layout})
    void OnClick(View view){
        // One Intent serves every case that starts an activity by intent; the cases that call
        // startActivity with a class do not use it.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.me_name_tv: //登录

                //没登录
                if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    return;
                }else{
                    return;
                }
                case R.id.my_download://我的下载

                //没登录
                    if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    startActivity(MyDownload.class);
                    break;
                case R.id.my_creation: //我的创作
                    //没登录
                    if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    startActivity(AddCreationActivity.class);
                    break;
                    //点击反馈中心
                    case R.id.my_feedback_layout:
                        //没登录
                    if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // A positive unread count opens the message list; a count of 0 opens the
                    // feedback form.
                    if(isRead>0){
                        intent.setClass(getActivity(),FeedBackMsgActivity.class);
                    }else{
                        intent.setClass(getActivity(),FeedBackActivity.class);
                    }

                    startActivity(intent);
                    break;
                    //联系商务
                case R.id.my_service_layout:
                // The service row falls through to the title bar's right button, so both open the
                // contact screen with the qq and business extras taken from mBean.
                case R.id.title_layout_right:
                    //没登录
                    if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // The contacts come from the latest personal index response; until one
                    // has arrived the row does nothing.
                    if(mBean==null){
                        return;
                    }
                    intent.setClass(getActivity(),RelationActivity.class);
                    intent.putExtra("qq",mBean.getQq());
                    intent.putExtra("business",mBean.getBusinessContacts());
                    startActivity(intent);
                    break;
                    //设置
                case R.id.my_setting_layout:
                    //没登录
                    if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                        intent.setClass(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    intent.setClass(getActivity(),SettingActivity.class);
                    startActivity(intent);
                    break;
                    //分享给好友
                    case R.id.my_invite_friends_layout:
                        //没登录
                        if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                            intent.setClass(getActivity(),LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // The share texts come from the personal index response, as the contacts do.
                        if(mBean==null){
                            return;
                        }
                        // The share dialog's title, description and URL all come from the last
                        // profile response.
                        new ShareDialog.Builder(getAttachActivity())
                                .setShareTitle(mBean.getShareTitle())
                                .setShareDescription(mBean.getShareDesc())
                                .setShareUrl(mBean.getShareUrl())
                                .show();
                        break;
            case R.id.my_good_layout:
                // Needs no login; it opens the store detail page for this app's package name.
                GoToScoreUtils.launchAppDetail(getActivity(),  AppConfig.getPackageName(), "");
                break;
                //点击开通vip
            case R.id.vip_layout:

                //没登录
                if(SharedPreferenceHelper.getUerID(getActivity()).equals("0")){
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent.setClass(getActivity(),OpenMembersActivity.class);
                startActivity(intent);
                break;
                case R.id.wx_layout:
                    // Has no login check. It copies mBean's wx code to the clipboard, confirms
                    // with a toast, then opens the banner link with ACTION_VIEW in whichever app
                    // handles it.
                    ClipboardManager cmb = (ClipboardManager)getAttachActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", mBean.getWxCode());
                    cmb.setPrimaryClip(clip);
                    toast("复制成功");
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mBean.getBanner().getLink()));
                    startActivity(intent);
                    break;
        }
    }

    /**
     * Asks the server which ad to show at the given placement, sending the device id, the platform
     * name and the user id; the adPlatform in the response decides how express_container is
     * filled.
     */
    private void getAdvertising(int adPlaceId ){
        Map<String, Object> param = new HashMap<>();
        param.put("adPlaceId", adPlaceId);
        param.put("deviceNumber",SystemUtil.getOnlyOneId(getContext()));
        param.put("phoneType","Android");
        param.put("userId",SharedPreferenceHelper.getUerID(getContext()));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(param)));
        final BaseApi api = new BaseApi("api/wallpaper/ad/get");
        EasyHttp.post(this)
                .api(api)
                .body(body)
                .request(new HttpCallback<HttpData<AdvertisingBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AdvertisingBean> result) {

                        AdvertisingBean adBean = result.getData();
                        // A response with no data leaves the container as it was.
                        if (adBean == null) {
                            return;
                        }
                        // Platform 1 builds one banner type over express_container, while platform
                        // 2 builds another and calls starte() on it. Any other value, for example
                        // 0, empties the container so no ad is shown.
                        if (adBean.getAdPlatform() == 1) {
                            PangolinBanner pangolinBanner = new PangolinBanner(getAttachActivity(), 0, express_container, "YOUR_PANGOLIN_CODE_ID");
                        } else if (adBean.getAdPlatform() == 2) {
                            QQBanner qqBanner = new QQBanner(getAttachActivity(), express_container, "YOUR_QQ_UNION_POS_ID");
                            qqBanner.starte();
                        }else{
                            express_container.removeAllViews();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the headers as the index request does, then lets the inherited
                        // failure handling run.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }

                });

    }

}
