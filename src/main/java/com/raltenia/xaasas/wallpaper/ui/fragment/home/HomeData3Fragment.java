/*
 * Shows the category grid for one type. A refresh, which also runs once on creation, posts the
 * encrypted user id to the tags endpoint and replaces the adapter's data with the returned tags.
 * There is no paging state, so each refresh reloads the whole list. Tapping a category starts
 * WallpaperDetailActivity with its tag as both TAG and title, plus this tab's type.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.WallpaperTypeBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.GridSpaceDecoration;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperDetailActivity;
import com.raltenia.xaasas.wallpaper.ui.adapter.HomeType2Adapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc：首页 分类 (the category list from api/wallpaper/tags; a tap opens that tag's wallpapers)
 */
public class HomeData3Fragment extends AppFragment implements OnRefreshListener, BaseAdapter.OnItemClickListener {

    /**
     * The type goes into the arguments; it must hold digits (HomeType2Adapter takes it as an int).
     */
    public static HomeData3Fragment newInstance(String type) {
        HomeData3Fragment fragment = new HomeData3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.home_data_sm)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;

    HomeType2Adapter homeType2Adapter;

    /**
     * Kept as the string from the arguments; it is parsed to an int once for the adapter and
     * passed on as a string in onItemClick.
     */
    private String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_data;
    }

    @Override
    protected void initView() {
        // The category list is one page: pull to refresh reloads it, there is no load-more.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Only newInstance sets the arguments; a fragment created any other way gets null from
        // getArguments.
        mType = getArguments().getString("type");
        // The adapter gets the numeric type; for example, "2" becomes 2.
        homeType2Adapter = new HomeType2Adapter(getAttachActivity(), Integer.parseInt(mType));
        homeType2Adapter.setOnItemClickListener(this);
        home_data_list.setAdapter(homeType2Adapter);
        home_data_list.setItemAnimator(null);
        // A 2dp gap between cells converted to pixels; for example, 2dp becomes 6px at density
        // 3.0.
        home_data_list.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        // Triggers onRefresh, which loads the list.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 分类 列表请求
     */
    private void getTags() {
        Map<String, Object> map = new HashMap<>();
        // The request carries only the user id, with neither the type nor a page number, so its
        // body is the same for any type.
        map.put("userId", SharedPreferenceHelper.getUerID(getAttachActivity()));
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(HomeData3Fragment.this).api(new BaseApi("api/wallpaper/tags")).body(requestBody).request(new HttpCallback<HttpData<WallpaperTypeBean>>(HomeData3Fragment.this) {
            @Override
            public void onSucceed(HttpData<WallpaperTypeBean> data) {
                // setData replaces the whole list, since this screen has no load-more to append to
                // it.
                homeType2Adapter.setData(data.getData().getWallpaperTags());
                home_data_list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                home_data_list.scheduleLayoutAnimation();
                // Closes the header after 1000 ms and marks the refresh as successful.
                smartRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onFail(Exception e) {
                EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                super.onFail(e);
                // The data is not touched on failure, so the previous list stays on screen.
                smartRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getTags();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // getItem returns the tag entry bound at the tapped position; its getTags() text is sent
        // twice below.
        String tag = homeType2Adapter.getItem(position).getTags();
        // WallpaperDetailActivity pages api/wallpaper/tags/wallpaper when "TAG" is set. Its "type"
        // must be numeric and not "3" (3 opens the portrait screen), so this tab's own type goes.
        Intent intent = new Intent();
        intent.setClass(getAttachActivity(), WallpaperDetailActivity.class);
        intent.putExtra("TAG", tag);
        intent.putExtra("title", tag);
        intent.putExtra("type", mType);
        startActivity(intent);
    }
}
