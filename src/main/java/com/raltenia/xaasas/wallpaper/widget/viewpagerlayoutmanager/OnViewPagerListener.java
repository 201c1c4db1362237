package com.raltenia.xaasas.wallpaper.widget.viewpagerlayoutmanager;

/**
 * Page events of a {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {

    /**
     * The first layout with items is done; the start page's view exists.
     */
    void onInitComplete();

    /**
     * A page left the screen.
     *
     * @param isNext   true when the list was moving forward (towards later pages)
     * @param position the page that left
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * Scrolling settled on a new page.
     *
     * @param isBottom true for the last page
     */
    void onPageSelected(int position, boolean isBottom);
}
