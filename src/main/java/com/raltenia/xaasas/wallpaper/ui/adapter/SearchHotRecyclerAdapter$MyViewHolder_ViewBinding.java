/*
 * Connects a SearchHotRecyclerAdapter.MyViewHolder to its row view. The constructor stores the
 * TextView with id text_view in the holder's text_view field, and unbind clears that field and the
 * target.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class SearchHotRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchHotRecyclerAdapter.MyViewHolder target;

  @UiThread
  public SearchHotRecyclerAdapter$MyViewHolder_ViewBinding(SearchHotRecyclerAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws with a message naming the field if the id is missing or the view found is not a
    // TextView.
    target.text_view = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'text_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotRecyclerAdapter.MyViewHolder target = this.target;
    // A second unbind call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_view = null;
  }
}
