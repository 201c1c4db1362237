/*
 * Connects EmojiDownloadActivity's recyclerView field to the view with id content_rv under a root
 * view. It also sends debounced clicks on dowunLoadLayout to the activity's OnClick. unbind clears
 * the field and the listener and throws if called again.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltenia.xaasas.wallpaper.R;

public class EmojiDownloadActivity_ViewBinding implements Unbinder {
  private EmojiDownloadActivity target;
  private View dowunLoadLayout;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set.
   */
  public EmojiDownloadActivity_ViewBinding(EmojiDownloadActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public EmojiDownloadActivity_ViewBinding(final EmojiDownloadActivity target, View source) {
    this.target = target;

    View view;
    // Throws when content_rv is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dowun_load_layout, "method 'OnClick'");
    dowunLoadLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmojiDownloadActivity target = this.target;
    // target is nulled on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    dowunLoadLayout.setOnClickListener(null);
    dowunLoadLayout = null;
  }
}
