/*
 * Shows share targets, with each row pairing a name and an icon resource taken from a
 * ShareLayoutBean. Rows come from the item_share_layout layout and are filled by position from the
 * adapter's items. The icon is set as the view's background rather than as its image.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.response.ShareLayoutBean;

import java.util.ArrayList;
import java.util.List;

public class ShareRecyclerAdapter extends AppAdapter<ShareLayoutBean> {


    private List<ShareLayoutBean> mBeans = new ArrayList<>();

    private Context mContext;

    public ShareRecyclerAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @NonNull
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder();
    }

    class MyViewHolder extends BaseAdapter.ViewHolder {

        View mContentLl;
        ImageView mContentIv;
        TextView mContentTv;

        MyViewHolder() {
            super(R.layout.item_share_layout);
            // The views are found on itemView once, when the holder is created, and reused for
            // each binding.
            mContentLl = itemView.findViewById(R.id.content_ll);
            mContentIv = itemView.findViewById(R.id.content_iv);
            mContentTv = itemView.findViewById(R.id.content_tv);
        }


        @Override
        public void onBindView(int position) {
            final ShareLayoutBean item = getItem(position);
            mContentTv.setText(item.name);
            // The id goes to setBackgroundResource, so the icon is drawn as a background stretched
            // to the view's bounds; an id of 0 removes the background.
            mContentIv.setBackgroundResource(item.resId);
        }
    }



}
