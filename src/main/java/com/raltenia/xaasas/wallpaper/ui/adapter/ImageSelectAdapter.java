/*
 * Binds each image path to a grid cell, loading the picture with Glide and ticking the cell's
 * checkbox when the path is in the selection list. The adapter never changes that list and only
 * reads it at bind time, so after the owner edits it the affected items must be rebound for their
 * checkboxes to follow.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;

import java.util.List;

/**
 * Three-column grid of image paths for ImageSelectActivity. A cell is checked while its path is in
 * the picked list the activity owns.
 */
public final class ImageSelectAdapter extends AppAdapter<String> {

    /**
     * The same list object the caller passed in, not a copy, so contains() sees the owner's later
     * additions and removals.
     */
    private final List<String> mSelectImages;

    public ImageSelectAdapter(Context context, List<String> selectImages) {
        super(context);
        mSelectImages = selectImages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final ImageView mImageView;
        private final CheckBox mCheckBox;

        private ViewHolder() {
            super(R.layout.image_select_item);
            mImageView = findViewById(R.id.iv_image_select_image);
            mCheckBox = findViewById(R.id.cb_image_select_check);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            String path = getItem(position);
            // A failed load shows image_loading_bg instead of the picture.
            GlideApp.with(getContext()).load(path).error(R.drawable.image_loading_bg).into(mImageView);
            // contains compares path strings with equals, so a path that appears twice in the data
            // shows checked in both cells.
            mCheckBox.setChecked(mSelectImages.contains(path));
        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }
}
