/*
 * Shows wallpaper creations in a three-column grid, loading each image through Glide and printing
 * its time. An edit-mode value held by the adapter is read by every holder at bind time and
 * decides whether each cell shows its close icon. Changing it through setEditMode redraws the
 * whole grid.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.response.WallpaperBean;
import com.raltenia.xaasas.wallpaper.widget.RoundRectImageView;

public class WallpaperAdapter extends AppAdapter<WallpaperBean.CreationsBean> {
    Context mContext;
    /**
     * Starts in check mode, so close icons stay hidden until setEditMode is called with another
     * value.
     */
    int mEditMode = MYLIVE_MODE_CHECK;
    private static final int MYLIVE_MODE_CHECK = 0;
    public WallpaperAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, which is how the new mode reaches the
     * holders' close icons.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new GridLayoutManager(context,3);
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private RoundRectImageView mImageView;
        private TextView item_time;
        private ImageView item_close;

        private ViewHolder() {
            super(R.layout.item_home_layout3);
            mImageView = findViewById(R.id.iv_image_select_image);
            item_time = findViewById(R.id.item_time);
            item_close = findViewById(R.id.item_close);
        }

        @Override
        public void onBindView(int position) {
            WallpaperBean.CreationsBean creationsBean = getItem(position);
            // If loading fails, the loading background drawable is shown instead.
            GlideApp.with(getContext()).load(creationsBean.getImg()).error(R.drawable.image_loading_bg).into(mImageView);
            item_time.setText(creationsBean.getTime());
            // Any value other than zero counts as edit mode: setEditMode(1) shows the close icon
            // on every cell, and setEditMode(0) hides it again.
            if(mEditMode == MYLIVE_MODE_CHECK){
                item_close.setVisibility(View.GONE);
            }else{
                item_close.setVisibility(View.VISIBLE);
            }
        }
    }
}
