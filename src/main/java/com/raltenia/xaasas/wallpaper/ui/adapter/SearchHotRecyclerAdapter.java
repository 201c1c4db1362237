/*
 * Shows hot search words as a list of text rows and reports a tapped word to a listener. Unlike
 * the other adapters here, it extends RecyclerView.Adapter directly and keeps its own word list.
 * loadData replaces that list outright and then redraws every row. Each bind sets the row's word
 * and a click handler; a click does nothing while no listener is set.
 */
package com.raltenia.xaasas.wallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltenia.xaasas.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHotRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the item count is zero until loadData is called.
     */
    private List<String> mBeans = new ArrayList<>();

    private Context mContext;

    public SearchHotRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void loadData(List<String> beans) {
        // The given list is stored by reference, not copied; passing null gives a count of zero
        // through getItemCount.
        this.mBeans = beans;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);


        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myHolder = (MyViewHolder) holder;
        // The word is looked up by position in mBeans, the list last passed to loadData.
        myHolder.text_view.setText(mBeans.get(position));



        // Each bind sets a new click listener, replacing the one left from the holder's previous
        // position.
        myHolder.text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after the
                // row was bound still gets the click.
                if (mOnHotWordClickListener!=null){
                    mOnHotWordClickListener.onHotWordClick(mBeans.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list from loadData counts as zero rows instead of throwing.
        return mBeans != null ? mBeans.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view)
        TextView text_view;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    private OnHotWordClickListener mOnHotWordClickListener;

    /**
     * Passing null turns click reporting off.
     */
    public void setOnHotWordClickListener(OnHotWordClickListener onHotWordClickListener) {
        mOnHotWordClickListener = onHotWordClickListener;
    }

    public interface OnHotWordClickListener {
        void onHotWordClick(String text);
    }


}
