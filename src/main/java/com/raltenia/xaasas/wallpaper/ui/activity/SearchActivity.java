/*
 * Wallpaper search screen. During setup it fetches hot keywords into a two-column staggered grid
 * and the user's past keywords into a flow of labels. Typing a search, tapping a hot word or
 * tapping a history label hides the history view, shows the result view and loads page 1 of
 * results. Paging runs through the refresh layout: refresh resets pageNo to 1, and load-more
 * raises it while the server reports another page. The shared Refresh flag tells the single result
 * callback whether to replace or append. Tapping a result copies the loaded list into
 * MainActivity's static list and opens PlayListActivity at that position.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.http.response.SearchBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.GridSpaceDecoration;
import com.raltenia.xaasas.wallpaper.ui.adapter.HomeTypeAdapter;
import com.raltenia.xaasas.wallpaper.ui.adapter.SearchHotRecyclerAdapter;
import com.raltenia.xaasas.wallpaper.ui.dialog.MessageDialog;
import com.lzt.flowviews.global.OnFlowClickListener;
import com.lzt.flowviews.view.FlowView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.search_fv)
    FlowView labelFv;

    @BindView(R.id.recycler_hot)
    RecyclerView mRecyclerHot;

    @BindView(R.id.search_et)
    EditText mSearchEt;

    @BindView(R.id.history_rl)
    RelativeLayout mHistorylayout;

    @BindView(R.id.search_tv)
    TextView mSearchTv;

    @BindView(R.id.result_layout)
    View result_layout;

    @BindView(R.id.his_lv)
    LinearLayout mHisLayout;




    /**
     * Hot-keyword grid. Its hot-word callback fills the search box and starts a search.
     */
    private SearchHotRecyclerAdapter adapter;


    /**
     * Result list adapter. Item clicks come back to onItemClick.
     */
    HomeTypeAdapter homeTypeAdapter;
    /**
     * Set from each non-empty result page. onLoadMore asks for another page only when it is 1. It
     * starts at 0, so a load-more before any results just ends paging.
     */
    private int IsNextPage;

    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;

    @BindView(R.id.home_data_sm)
    SmartRefreshLayout smartRefreshLayout;


    private List<SearchBean> mFocusBeans = new ArrayList<>();


    /**
     * True for a refresh (page 1, replace the list) and false for a load-more (append). The
     * callback reads it when the answer arrives, not when the request is sent.
     */
    private boolean Refresh = true;
    /**
     * Next page to request. It starts at 1, rises on load-more, drops back when a load-more fails,
     * and is passed on to PlayListActivity.
     */
    private int pageNo = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {

        // This activity handles both pull-to-refresh and load-more for the result list.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new SearchHotRecyclerAdapter(this);
        mRecyclerHot.setAdapter(adapter);
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerHot.setLayoutManager(layoutManager);
        // Hot and history keywords are fetched as soon as the views exist, before any search.
        getSearch();

        adapter.setOnHotWordClickListener(new SearchHotRecyclerAdapter.OnHotWordClickListener() {
            @Override
            public void onHotWordClick(String cont) {
                mSearchEt.setText(cont);
                mHisLayout.setVisibility(View.GONE);
                result_layout.setVisibility(View.VISIBLE);
                // Calling onRefresh directly starts a page-1 search without the pull gesture.
                onRefresh(smartRefreshLayout);
            }

        });



        homeTypeAdapter = new HomeTypeAdapter(this,"1");
        homeTypeAdapter.setOnItemClickListener(this);
        home_data_list.setAdapter(homeTypeAdapter);
        // No item animator, so items are not animated one by one; each refresh plays a layout
        // animation instead.
        home_data_list.setItemAnimator(null);
        // Converts 3dp to whole pixels for this screen's density. For example, at density 2.0 this
        // gives 6, and at 1.5 it gives 4.5, which is truncated to 4.
        home_data_list.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));


    }

    @Override
    protected void initData() {



        // Tapping a history label fills the search box and searches from page 1.
        labelFv.setOnFlowClickListener(new OnFlowClickListener() {
            @Override
            public void onClickedView(View v, Object object, int position, int hasSelectedCount) {
                super.onClickedView(v, object, position, hasSelectedCount);
                // Appending "" turns the label object into its string.
                mSearchEt.setText(object+"");

                mHisLayout.setVisibility(View.GONE);
                result_layout.setVisibility(View.VISIBLE);
                onRefresh(smartRefreshLayout);

            }
        });


    }


    /**
     * Requests one page of results for the current search box text at pageNo. The answer replaces
     * or extends the list depending on Refresh. The text is read at call time, so a load-more
     * always uses what is in the box now.
     */
    private void getSearchEt() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        map.put("keyword",mSearchEt.getText().toString());
        map.put("pageNo",pageNo);

        // ParamUtil turns the parameter map into a string. RUtil.publicEncrypt encrypts it, and
        // the result is sent as the raw body with a text/html UTF-8 content type. The other
        // requests on this screen build their bodies the same way.
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/search/result"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> result) {

                        // An empty load-more page ends the paging; an empty search shows the history
                        // view again. Both return early; IsNextPage and the adapter data stay as
                        // they were.
                        if (result.getData().getWallpaperList().size()<=0) {
                            if (!Refresh) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            toast("无匹配数据");
                            mHisLayout.setVisibility(View.VISIBLE);
                            result_layout.setVisibility(View.GONE);
                            smartRefreshLayout.finishRefresh();
                            return;
                        }
                        IsNextPage = result.getData().getIsNextPage();

                        if (Refresh) {
                            // A page-1 result hides the keyboard and empties the list at once, so
                            // the old results vanish while the new ones wait.
                            hideKeyboard(mSearchEt);
                            homeTypeAdapter.clearData();
                            // The new page and the fall-down layout animation are applied after
                            // 1000 ms. That is the same delay passed to finishRefresh below, so
                            // the header closes as the items appear.
                            postDelayed(() -> {
                                homeTypeAdapter.setData(result.getData().getWallpaperList());
                                LayoutAnimationController controller = AnimationUtils
                                        .loadLayoutAnimation(getActivity(),
                                                R.anim.fall_down_layout);
                                home_data_list.setLayoutAnimation(controller);
                                home_data_list.scheduleLayoutAnimation();

                            }, 1000);


                            smartRefreshLayout.finishRefresh(1000);

                        } else {
                            // A load-more page is appended after the same 1000 ms delay used for
                            // finishLoadMore.
                            postDelayed(() -> {
                                homeTypeAdapter.addData(result.getData().getWallpaperList());

                            }, 1000);

                            smartRefreshLayout.finishLoadMore(1000);
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the current global request headers before the base callback handles
                        // the failure.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // A failed load-more asks for the same page again next time.
                        if (!Refresh) {
                            pageNo--;
                        }

                        // This path does not branch on Refresh here, so it ends both refresh and
                        // load-more with the same 1000 ms delay used on success.
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });

    }



    /**
     * 关键字列表
     */
    private void getSearch() {
        // Only the userId is sent. One answer carries both the hot list and the history list.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferenceHelper.getUerID(this));

        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/search"))
                .body(body)
                .request(new HttpCallback<HttpData<SearchBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SearchBean> result) {

                        // An empty list is skipped, so the grid or the label flow stays as it was.
                        if (result.getData().getHotList().size()>0) {
                            adapter.loadData(result.getData().getHotList());
                        }
                        if (result.getData().getHisList().size()>0) {
                        // Copies the history list into a String array of the same length for
                        // addViewMutile. For example, two history entries give hisLabels[0] and
                        // hisLabels[1].
                        String[] hisLabels = new String[result.getData().getHisList().size()];
                        for (int i = 0; i <result.getData().getHisList().size();i++){
                            hisLabels[i] = result.getData().getHisList().get(i);
                        }
                        labelFv
                                .addViewMutile(hisLabels, R.layout.item_flow_search, null, 1)
                                .setUseSelected(false);  //不需要调用selectItem
                         }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);

                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Set in both branches, so the next answer is treated as an append.
        Refresh = false;
        // Only an earlier page that reported IsNextPage 1 allows another request. For example,
        // after page 1 with IsNextPage 1, pageNo becomes 2; if that request fails, onFail sets it
        // back to 1.
        if (IsNextPage == 1) {
            pageNo++;
            getSearchEt();
        }else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Shared by pull-to-refresh and every search trigger on this screen. Each one restarts
        // from page 1 in replace mode.
        Refresh = true;
        pageNo = 1;
        getSearchEt();
    }




    @OnClick({R.id.title_layout_back, R.id.search_tv, R.id.detele_his_iv})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            case R.id.detele_his_iv:
                new MessageDialog.Builder(this)
                        .setTitle("历史记录")
                        .setMessage("确定删除搜索记录")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The server-side history is deleted only after confirmation.
                                // Cancel does nothing.
                                getSearchDelete();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();

                break;
            case R.id.search_tv:
                // Blank or whitespace-only input is refused before the views switch, so this
                // button never sends an empty keyword.
                if (TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
                    toast("请输入搜索文字");
                    return;
                }
                mHisLayout.setVisibility(View.GONE);
                result_layout.setVisibility(View.VISIBLE);
                onRefresh(smartRefreshLayout);
                break;
        }
    }


    /**
     * 删除全部历史
     */
    private void getSearchDelete() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/search/del"))
                .body(body)
                .request(new HttpCallback<HttpData<BaseBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BaseBean> result) {
                        toast("删除成功");
                        // Only the label views are removed, and only after the server answers. A
                        // failed delete leaves them shown.
                        labelFv.removeAllViews();

                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);

                    }
                });
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The loaded results reach PlayListActivity through MainActivity's static datas and
        // initPos rather than the intent. The list is cleared first so entries from an earlier
        // screen do not remain. For example, after two loaded pages, datas holds the items of both
        // and pageNo is 2.
        MainActivity.datas.clear();
        MainActivity.datas.addAll(homeTypeAdapter.getData());
        MainActivity.initPos = position;
        Intent intent = new Intent();
        intent.setClass(this, PlayListActivity.class);
        // Page number and search text go as extras, and type and home get fixed values.
        intent.putExtra("pageNo", pageNo);
        intent.putExtra("type", "5");
        intent.putExtra("home", 4);
        intent.putExtra("tag", mSearchEt.getText().toString());
        startActivity(intent);

    }


}
