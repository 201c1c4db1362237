/*
 * Drives the emoji-pack flow under Robolectric against the stub WallpaperServer, from the home
 * screen's emoji shortcut into ExpressionActivity's tag tabs and then into the
 * EmojiDownloadActivity viewer for saving and sharing. The private helpers chain together:
 * openEmojiPacks starts MainActivity and follows the intent its shortcut records, tabList selects
 * a page and digs out that fragment's list, and openEmoji taps a row and builds the viewer from
 * the captured intent. The tests move the main looper by hand with idle and idleFor, often inside
 * polling loops, so server callbacks and delayed posts get a chance to run. gallery, vipDialog and
 * assertDownloads read results back through shadows and a fresh MyDownload screen.
 */
package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.http.response.WallpaperBean;
import com.raltenia.xaasas.wallpaper.server.WallpaperServer;
import com.raltenia.xaasas.wallpaper.ui.activity.EmojiDownloadActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.ExpressionActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.MyDownload;
import com.raltenia.xaasas.wallpaper.ui.activity.OpenMembersActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Uses the server field it shares with AppTestCase; a test that stops the stub starts a new one
 * into that same field, so later calls in the test reach a live server again.
 */
public class EmojiTest extends AppTestCase {

    @Test
    public void theEmojiShortcutOpensOneTabPerServerTagWithTheIndicatorLinked() {
        ExpressionActivity emoji = openEmojiPacks();
        ViewPager pager = emoji.findViewById(R.id.vp_home_pager);
        // The stub serves three tags, so the pager has three pages; their titles, in order, must
        // match those tags and must also be drawn on screen by the indicator.
        assertEquals(3, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(List.of("热门", "搞笑", "可爱"), titles);
        assertTrue(shownTexts(emoji).containsAll(titles));

        View indicator = emoji.findViewById(R.id.dynamic_pager_indicator1);
        // getTouchables gives the indicator's clickable tab views; tapping the one labelled 可爱
        // must move the pager to index 2, which shows that indicator taps are wired to the pager.
        for (View tab : indicator.getTouchables()) {
            if (shownTexts(tab).contains("可爱")) {
                click(tab);
            }
        }
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anEmojiTabPagesItsTagAndATapOpensTheViewerAtThatItem() {
        ExpressionActivity emoji = openEmojiPacks();
        // Tab 1 is the second tag; its first page must hold exactly ids 302 and 305, in that
        // order.
        RecyclerView list = tabList(emoji, 1);
        waitForIds(list, 302, 305);
        // The list sits directly inside the SmartRefreshLayout, so its parent is the pull-to-load
        // control.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // The stub reports no further page, so load-more must end with the footer set to
        // no-more-data, read here through the library's private field.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));

        // As if the first page had said that another follows: a failed load-more is asked for
        // again, and an empty one ends the footer.
        Object tab = ((BaseFragmentAdapter<?>) ((ViewPager) emoji.findViewById(R.id.vp_home_pager)).getAdapter()).getShowFragment();
        // Writes straight into the shown fragment's fields by name, so renaming IsNextPage or
        // pageNo in that fragment breaks this test without any compile error.
        ReflectionHelpers.setField(tab, "IsNextPage", 1);
        refresh.setNoMoreData(false);
        // Each poll runs the clock 500 ms and then checks whether the layout is back in its idle
        // state, which means the load-more attempt has finished, whether it failed or succeeded.
        BooleanSupplier ended = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.getState() == RefreshState.None;
        };
        // With the server stopped the request fails, and pageNo still being 1 afterwards shows
        // that a failed load does not advance the page counter.
        server.stop();
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(ended);
        assertEquals(1, (int) ReflectionHelpers.<Integer>getField(tab, "pageNo"));
        // The retry reaches a fresh stub at 7595 whose next page is empty, so the item count stays
        // at the first page's two.
        server = WallpaperServer.start(7595);
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(ended);
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping position 1, which holds id 305, opens the viewer; the tap must leave position 1
        // in MainActivity.initPos and the tab's items in MainActivity.datas, whose entry 1 is 305.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(emoji).getNextStartedActivity();
        assertEquals(EmojiDownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, MainActivity.initPos);
        assertEquals(305, MainActivity.datas.get(1).getWallpaperId());
    }

    @Test
    public void downloadingLoggedOutOpensTheLogin() {
        // Opens the third item of the first tab with nobody logged in, so the download button must
        // lead to LoginActivity and must not raise the VIP gate.
        EmojiDownloadActivity viewer = openEmoji(0, 2);
        click(viewer.findViewById(R.id.dowun_load_layout));
        assertEquals(LoginActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertNull(vipDialog());
    }

    @Test
    public void withoutTheGateAStillImageGoesToTheGalleryAndIsRecordedAsADownload() {
        // Sets the stub's app switch to 0, the case named in the test as having no gate, so a
        // logged-in user saves without any VIP dialog.
        server.setAppSwitch(0);
        login();
        EmojiDownloadActivity viewer = openEmoji(0, 2);
        // The streams are registered before any tap so that the MediaStore insert made by the save
        // has somewhere to write.
        List<ByteArrayOutputStream> gallery = gallery(viewer);
        RecyclerView pages = viewer.findViewById(R.id.viewpager);
        // A tap while the pager is still moving, its settled page out of layout, saves nothing.
        pages.scrollToPosition(0);
        click(viewer.findViewById(R.id.dowun_load_layout));
        assertFalse(ShadowToast.showedToast("保存成功"));
        // Scrolling back to position 2 lines the pager up with the item that was opened, so this
        // tap does save.
        pages.scrollToPosition(2);
        click(viewer.findViewById(R.id.dowun_load_layout));
        assertNull(vipDialog());
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(ShadowToast.showedToast("保存成功"));
        // The first insert must name the file /gold.png under the MediaStore display-name column,
        // and its registered stream must have received bytes.
        assertEquals("/gold.png", shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_display_name"));
        assertTrue(gallery.get(0).size() > 0);
        // My downloads must then list only id 303, the item at position 2 of tab 0.
        assertDownloads(303);
    }

    @Test
    public void aVipDownloadsTheGifIntoPictures() throws Exception {
        // Logs in, marks that user as VIP on the stub, then logs in a second time so the user is
        // fetched again after the flag has been set.
        String userId = login();
        server.setVip(userId, true);
        login();
        // Item 0 of tab 0 is the GIF, id 301.
        EmojiDownloadActivity viewer = openEmoji(0, 0);
        click(viewer.findViewById(R.id.dowun_load_layout));
        assertNull(vipDialog());
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(ShadowToast.showedToast("完成"));
        // Unlike the still image, the GIF must be written as emoji.gif in the public Pictures
        // directory, and its bytes must equal the stub's source file, which is read from a path
        // relative to the working directory.
        File gif = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "emoji.gif");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/resources/files/emoji.gif")), Files.readAllBytes(gif.toPath()));
        assertDownloads(301);
    }

    @Test
    public void theGateLeadsToTheMembershipPageOrToTheRewardAdWhoseCloseSaves() {
        EmojiDownloadActivity viewer = openEmoji(0, 2);
        // Login happens after the viewer is already open, so the taps below must see the logged-in
        // user and reach the VIP dialog rather than LoginActivity.
        login();
        // Two streams, because this test saves twice: once from the confirmed second dialog and
        // once from the first dialog's close button.
        List<ByteArrayOutputStream> gallery = gallery(viewer);
        View download = viewer.findViewById(R.id.dowun_load_layout);

        click(download);
        // First round: confirming the VIP dialog opens OpenMembersActivity and dismisses the
        // dialog.
        click(vipDialog().findViewById(R.id.tv_update_update));
        assertEquals(OpenMembersActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertNull(vipDialog());

        click(download);
        // Second round: item_colose on the VIP dialog replaces it with a second dialog titled
        // 温馨提示, and closing that one must cancel the save.
        click(vipDialog().findViewById(R.id.item_colose));
        Dialog second = vipDialog();
        assertEquals("温馨提示", ((TextView) second.findViewById(R.id.item_title)).getText().toString());
        click(second.findViewById(R.id.tv_update_close));
        assertNull(vipDialog());
        // Two seconds of clock with no 下载成功 toast shows that nothing was downloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowToast.showedToast("下载成功"));

        click(download);
        click(vipDialog().findViewById(R.id.item_colose));
        // Third round: confirming the second dialog instead ends in a save into the first
        // registered stream.
        click(vipDialog().findViewById(R.id.tv_update_update));
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(gallery.get(0).size() > 0);

        // Clears the earlier toast so that the next wait cannot be met by the previous save.
        ShadowToast.reset();
        click(download);
        click(vipDialog().findViewById(R.id.tv_update_close));
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(gallery.get(1).size() > 0);
        // Two saves of the same item still leave a single 303 entry in My downloads.
        assertDownloads(303);
    }

    @Test
    public void theShareRowSharesTheAppLinkToQqQzoneAndWeChat() {
        login();
        // The package is installed before the viewer opens, so the share row's WeChat entries can
        // find it.
        installWeChat();
        EmojiDownloadActivity viewer = openEmoji(0, 0);
        RecyclerView row = viewer.findViewById(R.id.content_rv);
        // The labels, in order, put QQ targets at even positions and WeChat targets at odd ones;
        // both loops below rely on that layout.
        assertEquals(List.of("QQ", "微信", "QQ空间", "朋友圈"), shownTexts(row));
        // Positions 0 (QQ) and 2 (QQ空间) must each end in a 分享成功 toast, and toasts are reset before
        // each tap so that each wait sees its own toast.
        for (int position : new int[]{0, 2}) {
            ShadowToast.reset();
            click(row.findViewHolderForAdapterPosition(position).itemView);
            waitFor(() -> ShadowToast.showedToast("分享成功"));
        }
        // scene 0 taps position 1 (微信) and scene 1 taps position 3 (朋友圈); each tap must start an
        // activity in com.tencent.mm that carries that scene number and the logged-in user's share
        // URL as the page link.
        for (int scene = 0; scene <= 1; scene++) {
            click(row.findViewHolderForAdapterPosition(1 + 2 * scene).itemView);
            Intent sent = shadowOf(viewer).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals(scene, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertEquals(AppApplication.userInfoBean.getShareUrl(), sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        }
    }

    /** The host has no media store: collects what the first two gallery inserts write. */
    private static List<ByteArrayOutputStream> gallery(Activity activity) {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Inserts are numbered from 1, so an insert into EXTERNAL_CONTENT_URI gets .../1 first and
        // .../2 second, matching the two streams registered below.
        resolver.setNextDatabaseIdForInserts(1);
        List<ByteArrayOutputStream> images = List.of(new ByteArrayOutputStream(), new ByteArrayOutputStream());
        for (int i = 0; i < images.size(); i++) {
            resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), images.get(i));
        }
        return images;
    }

    /** Puts a WeChat app on the device, signed as the WeChat SDK checks before it sends. */
    private static void installWeChat() {
        // Only the package name, its application info and one signature are set, which is enough
        // for the shadow package manager to report the package as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** Opens 表情包 from the home screen and returns the emoji screen once its tabs are in. */
    private static ExpressionActivity openEmojiPacks() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waits until the home tab 推荐 is shown, so the home screen has loaded before the shortcut
        // is tapped.
        waitFor(() -> shownTexts(main).contains("推荐"));
        click(main.findViewById(R.id.emoji_layout));
        // The click only records the intent; the test builds ExpressionActivity itself from that
        // intent, so any extras arrive exactly as the app set them.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExpressionActivity.class.getName(), intent.getComponent().getClassName());
        ExpressionActivity emoji = Robolectric.buildActivity(ExpressionActivity.class, intent).setup().get();
        ViewPager pager = emoji.findViewById(R.id.vp_home_pager);
        // The tabs count as ready once the pager has an adapter.
        waitFor(() -> pager.getAdapter() != null);
        return emoji;
    }

    private static RecyclerView tabList(ExpressionActivity emoji, int tab) {
        ViewPager pager = emoji.findViewById(R.id.vp_home_pager);
        // Idling after setCurrentItem lets the pager attach the chosen fragment, so
        // getShowFragment returns it with its view already made.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return ((BaseFragmentAdapter<?>) pager.getAdapter()).getShowFragment().getView().findViewById(R.id.home_data_list);
    }

    /** The emoji viewer opened by tapping the item at position of the tab. */
    private static EmojiDownloadActivity openEmoji(int tab, int position) {
        ExpressionActivity emoji = openEmojiPacks();
        RecyclerView list = tabList(emoji, tab);
        // Polls in 500 ms steps until the row at position is bound, since the list fills only
        // after its page request returns.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        click(list.findViewHolderForAdapterPosition(position).itemView);
        Intent intent = shadowOf(emoji).getNextStartedActivity();
        // Builds the viewer from the captured intent, the same way openEmojiPacks builds the emoji
        // screen.
        return Robolectric.buildActivity(EmojiDownloadActivity.class, intent).setup().get();
    }

    private static void waitForIds(RecyclerView list, Integer... ids) {
        List<Integer> expected = List.of(ids);
        // Passes only when the adapter's ids equal ids exactly and in order; waiting for 302, 305
        // keeps polling while the list holds [302] or [302, 305, 306].
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<Integer> shown = new ArrayList<>();
            for (HomeTypeBean.WallpaperListBean item : ((AppAdapter<HomeTypeBean.WallpaperListBean>) list.getAdapter()).getData()) {
                shown.add(item.getWallpaperId());
            }
            return shown.equals(expected);
        });
    }

    /** The VipDialog on screen, or null. */
    private static Dialog vipDialog() {
        // Idles first so that a dialog posted by the last click is counted, then scans from the
        // newest dialog back; dismissed dialogs stay in the list but fail isShowing, and
        // item_title is what marks both gate dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.item_title) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** 我的下载 lists exactly these emoji ids, newest first. */
    private static void assertDownloads(Integer... ids) {
        // A fresh MyDownload screen fetches the current records; creaId goes through a string
        // before parsing, and the comparison is exact and ordered, so a duplicate or extra record
        // keeps it waiting.
        Activity downloads = Robolectric.setupActivity(MyDownload.class);
        RecyclerView list = downloads.findViewById(R.id.home_data_list);
        List<Integer> expected = List.of(ids);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            List<Integer> shown = new ArrayList<>();
            for (WallpaperBean.CreationsBean item : ((AppAdapter<WallpaperBean.CreationsBean>) list.getAdapter()).getData()) {
                shown.add(Integer.valueOf("" + item.getCreaId()));
            }
            return shown.equals(expected);
        });
    }
}
