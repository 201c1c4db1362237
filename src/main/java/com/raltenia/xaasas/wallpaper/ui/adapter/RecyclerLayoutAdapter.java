/*
 * Shows wallpaper cover images using the banner item layout, with the same wallpaper list items as
 * the home grid. Each bind reads the item at that position and loads its image with Glide, falling
 * back to the loading background if the load fails. Unlike the grid adapters in this package, it
 * does not override generateDefaultLayoutManager.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;

public class RecyclerLayoutAdapter extends AppAdapter<HomeTypeBean.WallpaperListBean> {

    public RecyclerLayoutAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView item_cover;

        private ViewHolder() {
            super(R.layout.banner_item);
            // Found once per holder and reused for each position the holder is bound to.
            item_cover = findViewById(R.id.imageView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {

            final HomeTypeBean.WallpaperListBean item = getItem(position);

            GlideApp.with(getContext()).load(item.getImg()).error(R.drawable.image_loading_bg)
                    .into(item_cover);

        }
    }
}
