/*
 * Robolectric tests drive the wallpaper player screen against the test server at
 * BuildConfig.HOST_URL: each test opens PlayListActivity, mostly through player(), which fills the
 * static MainActivity.datas and initPos with the first recommended page fetched by feed() before
 * building the activity, then clicks item views and checks started intents, dialogs, toasts and
 * the shadow WallpaperManager. The live-wallpaper tests call mediaPlayers() before any MediaPlayer
 * exists, so every player is recorded in creation order, and drive VideoWallpaper's engine through
 * showEngine() and show(). await() and dialogWith() run the main looper, so work the app posts
 * there is done before a check reads state; PortraitTest reuses the static helpers.
 */
package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.event.PauseVideoEvent;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean.WallpaperListBean;
import com.raltenia.xaasas.wallpaper.http.response.WallpaperBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.MyDownload;
import com.raltenia.xaasas.wallpaper.ui.activity.OpenMembersActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PlayListActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PreviewActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PreviewVoideActivity;
import com.raltenia.xaasas.wallpaper.ui.service.VideoWallpaper;
import com.raltenia.xaasas.wallpaper.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The player (PlayListActivity), static and live wallpapers, and the share dialog. */
public class PlayerTest extends AppTestCase {

    @Test
    public void aHomeItemOpensThePlayerThatPlaysItsVideoPagesOnAndLoadsMore() {
        // Building MainActivity loads the home list; the wait holds until its six items are in and
        // the fifth has id 105.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.home_data_list);
        await(() -> ids(home).size() == 6 && ids(home).get(4) == 105);
        home.scrollToPosition(4);
        await(() -> home.findViewHolderForAdapterPosition(4) != null);
        // The click only records an intent, so the player is built from the intent MainActivity
        // started, carrying the extras the home item set.
        click(home.findViewHolderForAdapterPosition(4).itemView);
        Activity player = Robolectric.buildActivity(PlayListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = player.findViewById(R.id.home_data_list);

        await(() -> video(list, 4) != null);
        VideoView video = video(list, 4);
        assertEquals(file("clip_blue.mp4"), shadowOf(video).getVideoPath());
        // The video is started but its cover stays visible until the prepared callback runs.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        View cover = item(list, 4).findViewById(R.id.iv_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The shadow VideoView never prepares by itself, so the test fires the prepared listener
        // with a fresh MediaPlayer to hide the cover.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        await(() -> cover.getVisibility() == View.GONE);

        list.smoothScrollToPosition(5);
        // Identity, not just non-null: the same VideoView object is moved into item 5, so the
        // player keeps one video view and carries it to the current item.
        await(() -> video(list, 5) == video);

        ((SmartRefreshLayout) player.findViewById(R.id.play_list_sms)).autoLoadMore();
        // Loading more appends the next recommended page: six items become ten, ids 101 to 110 in
        // order.
        await(() -> ids(list).size() == 10);
        assertEquals(List.of(101, 102, 103, 104, 105, 106, 107, 108, 109, 110), ids(list));
    }

    @Test
    public void loadMorePagesTheListItCameFrom() {
        // home, type, tag or keyword, the ids of the loaded page; other homes load nothing
        Object[][] sources = {
                {2, 1, null, List.of(105, 108)},
                {3, 1, "动漫", List.of(104, 107, 110)},
                {4, 1, "头像", List.of(201, 202, 203)},
                {5, 2, null, List.of(102, 103, 106, 107, 109)},
                {6, 1, null, List.of()}};
        // Filled once and never cleared in the loop, so every player starts with the same six
        // recommended items and the loaded page is whatever follows index 6.
        MainActivity.datas.addAll(feed("index/rec", "type", 1, "pageNo", 1));
        for (Object[] source : sources) {
            Intent intent = new Intent(context(), PlayListActivity.class).putExtra("pageNo", 0)
                    .putExtra("home", (int) source[0]).putExtra("type", (int) source[1]).putExtra("tag", (String) source[2]);
            Activity player = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
            RecyclerView list = player.findViewById(R.id.home_data_list);
            SmartRefreshLayout refresh = player.findViewById(R.id.play_list_sms);
            refresh.autoLoadMore();
            List<?> page = (List<?>) source[3];
            // For home 6 the page is empty, so this wait passes at once; the two-second idle after
            // it lets any late response land before the tail is compared.
            await(() -> ids(list).size() == 6 + page.size());
            idle(Duration.ofSeconds(2));
            // Example: home 4 must append exactly 201, 202 and 203 after the six recommended
            // items.
            assertEquals("home " + source[0], page, ids(list).subList(6, ids(list).size()));
            // Only the tag, search and material lists end at isNextPage 0.
            assertEquals("home " + source[0], (int) source[0] >= 3 && (int) source[0] <= 5,
                    ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        }
    }

    @Test
    public void likeNeedsALoginAndThenTogglesTheIconAndCount() {
        PlayListActivity player = player(0);
        View item = item(player, 0);
        View like = item.findViewById(R.id.like_layout);
        // Before login the like opens the login screen instead of counting.
        click(like);
        assertStarted(player, LoginActivity.class);

        login();
        TextView count = item.findViewById(R.id.like_number);
        ImageView icon = item.findViewById(R.id.is_like_iv);
        // Item 0 of the first recommended page starts at 35 likes.
        assertEquals("35", count.getText().toString());
        click(like);
        waitFor(() -> count.getText().toString().equals("36"));
        assertTrue(liked(icon));
        // Refetching the page shows the like was stored on the server, not only drawn on screen.
        assertEquals(36, feed("index/rec", "type", 1, "pageNo", 1).get(0).getLikeCnt());
        click(like);
        waitFor(() -> count.getText().toString().equals("35"));
        assertFalse(liked(icon));
    }

    @Test
    public void previewOpensTheVideoScreenForAVideoAndTheImageScreenForAnImage() {
        // Position 4 holds the clip_blue video item; position 5 holds the teal.png image item.
        PlayListActivity player = player(4);
        click(item(player, 4).findViewById(R.id.wallpaper_preview_layout));
        Intent preview = assertStarted(player, PreviewVoideActivity.class);
        Activity screen = Robolectric.buildActivity(PreviewVoideActivity.class, preview).setup().get();
        // The video preview receives the item's file as the VideoView URI.
        assertEquals(file("clip_blue.mp4"), shadowOf((VideoView) screen.findViewById(R.id.iv_image_select_image)).getVideoURIString());

        RecyclerView list = player.findViewById(R.id.home_data_list);
        list.smoothScrollToPosition(5);
        await(() -> video(list, 5) != null);
        click(item(player, 5).findViewById(R.id.wallpaper_preview_layout));
        preview = assertStarted(player, PreviewActivity.class);
        assertEquals(file("teal.png"), preview.getStringExtra("url"));
        // Setting up the image preview only checks it starts from that intent without throwing.
        Robolectric.buildActivity(PreviewActivity.class, preview).setup();
    }

    @Test
    public void withoutTheGateAnImageItemBecomesTheWallpaperAtOnce() {
        // App switch 0 turns the gate off, so a logged-in user sets the wallpaper with no dialog.
        server.setAppSwitch(0);
        login();
        PlayListActivity player = player(0);
        click(item(player, 0).findViewById(R.id.setting_wallpaper_layout));
        assertNull(dialogWith(R.id.item_title));
        waitFor(() -> ShadowToast.showedToast("壁纸设置成功"));
        // The shadow WallpaperManager now holds a system bitmap.
        assertNotNull(wallpaper());
    }

    @Test
    public void theGateSetsTheWallpaperOnlyAfterTheRewardAdAndAVipSkipsIt() {
        PlayListActivity player = player(0);
        String userId = login();
        View set = item(player, 0).findViewById(R.id.setting_wallpaper_layout);

        // First round: the membership button on the gate opens OpenMembersActivity, closing the
        // gate brings a second prompt dialog, and closing that one leaves no dialog and no
        // wallpaper.
        click(set);
        Dialog gate = dialogWith(R.id.item_title);
        assertEquals("看视频设置壁纸", ((TextView) gate.findViewById(R.id.item_title)).getText().toString());
        click(gate.findViewById(R.id.tv_update_update));
        assertStarted(player, OpenMembersActivity.class);
        click(gate.findViewById(R.id.item_colose));
        Dialog prompt = dialogWith(R.id.item_title);
        assertEquals("温馨提示", ((TextView) prompt.findViewById(R.id.item_title)).getText().toString());
        click(prompt.findViewById(R.id.tv_update_close));
        assertNull(dialogWith(R.id.item_title));
        // Two seconds of looper time make sure no delayed set was queued.
        idle(Duration.ofSeconds(2));
        assertFalse(ShadowToast.showedToast("壁纸设置成功"));
        assertNull(wallpaper());

        // Second round: close the gate, then confirm on the prompt; this sets the wallpaper.
        click(set);
        click(dialogWith(R.id.item_title).findViewById(R.id.item_colose));
        click(dialogWith(R.id.item_title).findViewById(R.id.tv_update_update));
        waitFor(() -> ShadowToast.showedToast("壁纸设置成功"));
        assertNotNull(wallpaper());

        ShadowToast.reset();
        // Third round: the gate's tv_update_close runs the reward ad, whose end sets the
        // wallpaper.
        click(set);
        click(dialogWith(R.id.item_title).findViewById(R.id.tv_update_close));
        waitFor(() -> ShadowToast.showedToast("壁纸设置成功"));

        // After the user becomes VIP, logging in again and opening a new player skips the gate
        // entirely.
        server.setVip(userId, true);
        login();
        ShadowToast.reset();
        player = player(0);
        click(item(player, 0).findViewById(R.id.setting_wallpaper_layout));
        assertNull(dialogWith(R.id.item_title));
        waitFor(() -> ShadowToast.showedToast("壁纸设置成功"));
    }

    @Test
    public void settingNeedsALoginAndTheWriteSettingsPermission() {
        PlayListActivity player = player(0);
        View set = item(player, 0).findViewById(R.id.setting_wallpaper_layout);
        click(set);
        assertStarted(player, LoginActivity.class);

        server.setAppSwitch(0);
        login();
        // The write-settings app-op is set to errored for this app, so the permission check fails
        // even though the user is logged in.
        shadowOf((AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context().getPackageName(), AppOpsManager.MODE_ERRORED);
        click(set);
        // The app shows the permanently-denied toast and sends the user to the system
        // write-settings screen; no wallpaper follows.
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
        idle(Duration.ofSeconds(2));
        assertNull(wallpaper());
    }

    @Test
    public void aVideoItemBecomesTheLiveWallpaperThatLoopsItsClipMuted() {
        // Must run before the engine is created so its MediaPlayer is recorded.
        List<MediaPlayer> players = mediaPlayers();
        server.setAppSwitch(0);
        login();
        PlayListActivity player = player(4);
        click(item(player, 4).findViewById(R.id.setting_wallpaper_layout));
        // The clip URL is stored before the chooser opens, so the engine reads it once the system
        // starts it.
        assertEquals(file("clip_blue.mp4"), SharedPreferenceHelper.getVideoWallpaperUrl(player));
        ShadowActivity.IntentForResult chooser = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        ComponentName live = new ComponentName(player, VideoWallpaper.class);
        assertEquals(live, chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Back without choosing it: nothing is reported.
        shadowOf(player).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        idle(Duration.ofSeconds(2));
        assertFalse(ShadowToast.showedToast("壁纸设置成功"));

        // The chooser makes it the wallpaper and the system runs its engine.
        click(item(player, 4).findViewById(R.id.setting_wallpaper_layout));
        chooser = shadowOf(player).getNextStartedActivityForResult();
        // The shadow WallpaperManager requires this permission to accept setWallpaperComponent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(player).setWallpaperComponent(live);
        showEngine();
        // The newest recorded player belongs to the engine just shown.
        assertPlaying(players.get(players.size() - 1), file("clip_blue.mp4"));
        shadowOf(player).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.showedToast("壁纸设置成功"));

        // Behind the gate, the reward ad's close opens the same chooser; no still is set.
        server.setAppSwitch(1);
        login();
        PlayListActivity gated = player(4);
        click(item(gated, 4).findViewById(R.id.setting_wallpaper_layout));
        click(dialogWith(R.id.item_title).findViewById(R.id.tv_update_close));
        waitFor(() -> shadowOf(gated).peekNextStartedActivityForResult() != null);
        chooser = shadowOf(gated).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(live, chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(file("clip_blue.mp4"), SharedPreferenceHelper.getVideoWallpaperUrl(gated));
        // A video item never sets a still bitmap.
        assertNull(wallpaper());
    }

    @Test
    public void theEngineResumesAnUnchangedClipAndSwitchesToANewlyStoredOne() {
        List<MediaPlayer> players = mediaPlayers();
        // The engine reads the stored URL when it becomes visible, so it is saved first.
        SharedPreferenceHelper.saveVideoWallpaperUrl(context(), file("clip_blue.mp4"));
        WallpaperService.Engine engine = showEngine();
        MediaPlayer first = players.get(0);
        assertPlaying(first, file("clip_blue.mp4"));

        // Hidden pauses the player; shown with an unchanged URL resumes it, and a list size of 1
        // proves no new player was made.
        show(engine, false);
        assertEquals(State.PAUSED, shadowOf(first).getState());
        show(engine, true);
        assertEquals(1, players.size());
        assertPlaying(first, file("clip_blue.mp4"));

        show(engine, false);
        // A URL changed while hidden makes the next show release the old player (END) and create a
        // second one for the new clip.
        SharedPreferenceHelper.saveVideoWallpaperUrl(context(), file("clip_green.mp4"));
        show(engine, true);
        assertEquals(State.END, shadowOf(first).getState());
        MediaPlayer second = players.get(1);
        assertPlaying(second, file("clip_green.mp4"));

        // Shown again while playing: stopped, then the stored clip restarts a second later.
        show(engine, true);
        assertEquals(State.STOPPED, shadowOf(second).getState());
        idle(Duration.ofSeconds(1));
        assertPlaying(second, file("clip_green.mp4"));

        // The surface destroyed and made again: a new player plays.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(State.END, shadowOf(second).getState());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        idle(Duration.ofSeconds(1));
        show(engine, true);
        assertPlaying(players.get(2), file("clip_green.mp4"));

        // A stored clip that cannot be read plays nothing, and breaks neither this engine nor a
        // new one; the next readable clip plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file("gone.mp4")), new IOException("gone"));
        SharedPreferenceHelper.saveVideoWallpaperUrl(context(), file("gone.mp4"));
        show(engine, false);
        show(engine, true);
        // Index 3 is this engine's failed player, index 4 a new engine's failed player; neither
        // plays.
        assertFalse(players.get(3).isPlaying());
        showEngine();
        assertFalse(players.get(4).isPlaying());
        SharedPreferenceHelper.saveVideoWallpaperUrl(context(), file("clip_blue.mp4"));
        show(engine, false);
        show(engine, true);
        // The old engine recovers: storing a readable clip and toggling visibility creates index
        // 5, which plays.
        assertPlaying(players.get(5), file("clip_blue.mp4"));
    }

    @Test
    public void theVideoFollowsThePauseEventUntilThePlayerCloses() {
        MainActivity.datas.addAll(feed("index/rec", "type", 1, "pageNo", 1));
        // Built without an intent, the player still opens at item 4 from the static data and
        // initPos.
        MainActivity.initPos = 4;
        ActivityController<PlayListActivity> controller = Robolectric.buildActivity(PlayListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.home_data_list);
        await(() -> video(list, 4) != null);
        VideoView video = video(list, 4);
        // A PauseVideoEvent with false pauses the current video.
        RxBus.getDefault().post(new PauseVideoEvent(false));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        controller.pause().stop().destroy();
        // After destroy, a true event leaves the video stopped rather than playing it again.
        RxBus.getDefault().post(new PauseVideoEvent(true));
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void shareOffersFourTargetsAndTheQqOnesReportSuccess() {
        PlayListActivity player = player(0);
        // Each round reopens the share dialog because a tap on a target closes it.
        for (int target = 0; target < 4; target++) {
            ShadowToast.reset();
            click(item(player, 0).findViewById(R.id.share_layout));
            Dialog dialog = dialogWith(R.id.content_rv);
            RecyclerView targets = dialog.findViewById(R.id.content_rv);
            // Waiting for holder 3 makes sure all four targets are laid out before their texts are
            // read.
            await(() -> targets.findViewHolderForAdapterPosition(3) != null);
            assertEquals(List.of("QQ", "微信", "QQ空间", "朋友圈"), shownTexts(targets));
            click(targets.findViewHolderForAdapterPosition(target).itemView);
            assertFalse(dialog.isShowing());
            // Targets 0 and 2 are the QQ targets, which report success with a toast.
            if (target == 0 || target == 2) {
                waitFor(() -> ShadowToast.showedToast("分享成功"));
            } else {
                // WeChat is not installed here, so its SDK sends nothing.
                idle(Duration.ofSeconds(1));
                assertEquals(0, ShadowToast.shownToastCount());
                assertNull(shadowOf(player).getNextStartedActivity());
            }
        }
    }

    // ---- helpers (PortraitTest uses them too) ----

    static Context context() {
        // The Robolectric application serves as context for preferences, intents and system
        // services.
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, clock included (delays, animations), until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Each check first runs the main looper for 200 ms of fake time, so delayed posts and
        // animations progress between polls.
        waitFor(() -> {
            idle(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    static void idle(Duration duration) {
        // Advances the fake clock and runs every main-looper task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static String file(String name) {
        // Example: file("teal.png") gives HOST_URL + "files/teal.png", the form the server uses
        // for item URLs.
        return BuildConfig.HOST_URL + "files/" + name;
    }

    /** One page of a server list, asked as the app asks it, for the logged-in user. */
    static List<WallpaperListBean> feed(String path, Object... params) {
        Map<String, Object> map = new HashMap<>();
        // Sending the stored user id makes like state match what the logged-in user sees.
        map.put("userId", SharedPreferenceHelper.getUerID(context()));
        // Params are key, value pairs; ("type", 1, "pageNo", 1) adds type=1 and pageNo=1, and an
        // odd count runs past the end of the array.
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        // The map goes through ParamUtil.getParam and RUtil.publicEncrypt, then is posted as the
        // body to api/wallpaper/ + path.
        Request request = new Request.Builder().url(BuildConfig.HOST_URL + "api/wallpaper/" + path)
                .post(RequestBody.create(RUtil.publicEncrypt(ParamUtil.getParam(map)), MediaType.parse("text/html;charset=UTF-8"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only data.wallpaperList of the reply is kept, mapped to WallpaperListBean.
            return JSON.parseObject(response.body().string()).getJSONObject("data")
                    .getJSONArray("wallpaperList").toJavaList(WallpaperListBean.class);
        } catch (java.io.IOException e) {
            // An I/O failure fails the test with its cause attached.
            throw new AssertionError(e);
        }
    }

    /** The player opened on the 推荐 list at initPos, as the home list opens it. */
    static PlayListActivity player(int initPos) {
        // Cleared first because datas is static and would otherwise keep items from an earlier
        // test.
        MainActivity.datas.clear();
        MainActivity.datas.addAll(feed("index/rec", "type", 1, "pageNo", 1));
        MainActivity.initPos = initPos;
        // Extras home 1, type 1, pageNo 1 mark the recommended list as the source that load more
        // pages.
        Intent intent = new Intent(context(), PlayListActivity.class).putExtra("pageNo", 1).putExtra("type", 1).putExtra("home", 1);
        PlayListActivity player = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        // Returns only once the item at initPos is laid out with the VideoView at the head of its
        // container.
        await(() -> video(player.findViewById(R.id.home_data_list), initPos) != null);
        return player;
    }

    static View item(Activity activity, int position) {
        return item((RecyclerView) activity.findViewById(R.id.home_data_list), position);
    }

    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when that position has no laid-out view holder.
        return holder == null ? null : holder.itemView;
    }

    /** The one video view, if it sits in the item at position. */
    static VideoView video(RecyclerView list, int position) {
        View item = item(list, position);
        // Only child 0 of rl_container is checked, and null comes back for any other kind of view.
        View first = item == null ? null : ((ViewGroup) item.findViewById(R.id.rl_container)).getChildAt(0);
        return first instanceof VideoView ? (VideoView) first : null;
    }

    static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // A list without an adapter yields an empty list.
        if (list.getAdapter() != null) {
            for (Object item : ((AppAdapter<?>) list.getAdapter()).getData()) {
                // Adapter data holds either WallpaperListBean or WallpaperBean.CreationsBean; any
                // other type throws ClassCastException.
                ids.add(item instanceof WallpaperListBean ? ((WallpaperListBean) item).getWallpaperId()
                        : ((WallpaperBean.CreationsBean) item).getCreaId());
            }
        }
        return ids;
    }

    /** Whether the like icon shows the liked picture. */
    static boolean liked(ImageView icon) {
        // Drawables decoded from the same resource share a constant state, so comparing states
        // tells which icon is shown.
        return icon.getDrawable().getConstantState().equals(context().getDrawable(R.mipmap.ic_portrait_yes).getConstantState());
    }

    static Intent assertStarted(Activity activity, Class<?> screen) {
        // Consumes the next started intent; if nothing was started the intent is null and the next
        // line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The newest showing dialog holding a view with this id, or null. */
    static Dialog dialogWith(int id) {
        // Idling first lets a dialog the app posted actually show.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks newest to oldest and checks isShowing, because dismissed dialogs stay in the shown
        // list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** 我的下载 lists exactly these ids, newest first. */
    static void assertDownloads(Integer... expected) {
        // A fresh MyDownload is opened each call, and the order of ids must match exactly.
        RecyclerView list = Robolectric.setupActivity(MyDownload.class).findViewById(R.id.home_data_list);
        await(() -> ids(list).equals(List.of(expected)));
    }

    private static android.graphics.Bitmap wallpaper() {
        // Null until a still wallpaper has been set.
        return shadowOf(WallpaperManager.getInstance(context())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Every media player made from now on; each plays any source for 10 s and, as a device does,
     *  throws or reports an error when called in a wrong state. */
    private static List<MediaPlayer> mediaPlayers() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source reports a 10,000 ms duration, so preparing any clip succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls in a wrong state behave as on a device instead of being allowed.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            // The list index is creation order, which the engine tests count on.
            players.add(player);
        });
        return players;
    }

    /** VideoWallpaper's engine, created and shown as the system does once it is the wallpaper. */
    private static WallpaperService.Engine showEngine() {
        // Calls follow the system order: create the engine, create its surface, then show it.
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaper.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        show(engine, true);
        return engine;
    }

    /** Shows or hides the engine as the system does: isVisible() answers so before the callback. */
    private static void show(WallpaperService.Engine engine, boolean visible) {
        // Setting the field first makes isVisible() inside onVisibilityChanged return the new
        // value.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    private static void assertPlaying(MediaPlayer player, String url) {
        // Playing means the URL's data source, started state, looping and both volumes at zero.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
    }
}
