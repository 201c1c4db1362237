/*
 * Computes each item's offsets on every RecyclerView call from its column, its width in spans and
 * whether it sits in the top row, keeping no state but the space. Each column moves
 * space/spanCount of the gap from its left side to its right side, so every column gets the same
 * left plus right total.
 */
package com.raltenia.xaasas.wallpaper.other;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Equal spacing for grids: every gap between items and between the items and the list's edges is
 * space pixels wide, and all columns get the same width. Works with GridLayoutManager,
 * StaggeredGridLayoutManager and (as one column) any other layout manager.
 */
public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public GridSpaceDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not bound has no adapter position, so it gets no
        // offsets from this call.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int column = 0;
        int spanSize = 1;
        boolean firstRow = position == 0;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            // Span group 0 is the first row, which also holds when items wider than one span share
            // that row.
            firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            // The span index is -1 until the view has been given a span, so it is clamped to
            // column 0.
            column = Math.max(0, params.getSpanIndex());
            spanSize = params.isFullSpan() ? spanCount : 1;
            // The first spanCount positions are taken as the top row.
            firstRow = position < spanCount;
        }
        // With spanCount 3 and space 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30.
        // Each column totals 40 and every inner gap is 10+20=30. Integer division can leave a
        // pixel off when space is not a multiple of spanCount.
        outRect.left = mSpace - column * mSpace / spanCount;
        outRect.right = (column + spanSize) * mSpace / spanCount;
        // Every item adds space below itself, so only the top row adds it above, and each gap
        // between rows is counted once.
        outRect.top = firstRow ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
