/*
 * Shows a paged grid of wallpapers of one type and keeps it in step with the server through
 * pull-to-refresh and load-more. onRefresh and onLoadMore set the Refresh flag and pageNo, then
 * getDynamic posts an encrypted request. Its callback either replaces or appends the list, then
 * records IsNextPage to decide whether another page may be requested. A tap copies the loaded
 * items into MainActivity's static fields and opens PlayListActivity with the current page and
 * type.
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
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.GridSpaceDecoration;
import com.raltenia.xaasas.wallpaper.ui.activity.PlayListActivity;
import com.raltenia.xaasas.wallpaper.ui.adapter.HomeTypeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc：首页 动态 (pages api/wallpaper/dynamic; a tap opens the player with home 2)
 */
public class HomeData2Fragment extends AppFragment implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * The type goes into the arguments; onItemClick parses it as an int, so it must hold digits.
     */
    public static HomeData2Fragment newInstance(String type) {
        HomeData2Fragment fragment = new HomeData2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.home_data_sm)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;

    HomeTypeAdapter homeTypeAdapter;

    /**
     * Page last requested; reset to 1 on refresh, raised before each load-more and lowered again
     * if that load fails.
     */
    private int pageNo = 1;
    /**
     * true: the next response replaces the list (refresh); false: it is appended (load more).
     */
    private boolean Refresh = true;
    /**
     * Read from the arguments in initData and sent as the request's type.
     */
    private String mType;
    /**
     * Server flag: 1 means another page exists; 0 ends load-more.
     */
    private int IsNextPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_data;
    }

    @Override
    protected void initView() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Only newInstance sets the arguments bundle; a fragment created any other way gets null
        // from getArguments.
        mType = getArguments().getString("type");
        homeTypeAdapter = new HomeTypeAdapter(getAttachActivity(), mType);
        homeTypeAdapter.setOnItemClickListener(this);
        home_data_list.setAdapter(homeTypeAdapter);
        // With no item animator, the layout animation scheduled after a refresh is the list's only
        // animation.
        home_data_list.setItemAnimator(null);
        // A 2dp gap converted to pixels for the current screen density; for example, 2dp becomes
        // 4px at density 2.0.
        home_data_list.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        // Triggers onRefresh, which loads page 1.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 动态 条目请求
     */
    private void getDynamic() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("type", mType);
        map.put("userId", SharedPreferenceHelper.getUerID(getAttachActivity()));
        // The parameters are serialized by ParamUtil.getParam, encrypted by RUtil.publicEncrypt
        // and sent as the raw text body rather than as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(HomeData2Fragment.this).api(new BaseApi("api/wallpaper/dynamic")).body(requestBody).request(new HttpCallback<HttpData<HomeTypeBean>>(HomeData2Fragment.this) {
            @Override
            public void onSucceed(HttpData<HomeTypeBean> data) {
                // Stored for onLoadMore, which asks for another page only when this value is 1.
                IsNextPage = data.getData().getIsNextPage();
                // 0 means no later page, so the footer switches to its no-more-data state.
                boolean noMoreData = IsNextPage == 0;
                if (Refresh) {
                    // setData replaces the list with page 1's items; addData below appends a later
                    // page after the items already shown.
                    homeTypeAdapter.setData(data.getData().getWallpaperList());
                    home_data_list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                    home_data_list.scheduleLayoutAnimation();
                    // Closes the refresh header after a 1000 ms delay, marking success and passing
                    // on the no-more-data state.
                    smartRefreshLayout.finishRefresh(1000, true, noMoreData);
                } else {
                    homeTypeAdapter.addData(data.getData().getWallpaperList());
                    smartRefreshLayout.finishLoadMore(1000, true, noMoreData);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Logs the global request headers before the default failure handling runs.
                EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                super.onFail(e);
                // A failed load-more asks for the same page again next time.
                if (!Refresh) {
                    pageNo--;
                }
                // Both indicators are finished as failed, whichever one started the request.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Refresh = false;
        // IsNextPage starts at 0, so a load-more before the first successful response goes
        // straight to no-more-data. For example, after page 2 arrives with IsNextPage 1, pageNo
        // becomes 3 and page 3 is requested; if that request fails, onFail sets pageNo back to 2.
        if (IsNextPage == 1) {
            pageNo++;
            getDynamic();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Refresh = true;
        // Restart from the first page; its response then replaces the list.
        pageNo = 1;
        getDynamic();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The items and the tapped index go to the player through MainActivity's static fields.
        MainActivity.datas.clear();
        // The player receives every item loaded so far, and position indexes into that copied
        // list.
        MainActivity.datas.addAll(homeTypeAdapter.getData());
        MainActivity.initPos = position;
        Intent intent = new Intent();
        intent.setClass(getAttachActivity(), PlayListActivity.class);
        // pageNo is the last page this fragment requested, so the player can go on paging from
        // there.
        intent.putExtra("pageNo", pageNo);
        intent.putExtra("type", Integer.parseInt(mType));
        // home 2: the player's load-more pages api/wallpaper/dynamic.
        intent.putExtra("home", 2);
        startActivity(intent);
    }
}
