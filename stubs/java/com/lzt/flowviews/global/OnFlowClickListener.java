// Stand-in (no registry serves this library): the FlowViews library's OnFlowClickListener, written from the app's callers.
package com.lzt.flowviews.global;

import android.view.View;

/** Tap on one item of a FlowView; override {@link #onClickedView}. */
public class OnFlowClickListener {

    /**
     * @param view             the tapped item view
     * @param object           the item's text
     * @param position         the item's index
     * @param hasSelectedCount how many items are selected after the tap (0 when selection is off)
     */
    public void onClickedView(View view, Object object, int position, int hasSelectedCount) {
    }
}
