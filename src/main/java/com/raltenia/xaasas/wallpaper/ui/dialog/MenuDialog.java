/*
 * Builds a bottom-anchored, full-width dialog whose RecyclerView lists arbitrary objects, with a
 * separate cancel view below it. The builder is both the adapter's item-click listener and the
 * cancel view's click handler, so every tap goes through it. Each path dismisses first and then
 * calls the optional OnListener. A tapped entry also passes its position and the object at that
 * position.
 */
package com.raltenia.xaasas.wallpaper.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppAdapter;

import java.util.List;

/**
 * A list of entries above a cancel row, at the bottom of the screen. A tap on an entry or on cancel
 * closes the dialog, then tells the listener.
 */
public final class MenuDialog {

    /**
     * @param <T> the type of the entries given to setList
     */
    public interface OnListener<T> {

        /**
         * position indexes the list given to setList, and data is the element at that index.
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * Empty by default, so a listener that only cares about selections need not implement it.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    /**
     * Raw types let one builder hold a listener for any element type; onItemClick hands the
     * adapter's Object item to it unchecked, so a listener declared for a different element class
     * fails with a ClassCastException at that call.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final MenuAdapter mAdapter;
        private final TextView mCancelView;

        private OnListener mListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.menu_dialog);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            RecyclerView recyclerView = findViewById(R.id.menu_dialog_list);
            mCancelView = findViewById(R.id.menu_dialog_cancel);
            mAdapter = new MenuAdapter(activity);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // Registers the cancel view so that its clicks arrive at this builder's onClick
            // override.
            setOnClickListener(mCancelView);
        }

        /**
         * The entries, shown with toString().
         */
        public Builder setList(List<?> data) {
            mAdapter.setData(data);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // dismiss is called before the listener runs, so anything the listener opens comes
            // after the dismiss call.
            dismiss();
            if (mListener != null) {
                // getItem reads the adapter's current data, so the value passed is the entry that
                // was bound at the tapped position.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

        @Override
        public void onClick(View view) {
            // The identity check means that any other view reaching onClick neither closes the
            // dialog nor calls onCancel.
            if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    private static final class MenuAdapter extends AppAdapter<Object> {

        MenuAdapter(Activity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final TextView mTextView;

            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.menu_item_text);
            }

            @Override
            public void onBindView(int position) {
                // String.valueOf shows a null entry as the text "null" instead of throwing.
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }
}
