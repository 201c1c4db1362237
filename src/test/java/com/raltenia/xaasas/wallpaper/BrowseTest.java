/*
 * Robolectric tests for the home page's tabs, shortcuts and bottom bar, and for the type and tag
 * lists in WallpaperDetailActivity, run against the local WallpaperServer. A typical test opens a
 * tab with homeTab, then uses waitForItems to move the main looper until the list's adapter holds
 * the expected count. It then taps a row and reads the next started Intent from the activity's
 * shadow, checking its extras together with the static MainActivity.initPos and
 * MainActivity.datas. Network failure comes from stopping the shared server field, and
 * awaitFailure restarts the server on port 7595. noMoreData reads the refresh layout's footer flag
 * by reflection after letting two seconds of looper time pass.
 */
package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.ui.activity.AddCreationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PlayListActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PortraitDetailActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperDetailActivity;
import com.raltenia.xaasas.wallpaper.server.WallpaperServer;
import com.raltenia.xaasas.wallpaper.ui.fragment.HomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The home tabs, the shortcuts and category lists, the bottom bar. */
public class BrowseTest extends AppTestCase {

    @Test
    public void homeFeedRefreshesPagesToTheEndAndOpensThePlayerAtTheTappedItem() {
        // The first load shows 6 rows, and the footer is not yet in its no-more-data state. One
        // pull-up adds the remaining 4, for 10 rows, and then the footer switches to no-more-data.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment page = homeTab(main, "推荐");
        RecyclerView list = page.getView().findViewById(R.id.home_data_list);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.home_data_sm);
        waitForItems(list, 6);
        assertFalse(noMoreData(refresh));
        refresh.autoLoadMore();
        waitForItems(list, 10);
        assertTrue(noMoreData(refresh));

        // The started intent and the static fields are checked together: initPos holds the tapped
        // position (2), and datas holds all 10 rows loaded so far.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("home", 0));
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals(2, started.getIntExtra("pageNo", 0));
        assertEquals(2, MainActivity.initPos);
        assertEquals(10, MainActivity.datas.size());
    }

    @Test
    public void pullToRefreshStartsAgainAtPageOneAndAFailedLoadMoreAsksForItsPageAgain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment page = homeTab(main, "推荐");
        RecyclerView list = page.getView().findViewById(R.id.home_data_list);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.home_data_sm);
        waitForItems(list, 6);
        refresh.autoLoadMore();
        waitForItems(list, 10);

        // A refresh drops the second page and starts again from the first, so the list goes back
        // from 10 rows to 6 and the footer leaves its no-more-data state.
        refresh.autoRefresh();
        waitForItems(list, 6);
        assertFalse(noMoreData(refresh));
        // With the server down, this pull-up fails. The next pull-up brings the list from 6 to
        // exactly 10, which shows that the same second page was requested again and none was
        // skipped.
        server.stop();
        refresh.autoLoadMore();
        awaitFailure(refresh);
        refresh.autoLoadMore();
        waitForItems(list, 10);
    }

    /** Waits for the request made with the server down to fail and end the spinner; restarts it. */
    private void awaitFailure(SmartRefreshLayout refresh) {
        waitFor(() -> {
            // Each poll moves the main looper 500 ms so that delayed callbacks, including the
            // toast and the end of the footer animation, get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // This waits for both the failure toast and the None state, so a pull-up that follows
            // finds the layout idle and is not refused while the layout still shows the failed
            // load.
            return ShadowToast.showedToast("网络请求失败，请检查网络") && refresh.getState() == RefreshState.None;
        });
        // The new instance is assigned back to the shared field, so later server.stop() calls
        // reach the running server.
        server = WallpaperServer.start(7595);
    }

    @Test
    public void onlyTheRankingTabShowsLikeCounts() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The latest and ranking tabs are each loaded to 6 rows before their first rows are
        // compared.
        RecyclerView latest = homeTab(main, "最新").getView().findViewById(R.id.home_data_list);
        waitForItems(latest, 6);
        RecyclerView ranking = homeTab(main, "排行").getView().findViewById(R.id.home_data_list);
        waitForItems(ranking, 6);
        // The same row layout is used on both tabs; only the ranking tab makes the like block
        // visible.
        assertEquals(View.GONE, latest.getChildAt(0).findViewById(R.id.like_layout).getVisibility());
        assertEquals(View.VISIBLE, ranking.getChildAt(0).findViewById(R.id.like_layout).getVisibility());
        // Seed likes: 粉色樱花 (110) leads the ranking with 95.
        assertEquals("95", ((TextView) ranking.getChildAt(0).findViewById(R.id.item_like_number)).getText().toString());
    }

    @Test
    public void dynamicTabListsVideosAndOpensThePlayerAsHomeTwo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment page = homeTab(main, "动态");
        RecyclerView list = page.getView().findViewById(R.id.home_data_list);
        // This tab has only 2 items, so its first load already leaves the footer in its
        // no-more-data state.
        waitForItems(list, 2);
        assertTrue(noMoreData(page.getView().findViewById(R.id.home_data_sm)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.is_video).getVisibility());

        // Tapping the second row sends home 2 to the player. The row's position and its wallpaper
        // id (108) come back through the static initPos and datas fields.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("home", 0));
        assertEquals(1, MainActivity.initPos);
        assertEquals(108, MainActivity.datas.get(1).getWallpaperId());
    }

    @Test
    public void categoryTabListsTagsAndOpensTheTagsWallpapers() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment page = homeTab(main, "分类");
        RecyclerView list = page.getView().findViewById(R.id.home_data_list);
        waitForItems(list, 6);
        // The check is order-free: all six tag titles must be shown somewhere in the list.
        assertTrue(shownTexts(list).containsAll(Arrays.asList("风景", "动漫", "治愈", "简约", "城市", "动态")));

        // The tag at position 2 goes into both the TAG and title extras. The type is sent as a
        // string extra, so it is parsed before it is compared.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("治愈", started.getStringExtra("TAG"));
        assertEquals("治愈", started.getStringExtra("title"));
        // A numeric type other than 3 (3 opens the portrait screen).
        assertNotEquals(3, Integer.parseInt(started.getStringExtra("type")));
    }

    @Test
    public void tagListListsTheTagsWallpapersAndHandsTheTagToThePlayerAsHomeThree() {
        // The intent is built by hand in the form the category tap produces: the tag and title as
        // strings, and the type as the string "5".
        Intent intent = new Intent().putExtra("TAG", "治愈").putExtra("title", "治愈").putExtra("type", "5");
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
                intent.setClassName("com.raltenia.xaasas.wallpaper", WallpaperDetailActivity.class.getName())).setup().get();
        RecyclerView list = detail.findViewById(R.id.home_data_list);
        // The tag's list holds 3 wallpapers, all on one page, so the footer reports no more data.
        waitForItems(list, 3);
        assertTrue(shownTexts(detail).contains("治愈"));
        assertTrue(noMoreData(detail.findViewById(R.id.home_data_sm)));

        // The player gets the tag under the lowercase key "tag", while the list itself read it
        // under "TAG". The second row's wallpaper id (104) is read back through
        // MainActivity.datas.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("home", 0));
        assertEquals("治愈", started.getStringExtra("tag"));
        assertEquals(104, MainActivity.datas.get(1).getWallpaperId());
    }

    @Test
    public void homeShortcutsOpenTheTypeListsWhichOpenThePlayerOrThePortraitScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The shortcuts are tapped only after the home tabs' titles are shown.
        waitFor(() -> shownTexts(main).contains("推荐"));
        // These two arrays run in parallel: shortcut i must start the detail list with
        // extras[i][0] as its type and extras[i][1] as its title, so the expected types are "1",
        // "3" and "2".
        int[] shortcuts = {R.id.everyday_wallpaper, R.id.home_head_portrait_layot, R.id.home_2kor4k_layout};
        String[][] extras = {{"1", "每日壁纸"}, {"3", "头像"}, {"2", "2k/4k"}};
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(shortcuts[i]));
            // Each started intent is kept so that the daily and avatar lists can be built from
            // exactly what the taps produced.
            started[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(WallpaperDetailActivity.class.getName(), started[i].getComponent().getClassName());
            assertEquals(extras[i][0], started[i].getStringExtra("type"));
            assertEquals(extras[i][1], started[i].getStringExtra("title"));
        }

        // Its first load fails while the server is down; a pull then loads it.
        server.stop();
        // The daily list is built with the server down, so its first load fails. awaitFailure
        // waits for that failure and brings the server back before the pull.
        Activity daily = Robolectric.buildActivity(WallpaperDetailActivity.class, started[0]).setup().get();
        awaitFailure(daily.findViewById(R.id.home_data_sm));
        ((SmartRefreshLayout) daily.findViewById(R.id.home_data_sm)).autoRefresh();
        RecyclerView list = daily.findViewById(R.id.home_data_list);
        // The daily list loads 5 items. Its rows open the player with home 5 and type 1.
        waitForItems(list, 5);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent player = shadowOf(daily).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(5, player.getIntExtra("home", 0));
        assertEquals(1, player.getIntExtra("type", 0));

        // The avatar list (type "3") opens PortraitDetailActivity with the row's wallpaperId
        // instead of the player, and it still records the tapped position in MainActivity.initPos.
        Activity avatars = Robolectric.buildActivity(WallpaperDetailActivity.class, started[1]).setup().get();
        list = avatars.findViewById(R.id.home_data_list);
        waitForItems(list, 3);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent portrait = shadowOf(avatars).getNextStartedActivity();
        assertEquals(PortraitDetailActivity.class.getName(), portrait.getComponent().getClassName());
        assertEquals(202, portrait.getIntExtra("wallpaperId", 0));
        assertEquals(1, MainActivity.initPos);
    }

    @Test
    public void bottomBarSwitchesPagesAndTheCentreButtonOpensCreation() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        // The test moves to the mine page and back, so that the home page's selected state comes
        // from a tap and not only from the initial layout.
        click(main.findViewById(R.id.ll_mine));
        click(main.findViewById(R.id.ll_home));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_home).isSelected());
        assertFalse(main.findViewById(R.id.ll_mine).isSelected());

        click(main.findViewById(R.id.add_creation));
        assertEquals(AddCreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the home page's tab with this title and returns the page it shows. */
    static Fragment homeTab(MainActivity main, String title) {
        // Waiting for the title to be shown ensures the tab strip exists before it is searched.
        waitFor(() -> shownTexts(main).contains(title));
        ViewPager pager = null;
        // The HomeFragment's own inner pager holds the tabs' pages. If no HomeFragment is
        // attached, pager stays null and the return line fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                pager = f.getView().findViewById(R.id.vp_home_pager);
            }
        }
        // Every touchable view in the indicator whose shown texts include the title is tapped,
        // which switches the inner pager to that tab.
        for (View tab : main.findViewById(R.id.dynamic_pager_indicator1).getTouchables()) {
            if (shownTexts(tab).contains(title)) {
                click(tab);
            }
        }
        // getShowFragment is read after the tap, so it returns the page of the tab just selected.
        return ((BaseFragmentAdapter<?>) pager.getAdapter()).getShowFragment();
    }

    /** Runs the clock past the lists' 1 s display delay until the list holds count items. */
    static void waitForItems(RecyclerView list, int count) {
        // Each poll moves the clock 500 ms. The count must match exactly, so a list that goes past
        // count never satisfies the wait.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The adapter is checked for null first, because the list may not have one yet when
            // polling starts.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
    }

    /** Whether the list's footer is in its no-more-data state once its animations have run. */
    static boolean noMoreData(SmartRefreshLayout refresh) {
        // Two seconds of looper time lets the footer finish its state change before the flag is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The flag is a private field of SmartRefreshLayout, read by name through reflection.
        return ReflectionHelpers.getField(refresh, "mFooterNoMoreData");
    }
}
