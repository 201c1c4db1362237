package com.raltenia.xaasas.wallpaper.app;

import android.content.Context;

import com.raltenia.fei.phone.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items it owns: setData and addData copy the given items, getData gives the
 * adapter's own list. Every change notifies the RecyclerView.
 *
 * @param <T> the item type
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private final List<T> mDataSet = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * @return the adapter's own list (changes to it need a notify call)
     */
    public List<T> getData() {
        return mDataSet;
    }

    /**
     * Replaces the items with a copy of data (none for null).
     */
    public void setData(List<? extends T> data) {
        List<T> copy = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mDataSet.clear();
        mDataSet.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Appends a copy of data (nothing for null or empty).
     */
    public void addData(List<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<T> copy = new ArrayList<>(data);
        int start = mDataSet.size();
        mDataSet.addAll(copy);
        notifyItemRangeInserted(start, copy.size());
    }

    public void clearData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the item at position; an index outside the list is ignored.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mDataSet.size()) {
            return;
        }
        mDataSet.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataSet.size() - position);
    }
}
