package com.raltenia.xaasas.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal pager built on RecyclerView: a fling or drag settles on one page at a time
 * (PagerSnapHelper), and pages shrink slightly as they move away from the centre.
 */
public class ScaleRecyclerViewPager extends RecyclerView {

    /** Scale of a page one page-width away from the centre. */
    private static final float MIN_SCALE = 0.85f;

    public ScaleRecyclerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public ScaleRecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scalePages();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scalePages();
    }

    private void scalePages() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        float center = width / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float distance = Math.min(1f, Math.abs(childCenter - center) / width);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
