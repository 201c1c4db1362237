// Stand-in (no registry serves this library): DynamicPagerIndicator's tab strip, written from the app's callers.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal row of one text tab per page title of a ViewPager's adapter. The selected tab is
 * dark and bold, the others grey; a tap selects its page and calls the tab listener; the selection
 * follows page changes. The tabs are built when {@link #setViewPager} is called.
 */
public class DynamicPagerIndicator extends LinearLayout {

    public interface OnItemTabClickListener {
        void onItemTabClick(int index);
    }

    /**
     * Colours and text sizes are fixed here, and the constructor reads no XML attributes, unlike
     * the real DynamicPagerIndicator, which takes them from its attributes and also draws a
     * sliding indicator line under the selected tab.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };
    private ViewPager mViewPager;
    private OnItemTabClickListener mTabClickListener;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            int index = i;
            tab.setOnClickListener(v -> {
                mViewPager.setCurrentItem(index);
                if (mTabClickListener != null) {
                    mTabClickListener.onItemTabClick(index);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(viewPager.getCurrentItem());
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        mTabClickListener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
        }
    }
}
