/*
 * Exercises the My downloads and feedback screens reached from the Me page, against the stub
 * server. Records are seeded and checked through AccountTest.api, each screen is built from the
 * intent the Me page starts, and the private waits drive the main looper in 300 ms steps until a
 * list count or the pull layout's state settles. The download tests cover paging, edit mode,
 * delete after confirming, and the empty and error states with retry; the feedback test covers the
 * character counter, the input checks in order, sending and the reply list.
 */
package com.raltenia.xaasas.wallpaper;

import static com.raltenia.xaasas.wallpaper.AccountTest.api;
import static com.raltenia.xaasas.wallpaper.AccountTest.mePage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.xaasas.wallpaper.server.WallpaperServer;
import com.raltenia.xaasas.wallpaper.ui.activity.FeedBackActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.FeedBackMsgActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.MyDownload;
import com.raltenia.xaasas.wallpaper.ui.adapter.WallpaperAdapter;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My downloads and feedback, opened from the Me page. */
public class MyPagesTest extends AppTestCase {

    @Test
    public void myDownloadsPagesTogglesEditAndDeletesAfterConfirming() {
        String id = login();
        // Seeds eight download records for this user, ids 101 to 108, all with the same type
        // value.
        for (int wallpaper = 101; wallpaper <= 108; wallpaper++) {
            api("wallpaper/set", "type", 3, "wallpaperId", wallpaper, "userId", id);
        }
        MainActivity me = mePage(id).get();
        click(me.findViewById(R.id.my_download));
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(MyDownload.class.getName(), intent.getComponent().getClassName());
        MyDownload downloads = Robolectric.buildActivity(MyDownload.class, intent).setup().get();
        RecyclerView list = downloads.findViewById(R.id.home_data_list);
        // The first page holds 6 of the 8, newest first, so item 0 is 108; load-more then brings
        // in the last 2.
        waitForItems(list, 6);
        WallpaperAdapter adapter = (WallpaperAdapter) list.getAdapter();
        assertEquals("108", "" + adapter.getItem(0).getCreaId());
        downloads.smartRefreshLayout.autoLoadMore();
        waitForItems(list, 8);

        // The title bar's right view toggles edit mode: its label flips between 编辑 and 取消, and
        // each row's close icon shows or hides with it.
        View edit = downloads.getTitleBar().getRightView();
        assertEquals("编辑", text(edit));
        click(edit);
        assertEquals("取消", text(edit));
        assertEquals(View.VISIBLE, closeIcon(list, 0).getVisibility());
        click(edit);
        assertEquals("编辑", text(edit));
        assertEquals(View.GONE, closeIcon(list, 0).getVisibility());

        click(edit);
        // Deleting row 0 (108) only after confirming the dialog must remove it both from the list,
        // leaving 7 items with 107 first, and on the server, whose first record becomes 107.
        click(closeIcon(list, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_confirm));
        waitForItems(list, 7);
        assertEquals("107", "" + adapter.getItem(0).getCreaId());
        assertEquals(107, api("user/down", "userId", id, "pageNo", 1).getJSONArray("creations").getJSONObject(0).getIntValue("creaId"));

        // A next page that comes back empty ends the load and keeps the loaded items.
        downloads.smartRefreshLayout.autoRefresh();
        // Refresh reloads only the first page, so 7 items become 6; then 101, the oldest and the
        // only record on page 2, is deleted on the server behind the screen, so the next page
        // comes back empty.
        waitForItems(list, 6);
        waitForState(downloads);
        api("user/down/del", "userId", id, "wallpaperIds", "101");
        // autoLoadMore must accept the request, or the empty-page case below would never run.
        assertTrue(downloads.smartRefreshLayout.autoLoadMore());
        waitForState(downloads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, adapter.getItemCount());
        // The status overlay stays hidden, since the list still has items.
        assertFalse(((StatusLayout) downloads.findViewById(R.id.hl_status_hint)).isShow());
    }

    @Test
    public void myDownloadsShowsEmptyStateAndErrorStateWithRetry() {
        login();
        // A logged-in user with no records must get the empty-state hint once the first load
        // returns.
        MyDownload empty = Robolectric.setupActivity(MyDownload.class);
        StatusLayout status = empty.findViewById(R.id.hl_status_hint);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return status.isShow() && shownTexts(status).contains("暂无下载记录");
        });
        waitForState(empty);

        // With the server stopped, a new screen must show StatusLayout's error hint.
        server.stop();
        MyDownload downloads = Robolectric.setupActivity(MyDownload.class);
        StatusLayout error = downloads.findViewById(R.id.hl_status_hint);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return error.isShow() && shownTexts(error).contains(StatusLayout.HINT_ERROR);
        });
        waitForState(downloads);
        // Starts a fresh stub at 7595, logs in and seeds one download; the status layout's last
        // child is clicked as its retry control.
        server = WallpaperServer.start(7595);
        String id = login();
        api("wallpaper/set", "type", 3, "wallpaperId", 101, "userId", id);
        click(error.getChildAt(error.getChildCount() - 1));
        waitForItems(downloads.findViewById(R.id.home_data_list), 1);
        // The retry loads the one record and hides the hint.
        assertFalse(error.isShow());
    }

    @Test
    public void feedbackCountsTextChecksInOrderThenSendsClosesAndListsReplies() {
        String id = login();
        MainActivity me = mePage(id).get();
        click(me.findViewById(R.id.my_feedback_layout));
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        EditText content = feedback.findViewById(R.id.input_et2);
        EditText phone = feedback.findViewById(R.id.mobile_et);
        View submit = feedback.findViewById(R.id.submit_feed);

        content.setText("壁纸很好看");
        // The counter reads length/300: five characters give 5/300, and 310 characters are cut to
        // 300, so the field caps its input.
        assertEquals("5/300", text(feedback.findViewById(R.id.count_tv2)));
        content.setText("好".repeat(310));
        assertEquals(300, content.length());
        assertEquals("300/300", text(feedback.findViewById(R.id.count_tv2)));

        // The checks run in order: spaces-only content fails first even with a bad phone, then a
        // blank phone, then the format.
        content.setText("   ");
        phone.setText("abc");
        click(submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        content.setText("希望多一些动态壁纸");
        phone.setText(" ");
        click(submit);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // 12800138000 differs from the accepted 13800138000 only in its second digit, and
        // 1380013800 is one digit short; both must be rejected.
        for (String bad : new String[]{"12800138000", "1380013800"}) {
            phone.setText(bad);
            click(submit);
            assertEquals(bad, "手机号格式不正确", ShadowToast.getTextOfLatestToast());
        }

        phone.setText("13800138000");
        click(submit);
        waitFor(() -> "提交成功，等待反馈".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the screen stays open for a delay and must be finishing within
        // one more second of clock.
        assertFalse(feedback.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());

        // The finishing screen's title-bar right view still opens the message list, which must
        // hold two items: the sent text and the stub's auto-reply.
        click(feedback.getTitleBar().getRightView());
        intent = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FeedBackMsgActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackMsgActivity messages = Robolectric.buildActivity(FeedBackMsgActivity.class, intent).setup().get();
        RecyclerView list = messages.findViewById(R.id.feed_back_msg_recycler);
        waitForItems(list, 2);
        assertTrue(shownTexts(list).contains("希望多一些动态壁纸"));
        assertTrue(shownTexts(list).contains("您好，感谢您的反馈！我们已收到，会尽快处理。"));
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    private static View closeIcon(RecyclerView list, int position) {
        // Idles 100 ms so that rows rebound after an edit toggle show their new icon state; this
        // throws if the row at position is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_close);
    }

    /** Runs the clock until the pull indicator has finished its refresh or load. */
    private static void waitForState(MyDownload downloads) {
        // Used before starting a new pull, so the previous refresh or load is over first.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return downloads.smartRefreshLayout.getState() == RefreshState.None;
        });
    }

    /** Runs the clock past the list's display delays until it holds count items, laid out. */
    private static void waitForItems(RecyclerView list, int count) {
        // Also requires row 0 to be bound, so callers can read view holders right after this
        // returns.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
    }
}
