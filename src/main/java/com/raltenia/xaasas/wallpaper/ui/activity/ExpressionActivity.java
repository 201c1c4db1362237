/*
 * Fetches the emoji category list for the stored user id and builds one EmojiFragment page per
 * returned entry in a pager with a tab indicator. The adapter starts empty in initView and is
 * attached to the pager only when the request succeeds, so on failure the pager has no adapter.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.fei.phone.base.BaseFragmentAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.EmojiBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.fragment.EmojiFragment;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExpressionActivity extends AppActivity {

    @BindView(R.id.vp_home_pager)
    ViewPager vp_home_pager;
    @BindView(R.id.dynamic_pager_indicator1)
    DynamicPagerIndicator dynamicPagerIndicator;
    private BaseFragmentAdapter<AppFragment<?>> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expression;
    }

    @Override
    protected void initView() {
        // Fragments are added asynchronously in onSucceed, after this empty adapter exists.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        getEmoji();
    }

    @Override
    protected void initData() {}

    /**
     *  获取表情数据
     */
    private void getEmoji(){

        Map<String,String> map = new HashMap<>();

        // The id is read from shared preferences and is the only request parameter.
        map.put("userId", SharedPreferenceHelper.getUerID(this));

        // The body is the output of RUtil.publicEncrypt applied to ParamUtil.getParam(map), sent
        // as text/html in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));

        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/emoji"))
                .body(body)
                .request(new HttpCallback<HttpData<EmojiBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EmojiBean> data) {
                        // Each entry string is both the fragment's argument and its tab title. An
                        // empty list adds no pages but still attaches the empty adapter.
                        for (int i = 0; i<data.getData().getEmojis().size();i++){
                            mPagerAdapter.addFragment( EmojiFragment.newInstance(data.getData().getEmojis().get(i)),data.getData().getEmojis().get(i));
                        }

                        // The adapter and indicator are linked only after every page is added, so
                        // the indicator builds its tabs from the full list.
                        vp_home_pager.setAdapter(mPagerAdapter);
                        dynamicPagerIndicator.setViewPager(vp_home_pager);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the client's global headers before the default failure handling
                        // runs.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }
                });
    }
}
