/*
 * Shows a paged grid of wallpapers with pull-to-refresh and load-more. The intent supplies type,
 * title and TAG. An empty TAG loads by type from api/wallpaper/index/material; otherwise it loads
 * from api/wallpaper/tags/wallpaper by tag. The listener methods set Refresh and pageNo before
 * each request. The response callbacks read them to decide between replacing and appending, and
 * store IsNextPage to gate the next load-more. Tapping an item copies the current list and
 * position into MainActivity's static fields and opens a portrait or play-list screen.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.GridSpaceDecoration;
import com.raltenia.xaasas.wallpaper.ui.adapter.HomeTypeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WallpaperDetailActivity extends AppActivity implements  OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * True during pull-to-refresh and false during load-more; the response callbacks read it to
     * replace or append and to decide whether a failure rolls pageNo back.
     */
    private boolean Refresh = true;
    /**
     * One-based page number; refresh resets it to 1 and load-more raises it before the request.
     */
    private int pageNo = 1;
    HomeTypeAdapter homeTypeAdapter;
    /**
     * 1 means the server has another page. It starts at 0, so a load-more before any successful
     * response only shows the no-more-data state.
     */
    private int IsNextPage;
    private String mType;
    @BindView(R.id.home_data_sm)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;
    /**
     * Empty or null chooses the type-based endpoint; any other value chooses the tag endpoint in
     * both onRefresh and onLoadMore.
     */
    private String tag ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_detail;
    }

    @Override
    protected void initView() {
        mType=getIntent().getStringExtra("type");
        getTitleBar().getLeftView().setText(getIntent().getStringExtra("title"));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        tag=getIntent().getStringExtra("TAG");
    }


    @Override
    protected void initData() {
        homeTypeAdapter = new HomeTypeAdapter(this,"1");
        homeTypeAdapter.setOnItemClickListener(this);
        home_data_list.setAdapter(homeTypeAdapter);
        home_data_list.setItemAnimator(null);
        // Converts 3 dp to pixels for the grid spacing, for example 9 px on a density-3 screen
        // (cast truncates).
        home_data_list.addItemDecoration(new GridSpaceDecoration((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()))); //添加分割线
        // autoRefresh triggers onRefresh, which loads page 1 for the first fill.
        smartRefreshLayout.autoRefresh();
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        Refresh = false;
        if (IsNextPage == 1) {
            pageNo++;
            if(TextUtils.isEmpty(tag)){
                getIndexMaterial();
            }else{
                getTagsWallpaper();
            }

        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Refresh = true;
        pageNo = 1;
        if(TextUtils.isEmpty(tag)){
            getIndexMaterial();
        }else{
            getTagsWallpaper();
        }



    }
    /**
     * Requests the current pageNo for mType and the user id, with the body built by
     * ParamUtil.getParam and RUtil.publicEncrypt.
     */
    private void getIndexMaterial() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("type", mType);
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/index/material"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> result) {
                        IsNextPage = result.getData().getIsNextPage();
                        if (Refresh) {
                            // The adapter empties at once, and the new list with its fall-down
                            // layout animation arrives after 1000 ms, matching the 1000 ms delay
                            // on finishRefresh.
                            homeTypeAdapter.clearData();
                            postDelayed(() -> {
                                homeTypeAdapter.setData(result.getData().getWallpaperList());
                                home_data_list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                                home_data_list.scheduleLayoutAnimation();
                            }, 1000);
                            smartRefreshLayout.finishRefresh(1000);
                        } else {
                            // Appended rows also arrive after one second, in step with
                            // finishLoadMore(1000).
                            postDelayed(() -> {
                                homeTypeAdapter.addData(result.getData().getWallpaperList());

                            }, 1000);
                            smartRefreshLayout.finishLoadMore(1000);
                        }
                        // Runs after a refresh too, so a single-page result disables load-more at
                        // once.
                        if (result.getData().getIsNextPage() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // A failed load-more asks for the same page again next time.
                        if (!Refresh) {
                            pageNo--;
                        }
                        // Both finish calls run, so whichever indicator is active stops in its
                        // failed state.
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });

    }
    /**
     * Same flow as getIndexMaterial, but it sends tags in place of type and posts to the tag
     * endpoint.
     */
    private void getTagsWallpaper() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("tags", tag);
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/tags/wallpaper"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> result) {
                        IsNextPage = result.getData().getIsNextPage();
                        if (Refresh) {
                            homeTypeAdapter.clearData();
                            postDelayed(() -> {
                                homeTypeAdapter.setData(result.getData().getWallpaperList());
                                home_data_list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.fall_down_layout));
                                home_data_list.scheduleLayoutAnimation();
                            }, 1000);
                            smartRefreshLayout.finishRefresh(1000);
                        } else {
                            postDelayed(() -> {
                                homeTypeAdapter.addData(result.getData().getWallpaperList());

                            }, 1000);
                            smartRefreshLayout.finishLoadMore(1000);
                        }
                        if (result.getData().getIsNextPage() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // A failed load-more asks for the same page again next time.
                        if (!Refresh) {
                            pageNo--;
                        }
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });

    }
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent =new Intent();
        // The static list is replaced with everything loaded so far, and initPos marks the tapped
        // item, so the next screen sees the same list.
        MainActivity.datas.clear();
        MainActivity.datas.addAll(homeTypeAdapter.getData());
        MainActivity.initPos=position;
        // Type "3" opens PortraitDetailActivity with the item's like state, like count and id.
        // Other types open PlayListActivity, where Integer.parseInt needs mType to be numeric.
        if(mType.equals("3")){
            intent.setClass(this,PortraitDetailActivity.class);
            intent.putExtra("isLike",homeTypeAdapter.getItem(position).getIsLike());
            intent.putExtra("likeCnt",homeTypeAdapter.getItem(position).getLikeCnt());
            intent.putExtra("wallpaperId",homeTypeAdapter.getItem(position).getWallpaperId());
            startActivity(intent);
        }else{
            intent.setClass(this,PlayListActivity.class);
            // Passes the last page loaded here, which with tag and home lets PlayListActivity
            // continue from the same point.
            intent.putExtra("pageNo", pageNo);
            intent.putExtra("type", Integer.parseInt(mType));
            // home is 5 without a tag and 3 with one, matching the endpoint this screen used.
            intent.putExtra("home", TextUtils.isEmpty(tag) ? 5 : 3);
            intent.putExtra("tag",tag);
            startActivity(intent);
        }
    }
}
