/*
 * Builds a dialog from the vip_dialog layout with a title, a message, two text buttons and an
 * image close control, and routes taps on those controls to an optional listener. The constructor
 * looks up each view once, the setters write text into those views, and onClick matches the tapped
 * view against the same fields to choose a callback. onClick dismisses the dialog itself only for
 * the close text; confirm and the image control leave dismissal to the listener.
 */
package com.raltenia.xaasas.wallpaper.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.SingleClick;

public class VipDialog {
    /**
     * onCancel has an empty default body, so an implementer must supply only onClose and
     * onConfirm.
     */
    public interface OnListener {
        void onClose(BaseDialog dialog);
        void onConfirm(BaseDialog dialog);
        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {

        }
    }
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private TextView mCloseView,mTitle;
        private TextView mUpdateView;
        private TextView mMessageView;
        private ImageView item_colose;

        private OnListener mListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.vip_dialog);
            setAnimStyle(android.R.style.Animation_Toast);

            mCloseView = findViewById(R.id.tv_update_close);
            mUpdateView = findViewById(R.id.tv_update_update);
            item_colose = findViewById(R.id.item_colose);
            mMessageView = findViewById(R.id.item_msg_content);
            mTitle = findViewById(R.id.item_title);

            // Registering the three views sends their taps into onClick below; a view left out
            // here would never reach the listener.
            setOnClickListener(mUpdateView, mCloseView,item_colose);
        }
        /**
         * Resolves the string resource and delegates to the CharSequence overload; the other int
         * setters follow the same pattern.
         */
        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        /**
         * The message goes into mMessageView, which is bound to item_msg_content.
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }
        public Builder setTitle(int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitle.setText(text);
            return this;
        }

        public Builder setClose(int id) {
            return setClose(getString(id));
        }

        public Builder setClose(CharSequence text) {
            mCloseView.setText(text);
            return this;
        }

        public Builder setOK(int id) {
            return setOK(getString(id));
        }

        public Builder setOK(CharSequence text) {
            mUpdateView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
        @SingleClick
        @Override
        public void onClick(View v) {


            if (v == mCloseView) {
                // dismiss is requested before onCancel runs, so the listener receives a dialog
                // that is already closing.
                dismiss();

                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }

            } else if (v == mUpdateView) {

                // mListener stays null until setListener is called; without one, confirm and the
                // image control do nothing.
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }

            }
            else if (v == item_colose) {

                if (mListener != null) {
                    mListener.onClose(getDialog());
                }

            }



        }
    }

}
