/*
 * Shows wallpaper tags in a three-column grid; each cell holds a tag image loaded with Glide and
 * the tag's text. Each holder builds its cell from a fixed layout in its constructor. onBindView
 * then fills it from the item at that position.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.response.WallpaperTypeBean;
import com.raltenia.xaasas.wallpaper.widget.RoundRectImageView;

public class HomeType2Adapter extends AppAdapter<WallpaperTypeBean.WallpaperTagsBean> {

    Context mContext;

    private int mType ;

    public HomeType2Adapter(Context context,int type) {
        super(context);
        this.mContext = context;
        this.mType = type ;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private RoundRectImageView mImageView;
        private TextView item_tag;


        private ViewHolder() {
            super(R.layout.item_home_layout2);
            // Both views are found once per holder and reused for every position the holder is
            // bound to.
            mImageView = findViewById(R.id.iv_image_select_image);
            item_tag = findViewById(R.id.item_tag);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            final WallpaperTypeBean.WallpaperTagsBean item = getItem(position);
            // A failed load shows the loading background drawable instead of leaving the cell
            // without an image.
            GlideApp.with(getContext()).load(item.getImg()).error(R.drawable.image_loading_bg)
                    .into(mImageView);

            // The text from getTags is shown as is, with no formatting applied.
            item_tag.setText(item.getTags());


        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three cells per row, the same count HomeTypeAdapter uses.
        return new GridLayoutManager(context, 3);
    }
}
