/*
 * Drives the real account screens in Robolectric against the server started for each test, and
 * checks both the screens and the server's own data. Most tests sign in through login(), open the
 * Me page with openMePage, and change the server's answers (setVip, setAppSwitch, setPayUrl)
 * between steps. openMePage keeps the page's controller in main, so it must run before
 * resumeMePage. profile and api post encrypted requests straight to the server to read or change
 * state. fromWeChat builds the intents WeChat would send, so the wxapi screens can be started with
 * a SendAuth or PayResp answer.
 */
package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.activity.HelpCenterActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.OpenMembersActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.RelationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.SettingActivity;
import com.raltenia.xaasas.wallpaper.ui.adapter.VipMoneyRecyclerAdapter;
import com.raltenia.xaasas.wallpaper.widget.BrowserView;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.raltenia.xaasas.wallpaper.wxapi.WXEntryActivity;
import com.raltenia.xaasas.wallpaper.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The Me page, QQ and WeChat login, VIP purchase, settings and help, contact, rating and sharing. */
public class AccountTest extends AppTestCase {

    /**
     * The controller of the last Me page opened by openMePage; resumeMePage pauses and resumes
     * this one, so it is null until openMePage has run.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void mePageLoggedOutShowsLoginPromptAndWxBlockAndEntriesAskForLogin() {
        // "0" is the user id the app keeps while logged out, so the page waits for "ID：0".
        MainActivity me = openMePage("0");
        assertEquals("点击登录", text(me, R.id.me_name_tv));
        assertEquals("VIP未开通", text(me, R.id.vip_state));
        assertEquals(View.GONE, me.findViewById(R.id.red_count_tv).getVisibility());
        assertTrue(me.findViewById(R.id.wx_layout).isShown());
        assertEquals("wallpaper_kefu", text(me, R.id.wx_number));
        assertEquals("添加客服微信，领取专属壁纸", text(me, R.id.wxTitle));
        // Until a login answers otherwise, the VIP rows are shown.
        assertTrue(me.findViewById(R.id.vip_layout).isShown());

        // Each click's started activity is taken off the queue by getNextStartedActivity, so every
        // pass checks only the activity that its own row started.
        for (int id : new int[]{R.id.me_name_tv, R.id.my_download, R.id.my_creation, R.id.my_feedback_layout,
                R.id.my_service_layout, R.id.title_layout_right, R.id.my_setting_layout,
                R.id.my_invite_friends_layout, R.id.vip_layout}) {
            click(me.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }

        // The WeChat block works without a login: it copies the service id, shows a toast and
        // opens the help page in a browser.
        click(me.findViewById(R.id.wx_layout));
        ClipboardManager clipboard = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wallpaper_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Intent link = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(BuildConfig.HOST_URL + "help", link.getDataString());

        // The rating row builds a market URI from the application id.
        click(me.findViewById(R.id.my_good_layout));
        Intent market = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, market.getDataString());
    }

    @Test
    public void mePageFollowsTheServerOnEveryResume() {
        // A fresh server runs for each test, so this login creates the user whose profile the page
        // must show.
        String id = login();
        MainActivity me = openMePage(id);
        assertEquals(profile(id).getString("nickName"), text(me, R.id.me_name_tv));
        assertEquals("VIP未开通", text(me, R.id.vip_state));
        assertFalse(AppApplication.IsVip);
        // The login answer's appSwitch 1: VIP rows and the place-2 banner ad.
        assertTrue(me.findViewById(R.id.vip_layout).isShown());
        assertTrue(me.findViewById(R.id.vip_layout2).isShown());
        FrameLayout ad = me.findViewById(R.id.express_container);
        // The banner ad is added later, so the test polls until the container holds its one child.
        waitFor(() -> ad.getChildCount() == 1);
        assertTrue(shownTexts(ad).contains("广告"));

        // The page has already loaded once; only a new personal/index answer on resume can show
        // the changed VIP state.
        server.setVip(id, true);
        resumeMePage(me, id);
        assertEquals("2099-12-31", text(me, R.id.vip_state));
        assertTrue(AppApplication.IsVip);

        // Feedback is posted directly to the server, so the unread count of 1 can only come from
        // the Me page's reload on resume.
        api("feedback", "userId", id, "contact", "13800138000", "content", "壁纸太少");
        resumeMePage(me, id);
        assertEquals("1", text(me, R.id.red_count_tv));
        assertTrue(me.findViewById(R.id.red_count_tv).isShown());
        click(me.findViewById(R.id.my_feedback_layout));
        assertEquals("com.raltenia.xaasas.wallpaper.ui.activity.FeedBackMsgActivity",
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appSwitchZeroHidesTheVipRowsAndLoadsNoAd() {
        // The switch arrives with the login answer, so it is set before login() runs.
        server.setAppSwitch(0);
        String id = login();
        MainActivity me = openMePage(id);
        assertEquals(View.GONE, me.findViewById(R.id.vip_layout).getVisibility());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.vip_layout2).getVisibility());
        // Draining the looper first lets any ad that was queued be added, so the zero child count
        // means no ad was loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) me.findViewById(R.id.express_container)).getChildCount());
    }

    @Test
    public void qqLoginSavesTheUserAndItsVipState() {
        String id = login();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Each test starts a new server, so the first QQ login receives id 10001.
        assertEquals("10001", id);
        assertEquals(id, AppApplication.userInfoBean.getUserId());
        assertEquals(1, AppApplication.userInfoBean.getAppSwitch());
        assertEquals("精美壁纸，一键设置", AppApplication.userInfoBean.getShareTitle());
        assertFalse(AppApplication.IsVip);
        assertTrue(profile(id).getString("nickName").startsWith("QQ用户"));

        // Logging in again keeps the same id, and the VIP flag is taken from the new login answer.
        server.setVip(id, true);
        assertEquals(id, login());
        assertTrue(AppApplication.IsVip);
    }

    @Test
    public void weChatLoginNeedsTheAppAndLogsInWithTheAuthCodeWeChatAnswers() {
        // The test device has no WeChat installed, so tapping login only shows the toast and sends
        // no request.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("微信登录", text(login, R.id.login));
        click(login.findViewById(R.id.login));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // A denied answer closes the callback screen but leaves the login screen open and the
        // stored id at "0".
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login, WXEntryActivity.class, denied)).setup().get();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("0", SharedPreferenceHelper.getUerID(login));

        // An empty intent is not a WeChat message; no callback runs and the screen closes by
        // itself.
        Activity stranger = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(stranger.isFinishing());

        // A granted code is posted to LoginActivity, which sends it to the server; the login
        // screen finishes once the answer arrives.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-auth-code-1";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login, WXEntryActivity.class, granted)).setup();
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String id = SharedPreferenceHelper.getUerID(login);
        assertEquals(id, AppApplication.userInfoBean.getUserId());
        // The server names a WeChat user by appending the id to "微信用户".
        assertEquals("微信用户" + id, profile(id).getString("nickName"));
    }

    @Test
    public void vipPageListsPlansAndSwitchesPlanAndPayWay() {
        String id = login();
        MainActivity me = openMePage(id);
        click(me.findViewById(R.id.vip_layout));
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(OpenMembersActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the Me page started, so the page opens with the extras the app
        // passes.
        OpenMembersActivity vip = Robolectric.buildActivity(OpenMembersActivity.class, intent).setup().get();
        RecyclerView plans = vip.findViewById(R.id.content_rv);
        // Idling 100 ms inside each poll lets the list lay out; position 2 must have a view holder
        // before it can be clicked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return plans.getAdapter().getItemCount() == 3 && plans.findViewHolderForAdapterPosition(2) != null;
        });
        VipMoneyRecyclerAdapter adapter = (VipMoneyRecyclerAdapter) plans.getAdapter();
        // The middle plan (index 1) is selected when the page opens.
        assertTrue(adapter.getItem(1).isSelected());
        assertFalse(adapter.getItem(0).isSelected());
        assertTrue(shownTexts(vip).contains("VIP未开通"));
        assertTrue(shownTexts(vip).contains(profile(id).getString("nickName")));
        assertTrue(shownTexts(vip).contains("ID:" + id));

        // Selecting a plan moves the selection and changes the buy button's text to that plan.
        click(plans.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("购买月卡会员", text(vip, R.id.vip_type));
        assertTrue(adapter.getItem(0).isSelected());
        assertFalse(adapter.getItem(1).isSelected());
        click(plans.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("购买永久会员", text(vip, R.id.vip_type));
        assertTrue(adapter.getItem(2).isSelected());

        // 支付宝 is the preselected way; without the Alipay app nothing is paid.
        click(vip.findViewById(R.id.vip_type));
        // The order goes to the server first, so the toast comes later and is awaited.
        waitFor(() -> "支付宝未安装".equals(ShadowToast.getTextOfLatestToast()));

        // Switches the pay way to WeChat; without the WeChat app the same button now gives the
        // WeChat toast.
        click(vip.findViewById(R.id.wechat_rl));
        click(vip.findViewById(R.id.vip_type));
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // Once the server's order answer carries a pay URL, the buy button opens that URL in a
        // browser. The started activity is polled because the answer comes back on another thread.
        server.setPayUrl("http://pay.example/cashier");
        click(vip.findViewById(R.id.vip_type));
        waitFor(() -> {
            Intent browser = shadowOf(vip).getNextStartedActivity();
            return browser != null && Intent.ACTION_VIEW.equals(browser.getAction())
                    && "http://pay.example/cashier".equals(browser.getDataString());
        });
        // Opening a payment page does not make the user a VIP.
        assertFalse(AppApplication.IsVip);
    }

    @Test
    public void alipayUnpaidAnswerChangesNothing() {
        String id = login();
        // Registering an activity for the alipays scheme makes the app treat Alipay as installed,
        // so the order goes on to an Alipay answer.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        OpenMembersActivity vip = Robolectric.setupActivity(OpenMembersActivity.class);
        waitFor(() -> shownTexts(vip).contains("ID:" + id));
        // Clears earlier toasts so that an old "支付失败" cannot satisfy the wait below.
        ShadowToast.reset();
        click(vip.findViewById(R.id.vip_type));
        // After the unpaid answer the page stays open and neither the app flag nor the server's
        // isVip has changed.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vip.isFinishing());
        assertFalse(AppApplication.IsVip);
        assertEquals(0, profile(id).getIntValue("isVip"));
        assertTrue(shownTexts(vip).contains("VIP未开通"));
    }

    @Test
    public void weChatPayAnswerBecomesTheVipEvent() {
        login();
        OpenMembersActivity vip = Robolectric.setupActivity(OpenMembersActivity.class);
        RecyclerView plans = vip.findViewById(R.id.content_rv);
        // The plan list loading shows that the page has finished starting before the pay answers
        // are fed in.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel (-2) reaches the page as a failed VipEvent, which shows "支付失败".
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(vip, WXPayEntryActivity.class, cancelled)).setup().get();
        assertTrue(entry.isFinishing());
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppApplication.IsVip);

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The flag is checked straight after setup with no waitFor; only errCode 0 sets it.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(vip, WXPayEntryActivity.class, paid)).setup();
        assertTrue(AppApplication.IsVip);
    }

    @Test
    public void settingsOpenHelpAndLogOut() {
        String id = login();
        // Set before the Me page opens, so IsVip starts true and the logout below is seen to clear
        // it.
        server.setVip(id, true);
        MainActivity me = openMePage(id);
        assertTrue(AppApplication.IsVip);
        click(me.findViewById(R.id.my_setting_layout));
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        click(setting.findViewById(R.id.setting_help_center));
        Intent help = shadowOf(setting).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        // The help page receives its address in the "url" extra.
        assertEquals(BuildConfig.HOST_URL + "help", help.getStringExtra("url"));

        // Logout resets the stored id to "0", clears the VIP flag and blanks the user id, while
        // appSwitch returns to 1.
        click(setting.findViewById(R.id.setting_logout));
        assertTrue(setting.isFinishing());
        assertEquals("0", SharedPreferenceHelper.getUerID(setting));
        assertFalse(AppApplication.IsVip);
        assertEquals("", AppApplication.userInfoBean.getUserId());
        // Resuming with "0" makes the Me page reload as a logged-out user.
        assertEquals(1, AppApplication.userInfoBean.getAppSwitch());
        resumeMePage(me, "0");
        assertEquals("点击登录", text(me, R.id.me_name_tv));
    }

    @Test
    public void helpCenterShowsThePageWithProgressReloadsAndRetriesOnError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)
                .putExtra("url", BuildConfig.HOST_URL + "help");
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get();
        BrowserView browser = help.findViewById(R.id.wv_browser_view);
        StatusLayout status = help.findViewById(R.id.hl_browser_hint);
        View progress = help.findViewById(R.id.pb_browser_progress);
        // The page loads on setup, and the status layout stays shown until the page reports that
        // it has finished.
        assertEquals(BuildConfig.HOST_URL + "help", shadowOf(browser).getLastLoadedUrl());
        assertTrue(status.isShow());

        // Robolectric's WebView renders nothing, so the page events are called by hand through the
        // shadow's WebViewClient.
        shadowOf(browser).getWebViewClient().onPageStarted(browser, BuildConfig.HOST_URL + "help", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(browser).getWebViewClient().onPageFinished(browser, BuildConfig.HOST_URL + "help");
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(status.isShow());

        SmartRefreshLayout refresh = help.findViewById(R.id.sl_browser_refresh);
        // autoRefresh runs on the looper; one second of idling lets it reach the reload, which is
        // counted here as the first.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(browser).getReloadInvocations());
        // Finishing the reloaded page ends the refresh before the error case starts.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, BuildConfig.HOST_URL + "help");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // An error (-2) brings the status layout back with the error hint.
        shadowOf(browser).getWebViewClient().onReceivedError(browser, -2, "net::ERR", BuildConfig.HOST_URL + "help");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(status.isShow());
        assertTrue(shownTexts(status).contains(StatusLayout.HINT_ERROR));
        // The retry control is the last child of the status layout; tapping it reloads, which
        // brings the count to 2.
        click(status.getChildAt(status.getChildCount() - 1));
        assertEquals(2, shadowOf(browser).getReloadInvocations());

        // Without a network the reload is dropped with a hint.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the refresh triggers no reload, so the count stays at 2 and only
        // the hint toast appears.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, shadowOf(browser).getReloadInvocations());
        assertEquals(help.getString(R.string.common_network_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactShowsTheMePageContactsAndOpensAQqChat() {
        String id = login();
        MainActivity me = openMePage(id);
        click(me.findViewById(R.id.my_service_layout));
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(RelationActivity.class.getName(), intent.getComponent().getClassName());
        RelationActivity relation = Robolectric.buildActivity(RelationActivity.class, intent).setup().get();
        // The QQ number comes from the Me page data. The business contact is read with userId "0",
        // the logged-out id.
        assertTrue(shownTexts(relation).contains("联系客服： QQ 800012345"));
        assertEquals("商务合作 ：" + profile("0").getString("businessContacts"), text(relation, R.id.business_tv));

        // This row starts a QQ chat with the service number as the uin.
        click(relation.findViewById(R.id.clear_cache_tv));
        Intent qq = shadowOf(relation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", qq.getDataString());
    }

    @Test
    public void inviteFriendsOpensTheShareDialogWithTheMePageShareTexts() {
        String id = login();
        MainActivity me = openMePage(id);
        click(me.findViewById(R.id.my_invite_friends_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).containsAll(java.util.List.of("QQ", "微信", "QQ空间", "朋友圈")));
        // The cancel button's listener is an inner class of the dialog's builder; its this$0 field
        // reaches the builder, whose title, doc and url fields hold the share texts.
        Object builder = ReflectionHelpers.getField(shadowOf((View) dialog.findViewById(R.id.cancel_tv)).getOnClickListener(), "this$0");
        JSONObject index = profile(id);
        assertEquals(index.getString("shareTitle"), ReflectionHelpers.getField(builder, "title"));
        assertEquals(index.getString("shareDesc"), ReflectionHelpers.getField(builder, "doc"));
        assertEquals(index.getString("shareUrl"), ReflectionHelpers.getField(builder, "url"));
    }

    @Test
    public void rowsAndBuyThatNeedAnAnswerDoNothingWithoutOne() {
        login();
        // The server is stopped after login, so every request from here on fails.
        server.stop();
        MainActivity me = Robolectric.setupActivity(MainActivity.class);
        click(me.findViewById(R.id.ll_mine));
        // Drops activities started during setup, so the null check below sees only what the clicks
        // started.
        shadowOf(me).clearNextStartedActivities();
        // assertSame against this dialog proves the invite row opened no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(me.findViewById(R.id.my_service_layout));
        click(me.findViewById(R.id.my_invite_friends_layout));
        assertNull(shadowOf(me).getNextStartedActivity());
        assertSame(shown, ShadowDialog.getLatestDialog());

        OpenMembersActivity vip = Robolectric.setupActivity(OpenMembersActivity.class);
        // With no order answer, the buy button starts nothing.
        click(vip.findViewById(R.id.vip_type));
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Starts the app, opens the 我的 tab and waits for the profile of userId. */
    static ActivityController<MainActivity> mePage(String userId) {
        // Static so other test classes can open the Me page with the same steps.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.ll_mine));
        // The ID line uses a full-width colon; this wait passes once the profile for userId has
        // filled it.
        waitFor(() -> text(main.get(), R.id.me_id_tv).equals("ID：" + userId));
        return main;
    }

    private MainActivity openMePage(String userId) {
        main = mePage(userId);
        return main.get();
    }

    /** Leaves and comes back to the Me page, then waits for the new personal/index answer. */
    private void resumeMePage(MainActivity activity, String userId) {
        ((TextView) activity.findViewById(R.id.me_id_tv)).setText("");
        main.pause().resume();
        // The ID text was blanked before the pause, so this wait only passes after the resume's
        // new answer has refilled it.
        waitFor(() -> text(activity, R.id.me_id_tv).equals("ID：" + userId));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's personal/index data for the user. */
    static JSONObject profile(String userId) {
        return api("personal/index", "userId", userId);
    }

    /** Posts to the server replacement as the app does (encrypted params) and returns data. */
    static JSONObject api(String path, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // keyValues alternates key and value, so an odd count throws
        // ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Built the same way as the app's login body: params made into a string, encrypted with
        // RUtil and sent as text/html.
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(params)));
        Request request = new Request.Builder().url(BuildConfig.HOST_URL + "api/wallpaper/" + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = JSON.parseObject(response.body().string());
            // Any code other than 200 fails the test with the server's message as the assertion
            // text.
            assertEquals(answer.getString("message"), 200, answer.getIntValue("code"));
            return answer.getJSONObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent WeChat sends back to a wxapi screen: the answer's bundle through the SDK's own
     * message channel (content, checksum), with WeChat's token.
     */
    static Intent fromWeChat(Activity from, Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The answer's fields go into the bundle in the SDK's own format; the token key is added
        // beside them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = entry.getName();
        // The app id in the content must match Constant.WX_APP_ID, the id the entry screens pass
        // to createWXAPI.
        args.content = "weixin://sendresp?appid=" + Constant.WX_APP_ID;
        args.bundle = bundle;
        // Under Robolectric, send only records the intent it starts; it is taken back here so the
        // caller can build the entry screen with it.
        assertTrue(MMessageActV2.send(from, args));
        return shadowOf(from).getNextStartedActivity();
    }
}
