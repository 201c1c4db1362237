/*
 * Shows the user's creations of one type in a paged grid loaded by an encrypted POST. A load
 * starts on first view, on pull-to-refresh, on load-more, and on resume while
 * AppApplication.creationsChanged is set. onRefresh resets pageNo to 1, and onLoadMore advances it
 * only while the last non-empty response had IsNextPage equal to 1. Both set the shared Refresh
 * flag, which getMyCreation's callback reads to choose between replacing and appending rows.
 * Tapping a row opens an image or a video screen; tapping its close view asks for confirmation and
 * deletes the creation on the server, dropping the row once the server succeeds.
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
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.action.StatusAction;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.app.AppFragment;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.CreationBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.GridSpaceDecoration;
import com.raltenia.xaasas.wallpaper.ui.activity.AddCreationActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.ImageSettingActivity;
import com.raltenia.xaasas.wallpaper.ui.activity.WallpaperViodeActivity;
import com.raltenia.xaasas.wallpaper.ui.adapter.CreationAdapter;
import com.raltenia.xaasas.wallpaper.ui.dialog.MessageDialog;
import com.raltenia.xaasas.wallpaper.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreationFragment extends AppFragment<AddCreationActivity> implements
        StatusAction,
        OnRefreshLoadMoreListener,
        BaseAdapter.OnChildClickListener,
        BaseAdapter.OnItemClickListener {

    /** 选择模式 */
    private static final int MYLIVE_MODE_CHECK = 0;

    /** 编辑模式 */
    private static final int MYLIVE_MODE_EDIT = 1;

    /**
     * Read from the "type" argument in initView and sent as "type" with every list request.
     */
    private String mType;
    @BindView(R.id.home_data_sm)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.home_data_list)
    RecyclerView home_data_list;
    @BindView(R.id.hl_status_hint)
    StatusLayout mHintLayout;


    /**
     * One-based page index: onRefresh resets it to 1, and onLoadMore increments it before it is
     * sent.
     */
    private int pageNo = 1;
    /**
     * True for a refresh and false for a load-more; the success callback reads it to pick
     * clear-and-set or append.
     */
    boolean Refresh = true;
    CreationAdapter creationAdapter;
    /**
     * Copied from each non-empty response, where 1 means more pages exist. It starts at 0, so a
     * load-more before any data has arrived sends no request and just reports no more data.
     */
    int IsNextPage;

    /**
     * 0:单选模式
     * 1:编辑模式
     */
    private int mEditMode = MYLIVE_MODE_CHECK;



    /**
     * Puts the type in the fragment's arguments, which Android restores when it recreates the
     * fragment; initView reads it back from there.
     */
    public static CreationFragment newInstance(String type) {
        CreationFragment fragment = new CreationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initView() {
        // Needs arguments holding "type", as newInstance supplies; with no arguments set,
        // getArguments() returns null and this line throws.
        mType = getArguments().getString("type");
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        creationAdapter = new CreationAdapter(getAttachActivity());
        // Only the view with id item_close inside a row reaches onChildClick, which opens the
        // delete dialog.
        creationAdapter.setOnChildClickListener(R.id.item_close, this);
        creationAdapter.setOnItemClickListener(this);
        home_data_list.setAdapter(creationAdapter);
        // Default change animations are turned off; after a refresh the list plays the fall_down
        // layout animation instead.
        home_data_list.setItemAnimator(null);
        // Converts 3 dp to pixels for the grid spacing, for example 6 px at density 2.0, and the
        // int cast truncates any fraction.
        home_data_list.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
        // Starts the refresh indicator, which calls onRefresh and loads page 1.
        smartRefreshLayout.autoRefresh();//第一次进入触发刷新，
    }

    @Override
    protected void initData() {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mHintLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the first page while AppApplication.creationsChanged is set. Only a
        // successful load clears it, so it stays set after a failure.
        if (AppApplication.creationsChanged){
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Set by getEdit to track which mode it last gave the adapter: true for edit, false for check.
     */
    public  boolean  editorStatus=false;

    /**
     * Each call flips editorStatus and puts the adapter in the matching mode: false goes to edit,
     * true goes back to check.
     */
    public void getEdit() {
        EasyLog.print(""+editorStatus);
        if (!editorStatus){
            editorStatus=true;
            creationAdapter.setEditMode(MYLIVE_MODE_EDIT);
        }else{
            editorStatus=false;
            creationAdapter.setEditMode(MYLIVE_MODE_CHECK);
        }
    }



    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Cleared before the page check so that a response from this load is appended to the rows
        // already shown.
        Refresh = false;
        // When IsNextPage is 0 (before the first load, or after the last page) no request is sent
        // and the footer shows no more data.
        if (IsNextPage == 1) {
            pageNo++;
            getMyCreation();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Refresh = true;
        // Resets to page 1 so the response replaces every row instead of extending the list.
        pageNo = 1;
        getMyCreation();
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // The position captured at click time is used twice: to read the creaId on confirm, and to
        // remove the row after the server succeeds.
        new MessageDialog.Builder(getAttachActivity())
                .setTitle("温馨提醒")
                .setMessage("是否确定删除该项目？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        getDeleteCreation(creationAdapter.getItem(position).getCreaId() + "", position);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                })
                .show();

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent = new Intent();
        // A row whose cover equals its img is treated as a still picture. For example, cover
        // "a.jpg" with img "a.jpg" opens ImageSettingActivity, while cover "a.jpg" with img
        // "a.mp4" opens the video screen with img as its URL.
        if (creationAdapter.getItem(position).getCover().equals(creationAdapter.getItem(position).getImg())) {

            intent.setClass(getAttachActivity(), ImageSettingActivity.class);
            intent.putExtra("picture", creationAdapter.getItem(position).getImg());
            intent.putExtra("name", creationAdapter.getItem(position).getTitle());
            startActivity(intent);
        } else {
            // Stores the video URL in preferences before starting the video activity, and also
            // passes it as the "url" extra.
            SharedPreferenceHelper.saveVideoWallpaperUrl(getAttachActivity(), (creationAdapter.getItem(position).getImg()));
            intent.setClass(getAttachActivity(), WallpaperViodeActivity.class);
            intent.putExtra("url", (creationAdapter.getItem(position).getImg()));
            intent.putExtra("name", creationAdapter.getItem(position).getTitle());
            startActivity(intent);
        }
    }

    /**
     * Puts creaId and the stored userId into a map, turns it into a parameter string with
     * ParamUtil, encrypts it with RUtil.publicEncrypt, and posts it as a text/html body to the
     * delete endpoint.
     */
    private void getDeleteCreation(String creaId, int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("creaId", creaId);
        map.put("userId", SharedPreferenceHelper.getUerID(getAttachActivity()));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/creation/del"))
                .body(body)
                .request(new HttpCallback<HttpData<BaseBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BaseBean> result) {
                        // The row is removed by the position the dialog captured, and only after
                        // the server reports success.
                        creationAdapter.removeItem(position);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the global request headers from EasyConfig, then lets the base
                        // callback handle the error; the row stays in the list.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }

                });
    }


    /**
     * 获取我的创作
     */

    final void getMyCreation() {
        // Sends pageNo, type and userId, encrypted the same way as the delete request, to the
        // creation list endpoint.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageNo", pageNo);
        map.put("type", mType);
        map.put("userId", SharedPreferenceHelper.getUerID(getAttachActivity()));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/creation"))
                .body(body)
                .request(new HttpCallback<HttpData<CreationBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CreationBean> result) {
                        // Any successful response clears the flag, even an empty one, so onResume
                        // stops forcing refreshes.
                        AppApplication.creationsChanged = false;
                        // An empty list ends the refresh or load-more that asked for it; an empty
                        // refresh shows the empty state after 500 ms, an empty further page keeps
                        // the rows already shown.
                        if (result.getData().getCreations().size() > 0) {
                            showComplete();
                            // Only a non-empty page updates IsNextPage, which onLoadMore checks
                            // before sending the next request.
                            IsNextPage = result.getData().getIsNextPage();
                            if (Refresh) {
                                // Rows are cleared at once and the new ones are set only after
                                // 1000 ms, in step with finishRefresh(1000), so the list stays
                                // blank during that wait.
                                creationAdapter.clearData();
                                postDelayed(() -> {
                                    creationAdapter.setData(result.getData().getCreations());
                                    // Every refresh puts the adapter back into check mode.
                                    creationAdapter.setEditMode(MYLIVE_MODE_CHECK);
                                    LayoutAnimationController controller =
                                            AnimationUtils.loadLayoutAnimation(getActivity(),
                                                    R.anim.fall_down_layout);
                                    // The layout animation is scheduled to play on the next layout
                                    // pass, after the new rows are set.
                                    home_data_list.setLayoutAnimation(controller);
                                    home_data_list.scheduleLayoutAnimation();
                                }, 1000);
                                smartRefreshLayout.finishRefresh(1000);
                            } else {
                                // Rows from the next page are appended after 1000 ms, when
                                // finishLoadMore(1000) also ends the footer indicator.
                                postDelayed(() -> creationAdapter.addData(result.getData().getCreations()), 1000);
                                smartRefreshLayout.finishLoadMore(1000);
                            }
                            // An IsNextPage of 0 marks the footer as having no more data, right
                            // after a page that still had rows.
                            if (result.getData().getIsNextPage() == 0) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }else{
                            if (Refresh) {
                                postDelayed(() -> showEmpty(), 500);
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // Passing false ends both indicators as failed ones; only the one that was
                        // active has anything to end.
                        smartRefreshLayout.finishRefresh(false);
                        smartRefreshLayout.finishLoadMore(false);
                        // After 1000 ms the status layout shows an error, and a click on it
                        // retries getMyCreation with the current pageNo and Refresh.
                        postDelayed(() -> showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getMyCreation();
                            }
                        }), 1000);
                    }
                });
    }



}
