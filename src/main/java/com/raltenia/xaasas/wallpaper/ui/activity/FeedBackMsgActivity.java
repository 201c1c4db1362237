/*
 * Lists the current user's feedback messages. initView sets up a vertical RecyclerView with
 * FeedBackMsgAdapter and then requests the list for the stored user id. The request body is that
 * id, joined into a string by ParamUtil.getParam and passed through RUtil.publicEncrypt. The
 * response's feedback list is appended to the adapter.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.FeedBackMsgBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.adapter.FeedBackMsgAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedBackMsgActivity extends AppActivity {
    /**
     * Created in initView before the request starts, so onSucceed always has an adapter to fill.
     */
    FeedBackMsgAdapter feedBackMsgAdapter;
    @BindView(R.id.feed_back_msg_recycler)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back_msg;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        feedBackMsgAdapter = new FeedBackMsgAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(feedBackMsgAdapter);
        // Called once per creation of the activity; nothing else here refreshes the list.
        getFeedBackMsg();
    }

    private void getFeedBackMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        String param = ParamUtil.getParam(map);
        String result = RUtil.publicEncrypt(param);
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), result);
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/feedback/msg"))
                .body(body)
                .request(new HttpCallback<HttpData<FeedBackMsgBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FeedBackMsgBean> data) {
                        // addData appends rather than replaces, and runs only on success. On
                        // failure the list stays empty and the base callback handles the error.
                        feedBackMsgAdapter.addData(data.getData().getFeedbackList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
