/*
 * Lets a presenter push filter and transfer lists to a screen and fetch its GL view and Activity.
 */
package com.raltenia.xaasas.wallpaper.help;

import android.app.Activity;

import com.hw.photomovie.render.GLTextureView;

import java.util.List;

public interface IDemoView {

    void setFilters(List<FilterItem> filterList);

    void setTransfers(List<TransferItem> transfers);

    GLTextureView getGLView();

    Activity getActivity();
}
