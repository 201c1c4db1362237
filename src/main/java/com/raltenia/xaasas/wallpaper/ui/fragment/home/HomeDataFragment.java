/*
 * Shows a paged grid of wallpapers of one type, which comes from the fragment arguments.
 * Pull-to-refresh and load-more from the SmartRefreshLayout both go through getIndexRec, which
 * posts the page request. onSucceed then replaces or appends adapter data after a 1000 ms delay.
 * The fields pageNo, Refresh and IsNextPage carry the paging state between these callbacks. A
 * tapped item copies the adapter data into MainActivity.datas and opens PlayListActivity.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc：首页
 */
public class HomeDataFragment extends AppFragment implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * initData reads the type back from the arguments, which are null for a fragment built without
     * this method.
     */
    public static HomeDataFragment newInstance(String type){
        HomeDataFragment homeDataFragment=new HomeDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        homeDataFragment.setArguments(bundle);
        return homeDataFragment;
    }

    @BindView(R.id.home_data_sm)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;

    HomeTypeAdapter homeTypeAdapter;

    /**
     * Each non-empty page is appended here in onSucceed.
     */
    List<HomeTypeBean.WallpaperListBean> list;
    /**
     * Page to request: onRefresh sets it to 1, onLoadMore raises it, and a failed load-more lowers
     * it again.
     */
    private int pageNo = 1;
    /**
     * True when the running request came from onRefresh, false from onLoadMore. It picks replace
     * or append in onSucceed and whether onFail rolls pageNo back.
     */
    private boolean Refresh = true;
    private String mType;
    /**
     * The last response's isNextPage, or 0 after an empty page. onLoadMore only requests when it
     * is 1, and it starts at 0.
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
        list = new ArrayList<>();
        mType = getArguments().getString("type");
        homeTypeAdapter = new HomeTypeAdapter(getAttachActivity(),mType);
        homeTypeAdapter.setOnItemClickListener(this);
        home_data_list.setAdapter(homeTypeAdapter);
        home_data_list.setItemAnimator(null);
        // Converts 2 dp to pixels; at density 3 the spacing is 6 px.
        home_data_list.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));

        // Triggers onRefresh through the listener set in initView, which fetches page 1, so mType
        // and the adapter must already be set.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 首页 条目请求
     */
    private void getIndexRec(){
        Map<String,Object> map = new HashMap<>();
        map.put("phoneType","Android");
        map.put("pageNo",pageNo);
        map.put("type",mType);
        map.put("userId",SharedPreferenceHelper.getUerID(getAttachActivity()));
        // The map is turned into a string by ParamUtil.getParam and encrypted with
        // RUtil.publicEncrypt, then sent as a text body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
         EasyHttp.post(HomeDataFragment.this).api(new BaseApi("api/wallpaper/index/rec")).body(requestBody).request(new HttpCallback<HttpData<HomeTypeBean>>(HomeDataFragment.this) {
             @Override
             public void onSucceed(HttpData<HomeTypeBean> data) {
                 // A missing or empty list ends both indicators and the paging. Adapter data and
                 // list stay as they were.
                 if (data.getData().getWallpaperList() == null || data.getData().getWallpaperList().size() <= 0){
                     IsNextPage = 0;
                     smartRefreshLayout.finishRefresh(1000);
                     smartRefreshLayout.finishLoadMoreWithNoMoreData();
                     return;
                 }
                 list.addAll(data.getData().getWallpaperList());
                 IsNextPage = data.getData().getIsNextPage();
                 if (Refresh){
                     // The adapter empties at once, and the new page appears 1000 ms later with
                     // the fall_down_layout animation, as the refresh header closes.
                     homeTypeAdapter.clearData();
                     postDelayed(() -> {
                         homeTypeAdapter.setData(data.getData().getWallpaperList());
                         LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout);
                         home_data_list.setLayoutAnimation(animation);
                         home_data_list.scheduleLayoutAnimation();
                     }, 1000);
                     smartRefreshLayout.finishRefresh(1000);
                 }else{
                     // The page is appended after the same 1000 ms delay that closes the load-more
                     // footer.
                     postDelayed(() -> homeTypeAdapter.addData(data.getData().getWallpaperList()),1000);
                     smartRefreshLayout.finishLoadMore(1000);
                 }
                 // An isNextPage of 0 marks the end, so the footer stops offering load-more.
                 if (data.getData().getIsNextPage() == 0){
                     smartRefreshLayout.finishLoadMoreWithNoMoreData();
                 }
             }

             @Override
             public void onFail(Exception e) {
                 EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                 super.onFail(e);
                 // A failed load-more asks for the same page again next time.
                 if (!Refresh){
                     pageNo--;
                 }
                 // Both indicators are finished, since either one may be running.
                 smartRefreshLayout.finishRefresh(1000);
                 smartRefreshLayout.finishLoadMore(1000);
             }
         });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Refresh = false;
        // With IsNextPage 1 and pageNo 2, page 3 is requested. Otherwise no request is made and
        // the footer shows no more data.
        if (IsNextPage == 1){
            pageNo++;
            getIndexRec();
        }else{
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Refresh = true;
        pageNo = 1;
        getIndexRec();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // MainActivity.datas is replaced by the adapter's items and initPos by the tapped index
        // before PlayListActivity starts. Integer.parseInt throws NumberFormatException if mType
        // is not numeric.
        MainActivity.datas.clear();
        MainActivity.datas.addAll(homeTypeAdapter.getData());
        MainActivity.initPos = position;
        Intent intent  = new Intent();
        intent.setClass(getAttachActivity(),PlayListActivity.class);
        intent.putExtra("pageNo",pageNo);
        intent.putExtra("type",Integer.parseInt(mType));
        intent.putExtra("home",1);
        startActivity(intent);
    }
}
