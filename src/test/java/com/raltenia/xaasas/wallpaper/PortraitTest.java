/*
 * Robolectric tests cover the portrait detail screen reached from the 头像 list: portrait() opens
 * WallpaperDetailActivity with type "3", taps an item and builds PortraitDetailActivity from the
 * intent it started, and swipe() scrolls the pager until a position is fully visible. Tests then
 * check likes, downloads (toasts, MediaStore inserts and the 我的下载 list through assertDownloads)
 * and the share dialog, using PlayerTest's static helpers; a gate dialog comes before a download
 * unless the app switch is 0 or the user is VIP.
 */
package com.raltenia.xaasas.wallpaper;

import static com.raltenia.xaasas.wallpaper.PlayerTest.assertDownloads;
import static com.raltenia.xaasas.wallpaper.PlayerTest.assertStarted;
import static com.raltenia.xaasas.wallpaper.PlayerTest.await;
import static com.raltenia.xaasas.wallpaper.PlayerTest.dialogWith;
import static com.raltenia.xaasas.wallpaper.PlayerTest.idle;
import static com.raltenia.xaasas.wallpaper.PlayerTest.ids;
import static com.raltenia.xaasas.wallpaper.PlayerTest.liked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.xaasas.wallpaper.ui.activity.LoginActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.PortraitDetailActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The portrait screen (PortraitDetailActivity) opened from the 头像 list. */
public class PortraitTest extends AppTestCase {

    @Test
    public void aSwipedToPortraitIsDownloadedIntoTheGalleryAndListedUnderMyDownloads() {
        server.setAppSwitch(0);
        login();
        PortraitDetailActivity portrait = portrait(0);
        TextView count = portrait.findViewById(R.id.like_number);
        // Item 0 shows 16 likes and item 1 shows 27, so the count follows the page in view.
        assertEquals("16", count.getText().toString());
        swipe(portrait, 1);
        assertEquals("27", count.getText().toString());

        click(portrait.findViewById(R.id.dowun_load_layout));
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertTrue(ShadowToast.showedToast("保存成功"));
        // Exactly one image insert into external storage, named after the swiped-to item's file.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(portrait.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("/avatar_coral.png", inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // Id 202 is the item at position 1, the one downloaded after the swipe.
        assertDownloads(202);
    }

    @Test
    public void likeNeedsALoginTogglesAndIsKeptWhenSwipingBackAndShareOpensTheDialog() {
        PortraitDetailActivity portrait = portrait(1);
        click(portrait.findViewById(R.id.like_layout));
        assertStarted(portrait, LoginActivity.class);
        // Download, like the like button, sends a logged-out user to the login screen.
        click(portrait.findViewById(R.id.dowun_load_layout));
        assertStarted(portrait, LoginActivity.class);

        login();
        TextView count = portrait.findViewById(R.id.like_number);
        ImageView icon = portrait.findViewById(R.id.is_like_iv);
        click(portrait.findViewById(R.id.like_layout));
        // Item 1 goes from 27 to 28; swiping back shows item 0 at 16 and unliked, then liking it
        // gives 17.
        waitFor(() -> count.getText().toString().equals("28"));
        assertTrue(liked(icon));
        swipe(portrait, 0);
        assertEquals("16", count.getText().toString());
        assertFalse(liked(icon));
        click(portrait.findViewById(R.id.like_layout));
        waitFor(() -> count.getText().toString().equals("17"));
        assertTrue(liked(icon));
        swipe(portrait, 1);
        // Returning to item 1 still shows 28 and liked, so the screen keeps each item's state;
        // unliking gives 27.
        assertEquals("28", count.getText().toString());
        assertTrue(liked(icon));
        click(portrait.findViewById(R.id.like_layout));
        waitFor(() -> count.getText().toString().equals("27"));
        assertFalse(liked(icon));

        click(portrait.findViewById(R.id.share_layout));
        RecyclerView targets = dialogWith(R.id.content_rv).findViewById(R.id.content_rv);
        // The portrait screen opens the same four-target share dialog as the player.
        assertEquals(4, targets.getAdapter().getItemCount());
    }

    @Test
    public void theGateDownloadsOnlyAfterTheRewardAdAndAVipSkipsIt() {
        PortraitDetailActivity portrait = portrait(0);
        String userId = login();
        click(portrait.findViewById(R.id.dowun_load_layout));
        TextView title = dialogWith(R.id.item_title).findViewById(R.id.item_title);
        assertEquals("看视频下载头像", title.getText().toString());
        // Closing the gate and then the prompt abandons the download; the idle confirms nothing
        // arrives late.
        click(dialogWith(R.id.item_title).findViewById(R.id.item_colose));
        click(dialogWith(R.id.item_title).findViewById(R.id.tv_update_close));
        idle(Duration.ofSeconds(2));
        assertFalse(ShadowToast.showedToast("下载成功"));

        click(portrait.findViewById(R.id.dowun_load_layout));
        // The gate's tv_update_close runs the reward ad, after which item 0 (id 201) downloads.
        click(dialogWith(R.id.item_title).findViewById(R.id.tv_update_close));
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertDownloads(201);

        server.setVip(userId, true);
        login();
        // As VIP, position 2 (id 203) downloads with no dialog and is listed first, newest first.
        portrait = portrait(2);
        ShadowToast.reset();
        click(portrait.findViewById(R.id.dowun_load_layout));
        assertNull(dialogWith(R.id.item_title));
        waitFor(() -> ShadowToast.showedToast("下载成功"));
        assertDownloads(203, 201);
    }

    /** The portrait at position of the 头像 list, opened as the home screen's 头像 shortcut leads there. */
    private static PortraitDetailActivity portrait(int position) {
        // Type is passed as the string "3", as the home shortcut sends it.
        Intent intent = new Intent(PlayerTest.context(), WallpaperDetailActivity.class).putExtra("type", "3").putExtra("title", "头像");
        WallpaperDetailActivity list = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        RecyclerView items = list.findViewById(R.id.home_data_list);
        // Waits for the full id list and for the tapped position to be laid out.
        await(() -> ids(items).equals(List.of(201, 202, 203)) && items.findViewHolderForAdapterPosition(position) != null);
        click(items.findViewHolderForAdapterPosition(position).itemView);
        PortraitDetailActivity portrait = Robolectric.buildActivity(PortraitDetailActivity.class,
                assertStarted(list, PortraitDetailActivity.class)).setup().get();
        // The pager is checked at the same position, since the screen opens on the tapped item.
        await(() -> ((RecyclerView) portrait.findViewById(R.id.viewpager)).findViewHolderForAdapterPosition(position) != null);
        return portrait;
    }

    private static void swipe(PortraitDetailActivity portrait, int position) {
        RecyclerView pager = portrait.findViewById(R.id.viewpager);
        pager.smoothScrollToPosition(position);
        // Waiting for both the idle scroll state and full visibility makes the count and icon
        // belong to that page.
        await(() -> pager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == position);
    }
}
