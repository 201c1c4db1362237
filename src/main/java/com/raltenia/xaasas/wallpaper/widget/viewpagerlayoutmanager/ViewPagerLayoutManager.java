/*
 * Binds to its RecyclerView on attach (snap helper plus a child-detach listener) and unbinds on
 * detach. Init is reported once per attach, after the first layout that has children; a page is
 * selected when scrolling goes idle on a snap view other than the last one reported; a release is
 * reported for each child view that detaches, with its direction taken from the last vertical
 * scroll delta. mSelectedPosition is shared by the init and idle paths, so the start page is not
 * reported as selected.
 */
package com.raltenia.xaasas.wallpaper.widget.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that pages one full item at a time (PagerSnapHelper) and reports page events to
 * an {@link OnViewPagerListener}.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    private RecyclerView mRecyclerView;

    /** Direction of the last scroll: above 0 forward, below 0 back. */
    private int mDrift;
    /** Whether onInitComplete was reported for the current RecyclerView. */
    private boolean mInitReported;
    /** The page last reported as selected. */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {

                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mListener != null) {
                        // Direction is the sign of the last dy given to scrollVerticallyBy; 0, as
                        // before any scroll, counts as forward.
                        mListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Cleared so that a list attached again reports init again.
        mInitReported = false;
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mInitReported || getChildCount() == 0 || mRecyclerView == null) {
            return;
        }
        // Set before posting, so another layout pass before the post runs cannot queue a second
        // report.
        mInitReported = true;
        // Reported after the layout pass, so the listener may change the item views.
        mRecyclerView.post(() -> {
            View snapView = mSnapHelper.findSnapView(this);
            if (snapView != null) {
                // Records the start page without calling onPageSelected; the equality check below
                // then skips an idle that settles on that same page.
                mSelectedPosition = getPosition(snapView);
            }
            if (mListener != null) {
                mListener.onInitComplete();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // A drag that snaps back to page 3 while 3 is already selected reports nothing.
        if (position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        if (mListener != null) {
            // With 10 items, only position 9 gives isBottom true.
            mListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before the scroll runs, so views that detach during this scroll are reported with
        // its direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
