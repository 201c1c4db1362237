/*
 * Shows wallpapers in a three-column grid. Each cell loads its image through Glide with automatic
 * disk caching and shows a video marker when the item has a video URL. The like counter appears
 * only when the adapter was created with the type string "3". That type is fixed at construction
 * and read on every bind.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.widget.RoundRectImageView;

public class HomeTypeAdapter extends AppAdapter<HomeTypeBean.WallpaperListBean> {

    Context mContext;
    /**
     * Must not be null, because onBindView calls equals on it for every row.
     */
    private String mType;

    public HomeTypeAdapter(Context context, String type) {
        super(context);
        this.mContext = context;
        this.mType = type;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private RoundRectImageView mImageView;
        private ImageView is_video;
        private TextView item_like_number;
        private ConstraintLayout constraintLayout;


        private ViewHolder() {
            super(R.layout.item_home_layout);
            mImageView = findViewById(R.id.iv_image_select_image);
            is_video = findViewById(R.id.is_video);
            item_like_number = findViewById(R.id.item_like_number);
            constraintLayout = findViewById(R.id.like_layout);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            final HomeTypeBean.WallpaperListBean item = getItem(position);
            // AUTOMATIC lets Glide decide what to keep in its disk cache for this source; the
            // error drawable replaces a failed load.
            GlideApp.with(getContext()).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.image_loading_bg).into(mImageView);

            // A null or empty video URL both count as no video and hide the marker; any other
            // value shows it.
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                is_video.setVisibility(View.GONE);
            } else {
                is_video.setVisibility(View.VISIBLE);
            }

            // This is an exact string match: only "3" shows the like layout, while values such as
            // "03" or " 3" hide it.
            if (mType.equals("3")) {
                constraintLayout.setVisibility(View.VISIBLE);
                // Appending an empty string turns the count into text, so 12 becomes "12" and
                // setText receives text rather than a number.
                item_like_number.setText(item.getLikeCnt() + "");
            } else {
                // GONE hides the like layout and also frees the space it would take up.
                constraintLayout.setVisibility(View.GONE);
            }


        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }
}
