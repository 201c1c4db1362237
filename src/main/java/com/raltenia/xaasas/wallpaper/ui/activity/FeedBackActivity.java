/*
 * Collects a feedback text and a phone number, checks them, and posts them to the feedback
 * endpoint as one encrypted body. initView caps the text at maxLength, keeps a live counter in
 * step with it, and makes the title bar's right view open FeedBackMsgActivity. The submit click
 * checks the content first, then that a phone number is present, then its format. It stops at the
 * first failure. On success the screen closes after one second.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.util.VerifyUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedBackActivity extends AppActivity {
    @BindView(R.id.mobile_et)
    TextView mPhone;
    @BindView(R.id.input_et2)
    EditText mInputEt;
    @BindView(R.id.count_tv2)
    TextView mCountTv;
    @BindView(R.id.submit_feed)
    TextView submit_feed;

    /**
     * Shared by the length filter and the counter so both use the same cap. Typing into a field
     * that already holds 300 characters adds nothing, and the counter reads 300/300.
     */
    private int maxLength = 300;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including paste and delete, so the counter follows the
                // real length: for 12 characters it shows 12/300. It counts untrimmed text, unlike
                // the submit check.
                mCountTv.setText(s.length() + "/" + maxLength);
            }
        });
        // LengthFilter cuts off input that would push the text past maxLength, so the counter's
        // first number never exceeds its second.
        mInputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FeedBackMsgActivity.class);
            }
        });


    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.submit_feed)
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.submit_feed:
                // Trimmed so that input made only of spaces counts as empty and is rejected.
                String content = mInputEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toast("请输入反馈内容");
                    return;
                }
                String phone = mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("手机号不能为空");
                    return;
                }
                // Only a non-empty, trimmed number reaches this format check, and each failed
                // check toasts its own hint and returns before any request is built.
                if (!VerifyUtils.isPhoneNum(phone)) {
                    toast("手机号格式不正确");
                    return;
                }
                // The three fields are joined into one string by ParamUtil.getParam, passed
                // through RUtil.publicEncrypt and sent as the raw body, so the server gets no
                // separate form fields.
                Map<String, Object> map = new HashMap<>();
                map.put("contact", phone);
                map.put("content", content);
                map.put("userId", SharedPreferenceHelper.getUerID(this));
                String param = ParamUtil.getParam(map);
                String result = RUtil.publicEncrypt(param);
                RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), result);
                EasyHttp.post(this)
                        .api(new BaseApi("api/wallpaper/feedback"))
                        .body(body)
                        .request(new HttpCallback<HttpData<BaseBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<BaseBean> data) {
                                toast("提交成功，等待反馈");
                                // The one-second delay leaves the success toast visible before the
                                // activity closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            finish();
                                        } catch (Exception e) {
                                            finish();
                                        }

                                    }
                                }, 1000);
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Failure handling is left to the base HttpCallback. Nothing here
                                // calls finish, so the screen stays open and the user can submit
                                // again.
                                super.onFail(e);

                            }
                        });
        }

    }
}
