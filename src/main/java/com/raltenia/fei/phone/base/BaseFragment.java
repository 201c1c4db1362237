package com.raltenia.fei.phone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of every page. The view is inflated from getLayoutId() (none when it is 0); initView and
 * initData run each time the view has been created, so a page whose view a pager destroyed and
 * recreated sets itself up again. Which pages are resumed is left to the pager adapter
 * (see BaseFragmentAdapter#setLazyMode).
 *
 * @param <A> the activity the page is shown in
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private A mActivity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails at once when the page is put into an activity of another type.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * @return the layout of this page, or 0 for a page without a view
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * @return the activity the page is attached to, null before attach and after detach
     */
    public A getAttachActivity() {
        return mActivity;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    /**
     * Runs the action on the main thread. Actions still waiting when the page is destroyed are
     * dropped.
     */
    public boolean post(Runnable action) {
        return postDelayed(action, 0);
    }

    public boolean postDelayed(Runnable action, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return HANDLER.postAtTime(action, this, SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    public void onDestroy() {
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
