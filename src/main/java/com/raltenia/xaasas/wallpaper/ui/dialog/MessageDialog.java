/*
 * Builds a dialog from message_dialog with an optional title, a message and two buttons whose
 * texts the setters fill in. The title starts hidden and shows only after setTitle receives
 * non-empty text. setCancel hides the cancel button together with its divider, which gives a
 * confirm-only dialog. Both buttons route to onClick, which dismisses before calling any listener.
 */
package com.raltenia.xaasas.wallpaper.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;

/**
 * A question with cancel and confirm buttons. A tap on either closes the dialog, then tells the
 * listener.
 */
public final class MessageDialog {

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final View mDividerView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.message_dialog);
            mTitleView = findViewById(R.id.message_dialog_title);
            mMessageView = findViewById(R.id.message_dialog_message);
            mCancelView = findViewById(R.id.message_dialog_cancel);
            mDividerView = findViewById(R.id.message_dialog_divider);
            mConfirmView = findViewById(R.id.message_dialog_confirm);
            // Hidden until setTitle receives text, so a dialog built without a title has no empty
            // title row.
            mTitleView.setVisibility(View.GONE);
            // Both buttons report to the onClick override below.
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * The title; none (hidden) when empty.
         */
        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * The cancel button text; an empty text removes the button.
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // The button and the divider share one visibility, so the divider never shows next to
            // a missing button.
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            mDividerView.setVisibility(visibility);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // dismiss comes before the null check, so either button closes the dialog even when no
            // listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            // Views are compared by identity; any other view that reaches onClick closes the
            // dialog without a callback.
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }
}
