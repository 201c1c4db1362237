package com.raltenia.xaasas.wallpaper;

import static com.raltenia.xaasas.wallpaper.BrowseTest.waitForItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.xaasas.wallpaper.ui.activity.PlayListActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The search screen against the server replacement. */
public class SearchTest extends AppTestCase {

    @Test
    public void searchShowsHotWordsPagedResultsAndHistoryAndOpensThePlayer() {
        login();
        SearchActivity search = open();
        assertEquals(Arrays.asList("风景", "动漫", "樱花", "星空", "简约", "头像"), shownTexts(search.findViewById(R.id.recycler_hot)));
        assertEquals(0, history(search).size());

        search(search, "色"); // eight titles: two pages
        RecyclerView results = search.findViewById(R.id.home_data_list);
        waitForItems(results, 6);
        assertTrue(search.findViewById(R.id.result_layout).isShown());
        assertFalse(search.findViewById(R.id.his_lv).isShown());
        ((SmartRefreshLayout) search.findViewById(R.id.home_data_sm)).autoLoadMore();
        waitForItems(results, 8);

        click(results.findViewHolderForAdapterPosition(1).itemView);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("home", 0));
        assertEquals("色", started.getStringExtra("tag"));
        assertEquals(2, started.getIntExtra("pageNo", 0));
        assertEquals(8, MainActivity.datas.size());
        assertEquals(1, MainActivity.initPos);

        assertEquals(Arrays.asList("色"), history(open()));
    }

    @Test
    public void emptyOrBlankBoxToastsAndSendsNothing() {
        SearchActivity search = open();
        for (String text : new String[]{"", "   "}) {
            ShadowToast.reset();
            search(search, text);
            assertEquals("请输入搜索文字", ShadowToast.getTextOfLatestToast());
        }
        // A sent blank keyword would be refused by the server, and its message toasted.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("请输入搜索文字", ShadowToast.getTextOfLatestToast());
        assertFalse(search.findViewById(R.id.result_layout).isShown());
    }

    @Test
    public void hotWordAndHistoryLabelSearchAndTheNoMatchAnswer() {
        login();
        SearchActivity search = open();
        click(withText(search.findViewById(R.id.recycler_hot), "樱花"));
        assertEquals("樱花", ((EditText) search.findViewById(R.id.search_et)).getText().toString());
        waitForItems(search.findViewById(R.id.home_data_list), 1);

        SearchActivity again = open();
        click(withText(again.findViewById(R.id.search_fv), "樱花"));
        waitForItems(again.findViewById(R.id.home_data_list), 1);
        assertTrue(again.findViewById(R.id.result_layout).isShown());

        search(again, "海豚");
        waitFor(() -> "无匹配数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.his_lv).isShown());
        assertFalse(again.findViewById(R.id.result_layout).isShown());
    }

    @Test
    public void aNewSearchAfterPagingStartsAgainAtPageOne() {
        SearchActivity search = open();
        RecyclerView results = search.findViewById(R.id.home_data_list);
        search(search, "色");
        waitForItems(results, 6);
        ((SmartRefreshLayout) search.findViewById(R.id.home_data_sm)).autoLoadMore();
        waitForItems(results, 8);

        search(search, "风景");
        waitForItems(results, 5);
    }

    @Test
    public void deleteAsksFirstAndClearsTheHistoryOnConfirm() {
        login();
        SearchActivity first = open();
        search(first, "星空");
        waitForItems(first.findViewById(R.id.home_data_list), 1);
        SearchActivity search = open();
        assertEquals(Arrays.asList("星空"), history(search));

        click(search.findViewById(R.id.detele_his_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("确定删除搜索记录"));
        click(dialog.findViewById(R.id.message_dialog_cancel));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("星空"), history(open()));

        click(search.findViewById(R.id.detele_his_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_confirm));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, history(search).size());
        assertEquals(0, history(open()).size());
    }

    /** Opens the search screen and waits for its hot words (they come with the history). */
    private static SearchActivity open() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.recycler_hot);
        waitFor(() -> hot.getAdapter().getItemCount() > 0 && hot.getChildCount() > 0);
        return search;
    }

    private static void search(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_et)).setText(text);
        click(search.findViewById(R.id.search_tv));
    }

    private static List<String> history(SearchActivity search) {
        return shownTexts(search.findViewById(R.id.search_fv));
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
