/*
 * Checks that MainActivity starts on the home tab with all expected labels shown, and that tapping
 * the Me tab moves the pager to page 1 and moves the selected state with it.
 */
package com.raltenia.xaasas.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startShowsHomeTabsAndTheMeTabOpensTheMePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shownTexts(activity).contains("推荐"));
        List<String> texts = shownTexts(activity);
        // Each label must be on screen, and a failure message lists every text found.
        for (String tab : new String[]{"推荐", "最新", "静态", "动态", "排行", "分类", "首页", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
        assertTrue(activity.findViewById(R.id.ll_home).isSelected());

        // Calls performClick directly; the Me page counts as shown once 点击登录, the logged-out
        // prompt, appears.
        activity.findViewById(R.id.ll_mine).performClick();
        waitFor(() -> shownTexts(activity).contains("点击登录"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.ll_mine).isSelected());
    }
}
