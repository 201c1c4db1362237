// Stand-in (no registry serves this library): the FlowViews library's FlowView, written from the app's callers.
package com.lzt.flowviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzt.flowviews.global.OnFlowClickListener;

/**
 * Lays its children out in rows, wrapping to a new row when one is full. Items are made from
 * texts with {@link #addViewMutile}; a tap (optionally toggling the item's selection) calls the
 * {@link OnFlowClickListener}.
 */
public class FlowView extends ViewGroup {

    private OnFlowClickListener mListener;
    private boolean mUseSelected = true;
    private int mMaxSelected;

    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlowClickListener(OnFlowClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the items with one view per text, inflated from {@code layoutRes} (whose root is a
     * TextView).
     *
     * @param params      margins for every item, or null to keep the layout's own
     * @param maxSelected how many items may be selected at once (0 = no limit)
     */
    public FlowView addViewMutile(String[] texts, int layoutRes, MarginLayoutParams params, int maxSelected) {
        removeAllViews();
        mMaxSelected = maxSelected;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            int position = i;
            View item = inflater.inflate(layoutRes, this, false);
            if (item instanceof TextView) {
                ((TextView) item).setText(text);
            }
            if (params != null) {
                item.setLayoutParams(new MarginLayoutParams(params));
            }
            item.setOnClickListener(v -> onItemClick(v, text, position));
            addView(item);
        }
        return this;
    }

    public FlowView setUseSelected(boolean useSelected) {
        mUseSelected = useSelected;
        if (!useSelected) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        return this;
    }

    private void onItemClick(View view, String text, int position) {
        int selected = 0;
        if (mUseSelected) {
            if (view.isSelected()) {
                view.setSelected(false);
            } else if (mMaxSelected <= 0 || countSelected() < mMaxSelected) {
                view.setSelected(true);
            } else if (mMaxSelected == 1) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
            }
            selected = countSelected();
        }
        if (mListener != null) {
            mListener.onClickedView(view, text, position, selected);
        }
    }

    private int countSelected() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + width > available) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += width;
            rowHeight = Math.max(rowHeight, height);
            usedWidth = Math.max(usedWidth, x);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > 0 && x + width > available) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
