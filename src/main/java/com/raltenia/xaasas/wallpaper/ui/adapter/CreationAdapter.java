/*
 * Shows a two-column grid of creation items, each with a cover image loaded through Glide, a time
 * label and a close icon. The adapter keeps one edit-mode value that every row reads when it
 * binds. setEditMode stores a new mode and then redraws all rows, so the close icon shows or hides
 * on every row at once. Rows are filled by position from the items that getItem reads.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.response.CreationBean;
import com.raltenia.xaasas.wallpaper.widget.RoundRectImageView;

public class CreationAdapter extends AppAdapter<CreationBean.CreationsBean> {

    Context mContext;

    public CreationAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Only this value hides the close icon; any other mode value passed to setEditMode makes it
     * visible.
     */
    private static final int MYLIVE_MODE_CHECK = 0; // 默认模式，不显示关闭按钮

    int mEditMode = MYLIVE_MODE_CHECK;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    //设置模式
    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
        // Rows read mEditMode only when they are bound again. Without this full refresh, rows
        // already on screen would keep their old close-icon state.
        notifyDataSetChanged();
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

        @SuppressLint("CheckResult")
        @Override
        public void onBindView(int position) {
            final CreationBean.CreationsBean item = getItem(position);
            // If the cover fails to load, the loading background drawable is shown in its place.
            GlideApp.with(getContext()).load(item.getCover()).error(R.drawable.image_loading_bg)
                    .into(mImageView);

            item_time.setText(item.getTime());

            // Example: after setEditMode(1), every bound row takes the else branch and shows
            // item_close. After setEditMode(0), the icon is set to GONE, so it also gives up its
            // layout space.
            if (mEditMode == MYLIVE_MODE_CHECK) {
                item_close.setVisibility(View.GONE);
            } else {
                item_close.setVisibility(View.VISIBLE);
            }



        }
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Two cells per row, where the home grids in this package use three.
        return new GridLayoutManager(context, 2);
    }
}
