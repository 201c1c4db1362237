/*
 * Shows a paged grid of emoji items for one tag, loaded by an encrypted POST to the tags/emoji
 * endpoint. Setup is split in two: initView attaches the refresh listener, and initData builds the
 * adapter and starts the first refresh, which calls onRefresh. onRefresh and onLoadMore set pageNo
 * and the Refresh flag, which the request callback reads to replace or append rows. On a tap, the
 * whole loaded list and the tapped index are copied into static MainActivity fields before
 * EmojiDownloadActivity starts.
 */
package com.raltenia.xaasas.wallpaper.ui.fragment;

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
import com.raltenia.xaasas.wallpaper.ui.activity.EmojiDownloadActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.ExpressionActivity;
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

public class EmojiFragment extends AppFragment<ExpressionActivity> implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private String mType;
    @BindView(R.id.home_data_sm)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;
    /**
     * True for a refresh and false for a load-more; the callback uses it to choose set or append,
     * and on failure to decide whether to step pageNo back.
     */
    private boolean Refresh = true;
    List<HomeTypeBean.WallpaperListBean> list;
    HomeTypeAdapter homeTypeAdapter;
    /**
     * Taken from each non-empty response, where 1 means another page exists; its starting value of
     * 0 makes an early load-more report no more data.
     */
    private int IsNextPage;
    private int pageNo = 1;


    public static EmojiFragment newInstance(String type) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        mType = getArguments().getString("type");
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        mType = getArguments().getString("type");
        // The adapter also receives the tag type as well as the context.
        homeTypeAdapter = new HomeTypeAdapter(getAttachActivity(), mType);
        homeTypeAdapter.setOnItemClickListener(this);
        home_data_list.setAdapter(homeTypeAdapter);
        home_data_list.setItemAnimator(null);
        // Converts 2 dp of grid spacing to pixels, for example 3 px at density 1.5, and the int
        // cast truncates any fraction.
        home_data_list.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        smartRefreshLayout.autoRefresh();//第一次进入触发刷新，
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_data;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Refresh = false;
        // No request is sent unless the last non-empty page reported more data.
        if (IsNextPage == 1) {
            pageNo++;
            getIndexTags();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Refresh = true;
        pageNo = 1;
        getIndexTags();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int initPos) {
        // The static list is replaced with every row loaded so far, not only the tapped one, and
        // initPos indexes into it. The intent carries no extras, so these static fields are the
        // only data handed to the next screen.
        MainActivity.datas.clear();
        MainActivity.datas.addAll(homeTypeAdapter.getData());
        MainActivity.initPos = initPos;
        startActivity(new Intent(getAttachActivity(), EmojiDownloadActivity.class));
    }

    private void getIndexTags() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", pageNo);
        // This endpoint takes the type under the key "tags", not "type".
        map.put("tags", mType);
        map.put("userId", SharedPreferenceHelper.getUerID(getAttachActivity()));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/tags/emoji"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> result) {
                        // A null or empty list only ends the indicators. The adapter keeps its rows
                        // and IsNextPage keeps its value.
                        if (result.getData().getWallpaperList() != null && result.getData().getWallpaperList().size() > 0) {
                            IsNextPage = result.getData().getIsNextPage();
                            if (Refresh) {
                                // Rows are cleared at once and the new ones are set after 1000 ms,
                                // when finishRefresh(1000) also ends the header.
                                homeTypeAdapter.clearData();
                                postDelayed(() -> {
                                    homeTypeAdapter.setData(result.getData().getWallpaperList());
                                    LayoutAnimationController controller =
                                            AnimationUtils.loadLayoutAnimation(getActivity(),
                                                    R.anim.fall_down_layout);
                                    home_data_list.setLayoutAnimation(controller);
                                    home_data_list.scheduleLayoutAnimation();
                                }, 1000);
                                smartRefreshLayout.finishRefresh(1000);
                            } else {
                                // The footer ends after 500 ms, but the new rows are appended only
                                // at 1000 ms.
                                smartRefreshLayout.finishLoadMore(500);
                                postDelayed(() -> homeTypeAdapter.addData(result.getData().getWallpaperList()), 1000);
                            }
                            // An IsNextPage of 0 marks the footer as having no more data right
                            // after this page.
                            if (result.getData().getIsNextPage() == 0) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            smartRefreshLayout.finishRefresh(1000);
                            smartRefreshLayout.finishLoadMore(1000);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // Both indicators are finished because the failed request may have been
                        // either a refresh or a load-more; a failed next page is asked for again.
                        if (!Refresh) {
                            // For example, if page 3 fails, pageNo goes back to 2, and the next
                            // load-more raises it to 3 again.
                            pageNo--;
                        }
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });
    }


}
