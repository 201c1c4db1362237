/*
 * Shows the user's downloaded wallpapers in a paged grid with pull-to-refresh, load-more and
 * per-item deletion. onRefresh and onLoadMore set pageNo and the Refresh flag, then getMyDown
 * posts an encrypted request. Its callback reads Refresh to decide whether to replace or append
 * items and which refresh-layout state to finish, and it stores IsNextPage for the next
 * onLoadMore. The title bar's right button toggles edit mode, in which an item's close view leads
 * to a confirmation dialog and a delete request.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.action.StatusAction;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.WallpaperBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.GridSpaceDecoration;
import com.raltenia.xaasas.wallpaper.ui.adapter.WallpaperAdapter;
import com.raltenia.xaasas.wallpaper.ui.dialog.MessageDialog;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyDownload extends AppActivity implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener {

    @BindView(R.id.home_data_sm)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;
    @BindView(R.id.hl_status_hint)
    StatusLayout mHintLayout;

    /**
     * The page to request; reset to 1 on refresh and incremented only when the last response
     * reported another page.
     */
    private int pageNo = 1;
    /**
     * True for a pull-to-refresh and false for a load-more; read by the callback of whichever
     * request comes back.
     */
    boolean Refresh = true;

    WallpaperAdapter creationAdapter;

    /**
     * 1 means the server has another page; it stays 0 until the first non-empty response, so a
     * load-more before that just ends with no more data.
     */
    int IsNextPage;

    /**
     * Values passed to WallpaperAdapter.setEditMode; editorStatus tracks which one is active.
     */
    private final static int MYLIVE_MODE_CHECK = 0;
    private final static int MYLIVE_MODE_EDIT = 1;

    private int mEditMode = MYLIVE_MODE_CHECK;
    public boolean editorStatus = false;//可编辑状态

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }

    @Override
    protected void initView() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        creationAdapter = new WallpaperAdapter(this);
        // Only taps on an item's item_close view reach onChildClick.
        creationAdapter.setOnChildClickListener(R.id.item_close, this);
        home_data_list.setAdapter(creationAdapter);
        home_data_list.setItemAnimator(null);
        // Converts 3 dp to pixels, e.g. 6 px at density 2.0; the cast drops any fraction, so
        // density 1.5 gives 4 px rather than 4.5.
        GridSpaceDecoration homeFeedDecoration = new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        home_data_list.addItemDecoration(homeFeedDecoration);
        // Triggers onRefresh through the listener set above, which loads the first page.
        smartRefreshLayout.autoRefresh();
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEdit();
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * Each call flips editorStatus and sets the button text and the adapter's mode to match, so
     * two calls bring back check mode.
     */
    public void getEdit() {
        EasyLog.print("" + editorStatus);
        if (!editorStatus) {
            getTitleBar().getRightView().setText("取消");
            editorStatus = true;
            creationAdapter.setEditMode(MYLIVE_MODE_EDIT);
        } else {
            getTitleBar().getRightView().setText("编辑");
            editorStatus = false;
            creationAdapter.setEditMode(MYLIVE_MODE_CHECK);
        }
    }


    /**
     * Sends pageNo and the saved user id, encrypted by RUtil.publicEncrypt; the value of Refresh
     * when the response arrives decides what the result does.
     */
    final void getMyDown() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("userId", SharedPreferenceHelper.getUerID(this));
        String paramString = ParamUtil.getParam(params);
        String publicEncrypt = RUtil.publicEncrypt(paramString);
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), publicEncrypt);
        PostRequest postRequest = EasyHttp.post(MyDownload.this)
                .api(new BaseApi("api/wallpaper/user/down"))
                .body(body);
        postRequest.request(new HttpCallback<HttpData<WallpaperBean>>(MyDownload.this) {
            @Override
            public void onSucceed(HttpData<WallpaperBean> data) {
                // The shared creationsChanged flag is cleared on every successful response, empty
                // or not.
                AppApplication.creationsChanged = false;
                // An empty first page ends the refresh and shows the empty-state layout after
                // 500 ms; an empty next page ends the load and keeps the loaded items.
                if (data.getData().getCreations().size() <= 0) {
                    if (!Refresh) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    smartRefreshLayout.finishRefresh();
                    postDelayed(() -> {
                        MyDownload.this.showLayout(R.mipmap.hint_empty_ic, R.string.hint_layout_no_download_data_message, null);
                    }, 500);
                } else {
                    showComplete();
                    IsNextPage = data.getData().getIsNextPage();
                    if (Refresh) {//刷新清除数据
                        // Old items are cleared at once, but the new ones are set after 1000 ms,
                        // matching finishRefresh(1000), so the list is briefly empty while the
                        // header closes.
                        creationAdapter.clearData();
                        postDelayed(() ->{
                            creationAdapter.setData(data.getData().getCreations());
                            // Freshly loaded items keep the mode that the title's button shows.
                            creationAdapter.setEditMode(editorStatus ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK);
                            MyDownload.this.home_data_list.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(MyDownload.this.getActivity(), R.anim.fall_down_layout));
                            MyDownload.this.home_data_list.scheduleLayoutAnimation();
                        }, 1000);
                        smartRefreshLayout.finishRefresh(1000);
                    } else {//加载更多添加数据
                        // New items are appended after the same 1000 ms that finishLoadMore waits.
                        postDelayed(() ->{
                            creationAdapter.addData(data.getData().getCreations());
                        }, 1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                    // Runs after the finish calls, so the footer shows no more data once the
                    // server reports the last page, e.g. a single-page result on refresh.
                    if (data.getData().getIsNextPage() == 0) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                super.onFail(e);
                // The failure is reported to whichever gesture started the request; after 1000 ms
                // the error layout appears, and its retry calls getMyDown with the same pageNo and
                // Refresh flag.
                if (Refresh) {
                    smartRefreshLayout.finishRefresh(false);
                } else {
                    smartRefreshLayout.finishLoadMore(false);
                }
                MyDownload.this.postDelayed(() -> {
                    MyDownload.this.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMyDown();
                        }
                    });
                }, 1000);
            }
        });

    }


    /**
     * Gives StatusAction's showLayout, showComplete and showError the layout they switch between.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mHintLayout;
    }


    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Refresh = false;
        // Without a next page no request is sent and pageNo stays unchanged.
        if (IsNextPage == 1) {
            pageNo = pageNo + 1;
            getMyDown();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Starting again from page 1 with Refresh set means the next success replaces the list
        // instead of appending to it.
        Refresh = true;
        pageNo = 1;
        getMyDown();
    }


    /**
     * The item's creaId is looked up at position only after the user confirms; cancel does
     * nothing.
     */
    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // 移除
        new MessageDialog.Builder(this)
                .setTitle("温馨提醒")
                .setMessage("是否确定删除该项目？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        getDeleteCreation("" + creationAdapter.getItem(position).getCreaId(), position);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Deletes one download by sending its id as wallpaperIds; the list changes only after the
     * server succeeds, so a failure leaves the item shown.
     */
    private void getDeleteCreation(String cid, int position) {
        Map<String, Object> param = new HashMap<>();
        param.put("wallpaperIds", cid);
        param.put("userId", SharedPreferenceHelper.getUerID(this));
        String paramString = ParamUtil.getParam(param);
        String publicEncrypt = RUtil.publicEncrypt(paramString);
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), publicEncrypt);
        PostRequest postRequest = EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/user/down/del"))
                .body(body);
        // Captured before sending; the success callback finds it again with indexOf, which
        // compares with equals.
        WallpaperBean.CreationsBean item = creationAdapter.getItem(position);
        postRequest.request(new HttpCallback<HttpData<BaseBean>>(this) {
            @Override
            public void onSucceed(HttpData<BaseBean> result) {
                // The list may have changed while the request was out; the item is found again.
                creationAdapter.removeItem(creationAdapter.getData().indexOf(item));
            }

            @Override
            public void onFail(Exception e) {
                EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                super.onFail(e);
            }
        });
    }
}
