package com.raltenia.xaasas.wallpaper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.raltenia.xaasas.wallpaper.R;

/**
 * A status panel (widget_status_layout: spinner, icon and text) drawn over the content, driven by
 * StatusAction. Used empty, as an overlay above the content, it is GONE while hidden; when it wraps
 * content children, only the panel is hidden and the content stays.
 */
public class StatusLayout extends FrameLayout {

    /** Default icons and texts of the states StatusAction shows. */
    @DrawableRes
    public static final int ICON_EMPTY = android.R.drawable.ic_menu_gallery;
    @DrawableRes
    public static final int ICON_ERROR = android.R.drawable.ic_menu_report_image;
    public static final String HINT_LOADING = "加载中...";
    public static final String HINT_EMPTY = "暂无数据";
    public static final String HINT_ERROR = "网络错误，请点击重试";

    private View mPanel;
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;
    private OnClickListener mRetryListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            // An empty overlay takes no space and no touches until something is shown.
            setVisibility(GONE);
        }
    }

    private void ensurePanel() {
        if (mPanel != null) {
            return;
        }
        mPanel = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
        mProgressView = mPanel.findViewById(R.id.status_layout_progress);
        mIconView = mPanel.findViewById(R.id.status_layout_icon);
        mHintView = mPanel.findViewById(R.id.status_layout_hint);
        // Always clickable, so taps never reach the content below the panel.
        mPanel.setClickable(true);
        mPanel.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
        // Added last, so it is drawn above any content children.
        addView(mPanel);
    }

    /**
     * Shows the panel (with whatever state was set last).
     */
    public void show() {
        ensurePanel();
        mPanel.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the panel; the layout itself goes GONE unless it holds content.
     */
    public void hide() {
        if (mPanel != null) {
            mPanel.setVisibility(GONE);
        }
        if (getChildCount() <= (mPanel == null ? 0 : 1)) {
            setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE && mPanel != null && mPanel.getVisibility() == VISIBLE;
    }

    /**
     * Switches between the loading spinner and the icon.
     */
    public void setLoading(boolean loading) {
        ensurePanel();
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
        mIconView.setVisibility(loading || mIconView.getDrawable() == null ? GONE : VISIBLE);
    }

    public void setIcon(@DrawableRes int id) {
        setIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(Drawable drawable) {
        ensurePanel();
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(drawable == null || mProgressView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void setHint(@StringRes int id) {
        setHint(getResources().getString(id));
    }

    public void setHint(CharSequence text) {
        ensurePanel();
        mHintView.setText(text);
        mHintView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Called on a tap on the panel; null for none.
     */
    public void setOnRetryListener(OnClickListener listener) {
        mRetryListener = listener;
    }
}
