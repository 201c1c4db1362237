package com.raltenia.fei.phone.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders bind themselves (ViewHolder#onBindView). It dispatches item
 * and child-view clicks with the holder's current position, and gives a RecyclerView without a
 * LayoutManager the one generateDefaultLayoutManager returns when the adapter is attached.
 *
 * @param <VH> the holder type
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * A tap on an item view.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /**
     * A tap on a child view of an item, registered by id with setOnChildClickListener.
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }

    private final Context mContext;

    /** The RecyclerView the adapter is attached to, null while detached. */
    private RecyclerView mRecyclerView;

    private OnItemClickListener mItemClickListener;

    /** Child click listeners by child view id. */
    private final SparseArray<OnChildClickListener> mChildClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.registerClicks();
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /**
     * The LayoutManager given to a RecyclerView that has none when this adapter is attached.
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        registerVisibleClicks();
    }

    /**
     * Listens to taps on the child view with this id in every item. It may be set before or after
     * the adapter is given to the RecyclerView.
     */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        if (listener == null) {
            mChildClickListeners.remove(id);
        } else {
            mChildClickListeners.put(id, listener);
        }
        registerVisibleClicks();
    }

    /** Wires the listeners into holders that are already bound. */
    private void registerVisibleClicks() {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof BaseAdapter<?>.ViewHolder) {
                ((BaseAdapter<?>.ViewHolder) holder).registerClicks();
            }
        }
    }

    private View inflate(@LayoutRes int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mRecyclerView, false);
    }

    /**
     * Members a holder offers its subclasses. They live outside the generic adapter so that holders
     * declared as subclasses of the raw {@code BaseAdapter.ViewHolder} keep the generic
     * findViewById.
     */
    abstract static class HolderViews extends RecyclerView.ViewHolder {

        HolderViews(View itemView) {
            super(itemView);
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        public final View getItemView() {
            return itemView;
        }
    }

    /**
     * Holder of one item view.
     */
    public abstract class ViewHolder extends HolderViews {

        private final View.OnClickListener mClickDispatcher = this::dispatchClick;

        /**
         * Inflates the layout with the RecyclerView as parent (for its layout params).
         */
        public ViewHolder(@LayoutRes int layoutId) {
            this(inflate(layoutId));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the item at this position.
         */
        public abstract void onBindView(int position);

        void registerClicks() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(mClickDispatcher);
            }
            for (int i = 0; i < mChildClickListeners.size(); i++) {
                View child = itemView.findViewById(mChildClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(mClickDispatcher);
                }
            }
        }

        private void dispatchClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            OnChildClickListener listener = mChildClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(mRecyclerView, view, position);
            }
        }
    }
}
