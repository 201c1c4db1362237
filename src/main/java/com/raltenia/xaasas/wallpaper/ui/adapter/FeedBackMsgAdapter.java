/*
 * Lists feedback messages, one row per item showing its time and content text. onCreateViewHolder
 * inflates the row layout itself and passes the view to MyViewHolder. There, the ButterKnife
 * binding fills mTime and mContent before any bind reads them.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;
import com.raltenia.xaasas.wallpaper.http.response.FeedBackMsgBean;

public class FeedBackMsgAdapter extends AppAdapter<FeedBackMsgBean.FeedbackListBean> {

    Context mContext;

    public FeedBackMsgAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @NonNull
    @Override
    public BaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false attaches nothing yet; the RecyclerView adds the row itself, while parent
        // still supplies the layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_msg_layout, parent, false);

        return new MyViewHolder(view);
    }

    class MyViewHolder extends BaseAdapter.ViewHolder {

        @BindView(R.id.item_msg_time)
        TextView mTime;
        @BindView(R.id.item_msg_content)
        TextView mContent;

        MyViewHolder(View itemView) {
            super(itemView);
            // This has to run in the constructor, because onBindView reads mTime and mContent, and
            // both stay null until this binding sets them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindView(int position) {

            final FeedBackMsgBean.FeedbackListBean feedbackListBean = getItem(position);
            mTime.setText(feedbackListBean.getTime());
            mContent.setText(feedbackListBean.getContent());

        }
    }
}
