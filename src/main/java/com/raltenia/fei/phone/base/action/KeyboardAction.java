/*
 * Default helpers that show, hide or toggle the soft keyboard through the InputMethodManager
 * obtained from the view's context. Each one returns without acting on a null view or a null
 * service.
 */
package com.raltenia.fei.phone.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Desc   : 软键盘意图
 */
public interface KeyboardAction {
    /**
     * 显示输入法
     */
    default void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        //获取系统的一个服务
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            // Flags 0 make a plain show request; the system normally acts on it only when the view
            // has input focus.
            manager.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏输入法
     */
    default void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        //获取系统的一个服务
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            // HIDE_NOT_ALWAYS does not hide a keyboard that was opened with SHOW_FORCED.
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    default void toggleSoftInput(View view) {
        if (view == null) {
            return;
        }
        //获取系统的一个服务
        InputMethodManager manager = ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            // Toggling does not target this view; the view only provides the context for the
            // service lookup.
            manager.toggleSoftInput(0, 0);
        }
    }
}
