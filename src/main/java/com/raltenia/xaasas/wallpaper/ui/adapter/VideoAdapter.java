/*
 * Shows video wallpaper cards, each with a cover image, a like icon and a like count taken from
 * the wallpaper item at that position. The cover loads through Glide with automatic disk caching
 * and falls back to the loading background on error. The like icon is switched by the item's like
 * flag each time the row binds.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends AppAdapter<HomeTypeBean.WallpaperListBean> {

    List<HomeTypeBean.WallpaperListBean> listBeans ;

    public VideoAdapter(Context context, List<HomeTypeBean.WallpaperListBean> listBeans) {
        super(context);

        if (this.listBeans == null) this.listBeans = new ArrayList<>() ;

        this.listBeans = listBeans;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private LinearLayout like_layout;
        private ImageView is_like_iv;
        private TextView like_number;
        private ImageView iv_cover;

        private ViewHolder() {
            super(R.layout.item_video);
            // The four views are found once here; each bind only changes their content.
            like_layout = findViewById(R.id.like_layout);
            is_like_iv = findViewById(R.id.is_like_iv);
            like_number = findViewById(R.id.like_number);
            iv_cover = findViewById(R.id.iv_cover);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            final HomeTypeBean.WallpaperListBean item = getItem(position);

            // A like flag of 0 picks the not-liked icon; any other value, such as 1, picks the
            // liked one.
            is_like_iv.setImageResource(item.getIsLike()==0 ? R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);

            // Appending an empty string turns the count into text, so 7 becomes "7".
            like_number.setText(item.getLikeCnt() + "");


            // Uses the same disk cache strategy and error fallback as HomeTypeAdapter.
            GlideApp.with(getContext()).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.image_loading_bg).into(iv_cover);
        }
    }
}
