/*
 * Shows a list of images, each given as a String source, loading each one through Glide into a
 * zoomable PhotoView. The holder uses the item layout's root view as the PhotoView, so that root
 * must be a PhotoView.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;

public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.image_preview_item);
            // The cast throws ClassCastException if the layout's root is any other view type.
            mPhotoView = ((PhotoView) getItemView());
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            // No error drawable is set here, unlike the grid adapters in this package.
            GlideApp.with(getContext())
                    .load(getItem(position)) // 加载需要展示的图片
                    .into(mPhotoView);       // 将图片设置到这个View上面
        }
    }
}
