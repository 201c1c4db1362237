package com.raltenia.xaasas.wallpaper.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.raltenia.fei.phone.base.BaseFragment;

import okhttp3.Call;

/**
 * Base of the app's pages. The views are bound (ButterKnife) before initView runs. As the default
 * HTTP listener it hands start, failure and end to its activity (wait dialog, toast).
 *
 * @param <A> the activity the page is shown in
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements OnHttpListener<Object> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    @Override
    public void onStart(Call call) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onFail(e);
        } else if (e != null) {
            toast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.onEnd(call);
        }
    }
}
