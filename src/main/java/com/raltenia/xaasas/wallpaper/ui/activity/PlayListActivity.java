/*
 * Shows a vertically paged, full-screen list of wallpapers in which one shared video view is moved
 * into whichever page is selected and played on loop, and lets the user like, preview, share or
 * set each item as wallpaper. Paging events from the layout manager drive playCurVideo, which
 * records curPlayPos; the reward-ad close callbacks and onActivityResult later read that same
 * position to know which item to set or report. Setting a wallpaper takes one of two routes: video
 * items open the system live-wallpaper chooser for VideoWallpaper, and image items are turned into
 * a bitmap on a worker thread and handed to WallpaperManager. Depending on the app switch and the
 * VIP flag, the user may first have to watch a reward ad fetched through getAdvertising. Likes and
 * completed wallpaper sets are reported through getWallpaperSet, whose body runs only after a
 * network check, and load-more fetches the next page from one of five list endpoints chosen by the
 * home extra.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.CheckNet;
import com.raltenia.xaasas.wallpaper.aop.CheckNetAspect;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.event.PauseVideoEvent;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.AdvertisingBean;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.HomeTypeBean;
import com.raltenia.xaasas.wallpaper.manager.ActivityManager;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.SystemUtil;
import com.raltenia.xaasas.wallpaper.pangolin.PangolinBanner;
import com.raltenia.xaasas.wallpaper.pangolin.PangolinIncentiveVideo;
import com.raltenia.xaasas.wallpaper.qqunion.QQBanner;
import com.raltenia.xaasas.wallpaper.qqunion.QQIncentiveVideo;
import com.raltenia.xaasas.wallpaper.ui.adapter.VideoAdapter;
import com.raltenia.xaasas.wallpaper.ui.dialog.ShareDialog;
import com.raltenia.xaasas.wallpaper.ui.dialog.VipDialog;
import com.raltenia.xaasas.wallpaper.ui.service.VideoWallpaper;
import com.raltenia.xaasas.wallpaper.util.RxBus;
import com.raltenia.xaasas.wallpaper.widget.FullScreenVideoView;
import com.raltenia.xaasas.wallpaper.widget.viewpagerlayoutmanager.OnViewPagerListener;
import com.raltenia.xaasas.wallpaper.widget.viewpagerlayoutmanager.ViewPagerLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 视频推荐列表
 */
public class PlayListActivity extends AppActivity implements BaseAdapter.OnChildClickListener {

    /**
     * Holds the banner ad views; getAdvertising empties it before filling it for any ad place
     * other than 11.
     */
    @BindView(R.id.express_ad_container)
    FrameLayout mExpressContainer;
    /**
     * Refresh is turned off in setRefreshEvent, so only load-more pulls reach its listener.
     */
    @BindView(R.id.play_list_sms)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.home_data_list)
    RecyclerView recyclerView;
    /**
     * Starts from MainActivity.datas; every position passed around this class is an adapter
     * position into its list.
     */
    VideoAdapter adapter;
    /**
     * Pages the list one item at a time and reports init, select and release events; it is also
     * used to look up the item view at a position, which comes back null once that item is out of
     * layout.
     */
    private ViewPagerLayoutManager viewPagerLayoutManager;
    /**
     * The single video view shared by all pages; a view can have only one parent, so it is
     * detached and re-added each time another page starts playing.
     */
    FullScreenVideoView videoView;

    /**
     * pageNo is the last page loaded and is raised before each load-more request; mType goes to
     * the rec and material endpoints; home selects which of the five endpoints load-more calls.
     */
    private int mType, pageNo, home;
    /**
     * Sent as the tags filter when home is 3 and as the search keyword when home is 4.
     */
    private String tag;

    //将要播放的position
    private int curPlayPos = -1;

    /**
     * Obtained in initData and used from the worker thread in initSystem to set a still wallpaper.
     */
    private WallpaperManager wallpaperManager;

    /** 点赞 */
    ImageView is_like_iv, ivCurCover;
    /** 点赞数量 */
    TextView like_number;
    /**
     * Banner for ad platform 1, reused by getAdvertising while non-null and created on first use.
     */
    public PangolinBanner pangolinBanner;
    /**
     * Reward video for ad platform 1, built in initView only when the app switch is 1; its close
     * callback sets the wallpaper for curPlayPos.
     */
    PangolinIncentiveVideo pangolinIncentiveVideo;
    /**
     * Reward ad ids, switched between a video pair and an image pair at each settings tap; the
     * reward objects read the fields again only when they reload after a close.
     */
    private String gdtId = "YOUR_GDT_VIDEO_REWARD_ID";
    private String csgId = "YOUR_CSJ_VIDEO_REWARD_ID";

    /**
     * Banner and reward video for ad platform 2, used the same way as the platform 1 pair.
     */
    QQBanner qqBanner;
    QQIncentiveVideo qqIncentiveVideo;
    /**
     * Subscription to PauseVideoEvent; disposed in onDestroy so no further event reaches the video
     * view.
     */
    private Disposable pauseVideoDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    protected void initView() {
        pageNo = getIntent().getIntExtra("pageNo", 1);
        mType = getIntent().getIntExtra("type", 1);
        home = getIntent().getIntExtra("home", 1);
        tag = getIntent().getStringExtra("tag");
        adapter = new VideoAdapter(this, MainActivity.datas);
        adapter.setOnChildClickListener(R.id.like_layout, this);
        adapter.setOnChildClickListener(R.id.wallpaper_preview_layout, this);
        adapter.setOnChildClickListener(R.id.setting_wallpaper_layout, this);
        adapter.setOnChildClickListener(R.id.share_layout, this);
        recyclerView.setAdapter(adapter);
        adapter.addData(MainActivity.datas);
        // Created once here and reparented into each selected page by dettachParentView.
        videoView = new FullScreenVideoView(getActivity());

        // Installs the pager, which scrolls to MainActivity.initPos and plays that item once
        // layout completes.
        setViewPagerLayoutManager();
        setRefreshEvent();

        pauseVideoDisposable = RxBus.getDefault().toObservable(PauseVideoEvent.class)
                .subscribe(event -> {
                    // true resumes the shared video view; false only pauses it, keeping the
                    // current video loaded so a later true event can resume it.
                    if (event.isPlayOrPause()) {
                        //播放视频
                        videoView.start();
                        return;
                    }
                    //暂停视频，仅暂停视频
                    videoView.pause();

                });
        // With the switch at 1 ads are active: place 16 fills the banner container, and both
        // reward objects are built now so getAdvertising(11) can start them later.
        if (AppApplication.userInfoBean.getAppSwitch() == 1) {
            getAdvertising(16);
            // The id and the 1 are handed over at construction; onAdClose reloads with whatever
            // csgId holds at that moment.
            pangolinIncentiveVideo = new PangolinIncentiveVideo(getActivity(), csgId, 1, new PangolinIncentiveVideo.GiftRainListener() {
                @Override
                public void onAdClose() {
                    EasyLog.print("关闭了1");
                    // After a reward ad, this sets the wallpaper for the item chosen at the
                    // settings tap: a video item goes to the live wallpaper, an image item is set
                    // as a still. If that item has scrolled out of layout, the wallpaper is not
                    // set.
                    View itemView = viewPagerLayoutManager.findViewByPosition(curPlayPos);
                    if (itemView == null) {
                        return;
                    }
                    ImageView ivCurCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                    EasyLog.print("关闭了2");
                    if (!TextUtils.isEmpty(adapter.getItem(curPlayPos).getVideoUrl())) {
                        openLiveWallpaperChooser(VideoWallpaper.class);
                    } else {
                        initSystem(adapter.getItem(curPlayPos).getImg(), ivCurCover, adapter.getItem(curPlayPos).getWallpaperId(), curPlayPos);
                    }
                    // The reload comes after the null check, so it is skipped when the chosen item
                    // is no longer laid out.
                    pangolinIncentiveVideo.loadAd(csgId, 1);
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }
            });
            qqIncentiveVideo = new QQIncentiveVideo(gdtId, getActivity(), new QQIncentiveVideo.GiftRainListener() {
                @Override
                public void onAdClose() {
                    // Unlike the other reward listener, this one reloads first, so the next ad is
                    // requested even when the item view is gone.
                    qqIncentiveVideo.loadAD(gdtId);
                    EasyLog.print("关闭了1");
                    // Same wallpaper step as the other reward listener: the live-wallpaper chooser
                    // for a video item, a still bitmap for an image item.
                    View itemView = viewPagerLayoutManager.findViewByPosition(curPlayPos);
                    if (itemView == null) {
                        return;
                    }
                    ImageView ivCurCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                    EasyLog.print("关闭了2");
                    if (!TextUtils.isEmpty(adapter.getItem(curPlayPos).getVideoUrl())) {
                        openLiveWallpaperChooser(VideoWallpaper.class);
                    } else {
                        initSystem(adapter.getItem(curPlayPos).getImg(), ivCurCover, adapter.getItem(curPlayPos).getWallpaperId(), curPlayPos);
                    }
                }

                @Override
                public void onVideoComplete() {

                }

            });
        }
    }

    @Override
    protected void initData() {
        // Asks for the display's width and height in pixels as the wallpaper size, e.g. 1080 by
        // 2340; initSystem separately scales still images to the real screen size.
        wallpaperManager = WallpaperManager.getInstance(getActivity());
        wallpaperManager.suggestDesiredDimensions(this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels);
    }


    //识别播放视频
    private void setViewPagerLayoutManager() {
        viewPagerLayoutManager = new ViewPagerLayoutManager(getActivity());
        recyclerView.setLayoutManager(viewPagerLayoutManager);
        // Positions the list at the item the caller opened, so the first layout places it on
        // screen for onInitComplete to play.
        recyclerView.scrollToPosition(MainActivity.initPos);
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放初始位置的条目
                playCurVideo(MainActivity.initPos);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // ivCurCover is set only after a video has prepared and its cover was hidden, so
                // before that there is nothing to restore; this shows the cover again on the page
                // that played last.
                if (ivCurCover != null) {
                    ivCurCover.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // playCurVideo ignores a position equal to curPlayPos, so repeated selections of
                // the same page do not restart the video.
                playCurVideo(position);
            }
        });
    }

    //刷新事件
    private void setRefreshEvent() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Each home value maps to one endpoint; a home value outside 1 to 5 sends no
                // request.
                if (home == 1) {
                    getIndexRec();
                } else if (home == 2) {
                    getDynamic();
                } else if (home == 3) {
                    getTagsWallpaper();
                } else if (home == 4) {
                    getSearchEt();
                } else if (home == 5) {
                    getIndexMaterial();
                }
            }
        });
        // Only the load-more direction is used; pull-to-refresh stays off.
        smartRefreshLayout.setEnableRefresh(false);
    }

    /**
     * Moves the video into the page at position and starts it. A null item view returns before
     * curPlayPos is updated, so a later select of the same position still gets past the equality
     * check.
     */
    private void playCurVideo(int position) {
        if (position == curPlayPos) {
            return;
        }
        View itemView = viewPagerLayoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        ViewGroup rlContainer = itemView.findViewById(R.id.rl_container);
        // This local shadows the ivCurCover field; the field is updated only once the video has
        // prepared.
        ImageView ivCurCover = rlContainer.findViewById(R.id.iv_cover);

        // Set before playback starts, so the ad callbacks and onActivityResult act on this item
        // even while its video is still loading.
        curPlayPos = position;

        //把videoview从原来的容器中移除，放入到要播放的item中
        dettachParentView(rlContainer);
        //播放当前item的视频
        autoPlayVideo(curPlayPos, ivCurCover);
    }

    //将videoview从原来的layout中移除，并加入到新的容器
    private void dettachParentView(ViewGroup clContainer) {
        // Removing the view from its old parent comes first because addView throws
        // IllegalStateException for a view that already has a parent.
        ViewGroup parentView = (ViewGroup) videoView.getParent();
        if (parentView != null) {
            parentView.removeView(videoView);
        }
        // Index 0 puts the video beneath the container's other children, so the cover image drawn
        // above it hides the video until autoPlayVideo hides the cover.
        clContainer.addView(videoView, 0);
    }

    //自动播放item
    private void autoPlayVideo(int position, ImageView coverView) {
        // Image items have no video URL and return here, leaving their cover visible.
        String videoUrl = adapter.getItem(position).getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        //设置要播放的路径，开始播放
        videoView.setVideoPath(videoUrl);
        videoView.start();
        videoView.setOnPreparedListener((mp) -> {
            // Looping keeps the preview running with no completion handling needed.
            mp.setLooping(true);
            // A single countdown whose interval equals its 200 ms length, so onTick does nothing
            // useful and onFinish hides the cover about 200 ms after preparation.
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    coverView.setVisibility(View.GONE);
                    // Remembered so onPageRelease can show this cover again when the page is left.
                    ivCurCover = coverView;
                }
            }.start();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whatever video the shared view holds at the moment, which is the last page
        // played.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so the bus stops delivering to this activity's video
        // view.
        pauseVideoDisposable.dispose();
        super.onDestroy();
    }


    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        Intent intent = new Intent();
        if (childView.getId() == R.id.like_layout) { //点赞
            if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                startActivity(LoginActivity.class);
                return;
            }
            // Tapping like toggles playback; a successful like response starts the video again in
            // doWallpaperSet.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            // Type 1 marks a like toggle; doWallpaperSet flips the item's like state when the
            // request succeeds.
            getWallpaperSet(1, adapter.getItem(position).getWallpaperId(), position);

        } else if (childView.getId() == R.id.wallpaper_preview_layout) { //视频/壁纸预览
            if (!TextUtils.isEmpty(adapter.getItem(position).getVideoUrl())) {
                intent.setClass(this, PreviewVoideActivity.class);
                intent.putExtra("url", adapter.getItem(position).getVideoUrl());
                startActivity(intent);
            } else {
                intent.setClass(this, PreviewActivity.class);
                intent.putExtra("url", adapter.getItem(position).getImg());
                startActivity(intent);
            }

        } else if (childView.getId() == R.id.setting_wallpaper_layout) { //设置壁纸
            if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                startActivity(LoginActivity.class);
                return;
            }
            // A null view means the item is out of layout and the tap does nothing; curPlayPos is
            // assigned only after this check, so later callbacks use a position that had a view.
            View itemView = viewPagerLayoutManager.findViewByPosition(position);
            if (itemView == null) {
                return;
            }
            // Pins the item that the reward-ad close callbacks and onActivityResult will act on,
            // even if it is not the page that is playing.
            curPlayPos = position;

            ImageView ivCurCover = itemView.findViewById(R.id.iv_cover);
            // Picks the reward id pair by item kind, video or image.
            if (!TextUtils.isEmpty(adapter.getItem(position).getVideoUrl())) {
                gdtId = "YOUR_GDT_VIDEO_REWARD_ID";
                csgId = "YOUR_CSJ_VIDEO_REWARD_ID";
            } else {
                gdtId = "YOUR_GDT_IMAGE_REWARD_ID";
                csgId = "YOUR_CSJ_IMAGE_REWARD_ID";
            }
            // Stores whatever video URL the item holds, which is empty or null for an image item.
            SharedPreferenceHelper.saveVideoWallpaperUrl(this, adapter.getItem(position).getVideoUrl());
            // Every set path runs only after WRITE_SETTINGS is granted; a partial grant only
            // toasts.
            XXPermissions.with(this)
                    .permission("android.permission.WRITE_SETTINGS")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // App switch 0 skips ads and sets the wallpaper directly;
                                // otherwise only VIP users skip the reward ad.
                                if (AppApplication.userInfoBean.getAppSwitch() == 0) {
                                    if (!TextUtils.isEmpty(adapter.getItem(position).getVideoUrl())) {
                                        openLiveWallpaperChooser(VideoWallpaper.class);

                                    } else {
                                        initSystem(adapter.getItem(position).getImg(), ivCurCover, adapter.getItem(position).getWallpaperId(), position);
                                    }
                                } else {
                                    if (!AppApplication.IsVip) {
                                        // First prompt: confirm opens the membership page, close
                                        // leads to a second prompt, and cancel goes straight to
                                        // the reward ad.
                                        new VipDialog.Builder(PlayListActivity.this)
                                                .setTitle("看视频设置壁纸")
                                                .setMessage("视频观看后即可免费设置壁纸解锁高级功能无限下载壁纸")
                                                .setClose("观看视频")
                                                .setOK("高级功能")
                                                .setListener(new VipDialog.OnListener() {

                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {
                                                        startActivity(OpenMembersActivity.class);
                                                    }

                                                    @Override
                                                    public void onClose(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        // Second prompt: confirm fetches the reward ad for
                                                        // place 11, close gives up on setting the wallpaper.
                                                        new VipDialog.Builder(PlayListActivity.this)
                                                                .setTitle("温馨提示")
                                                                .setMessage("观看视频才能免费设置壁纸哦！")
                                                                .setClose("放弃设置")
                                                                .setOK("观看视频")
                                                                .setListener(new VipDialog.OnListener() {

                                                                    @Override
                                                                    public void onConfirm(BaseDialog dialog) {
                                                                        // Place 11 makes getAdvertising start a reward video
                                                                        // instead of filling the banner; the wallpaper is
                                                                        // then set in that ad's onAdClose.
                                                                        getAdvertising(11);
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onClose(BaseDialog dialog) {
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onCancel(BaseDialog dialog) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).show();
                                                    }

                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        getAdvertising(11);
                                                    }
                                                }).show();

                                    } else {
                                        if (!TextUtils.isEmpty(adapter.getItem(position).getVideoUrl())) {
                                            openLiveWallpaperChooser(VideoWallpaper.class);

                                        } else {
                                            initSystem(adapter.getItem(position).getImg(), ivCurCover, adapter.getItem(position).getWallpaperId(), position);
                                        }
                                    }
                                }
                            } else {
                                toast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user chose not to be asked again, so the
                            // app's system permission page is the only route left.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(PlayListActivity.this, "android.permission.WRITE_SETTINGS");
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });

        } else if (childView.getId() == R.id.share_layout) { //分享
            // Share title, text and link come from the user info bean, not from the tapped item.
            ShareDialog.Builder builder = new ShareDialog.Builder(this);
            builder.setShareTitle(AppApplication.userInfoBean.getShareTitle());
            builder.setShareDescription(AppApplication.userInfoBean.getShareDesc());
            builder.setShareUrl(AppApplication.userInfoBean.getShareUrl());
            builder.show();
        }
    }


    /**
     * Built once in the static initializer and shared by every getWallpaperSet call to describe
     * the intercepted method.
     */
    private static JoinPoint.StaticPart getWallpaperSetJoinPoint = null;
    /**
     * Cached CheckNet annotation, looked up by reflection on the first call.
     */
    private static Annotation getWallpaperSetAnnotation;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlayListActivity.java", PlayListActivity.class);
        // Describes getWallpaperSet as a method-execution join point with int parameters type,
        // wallpaperId and position and a void return; the aspect receives this description through
        // the join point.
        getWallpaperSetJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getWallpaperSet", "com.raltenia.xaasas.wallpaper.ui.activity.PlayListActivity", "int:int:int", "type:wallpaperId:position", "", "void"), 472);
    }

    @CheckNet
    private void getWallpaperSet(int type, int wallpaperId, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(getWallpaperSetJoinPoint, this, this, new Object[]{Conversions.intObject(type), Conversions.intObject(wallpaperId), Conversions.intObject(position)});
            CheckNetAspect checkNetAspect = CheckNetAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = getWallpaperSetAnnotation;
            // Only the first call pays for the reflective lookup; if two threads race here, both
            // find the same annotation and store the same value.
            if (annotation == null) {
                annotation = PlayListActivity.class
                        .getDeclaredMethod("getWallpaperSet", int.class, int.class, int.class)
                        .getAnnotation(CheckNet.class);
                getWallpaperSetAnnotation = annotation;
            }
            getWallpaperSetAdvice(this, type, wallpaperId, position, joinPoint, checkNetAspect, proceedingJoinPoint, (CheckNet) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Proceeds only when the device reports a connected active network; with no network it toasts
     * the common network hint and drops the call. If the application or the connectivity service
     * is unavailable, the check is skipped and the call goes ahead.
     */
    private static final void getWallpaperSetAdvice(PlayListActivity playListActivity, int type, int wallpaperId, int position, JoinPoint joinPoint, CheckNetAspect checkNetAspect, ProceedingJoinPoint proceedingJoinPoint, CheckNet checkNet) {
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                if (activeInfo == null || !activeInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        doWallpaperSet(playListActivity, type, wallpaperId, position, proceedingJoinPoint);
    }

    /**
     * Sends the like toggle (type 1) or the wallpaper-set report (type 2) for one item. It needs
     * the item's view in layout; without it no request is sent. The like icon and count views are
     * kept in fields so the response callback can update them.
     */
    private static final void doWallpaperSet(PlayListActivity playListActivity, int type, int wallpaperId, int position, JoinPoint joinPoint) {
        View itemView = playListActivity.viewPagerLayoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        playListActivity.is_like_iv = itemView.findViewById(R.id.is_like_iv);
        playListActivity.like_number = itemView.findViewById(R.id.like_number);
        Map<String, Object> map = new HashMap<>();
        map.put("wallpaperId", wallpaperId);
        map.put("type", type);
        map.put("userId", SharedPreferenceHelper.getUerID(playListActivity));
        // The parameter map is turned into a string by ParamUtil.getParam, encrypted with
        // RUtil.publicEncrypt and posted as a text/html body; every request in this class builds
        // its body the same way.
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(playListActivity)
                .api(new BaseApi("api/wallpaper/wallpaper/set"))
                .body(body)
                .request(new HttpCallback<HttpData<BaseBean>>(playListActivity) {
                    @Override
                    public void onSucceed(HttpData<BaseBean> data) {
                        if (type == 1) {
                            playListActivity.videoView.start();
                            // The new like state comes from the local item, not from the response:
                            // isLike 0 and likeCnt 5 become isLike 1 and likeCnt 6 with the filled
                            // icon, and a second successful toggle brings them back to 0 and 5.
                            if (playListActivity.adapter.getItem(position).getIsLike() == 0) {
                                playListActivity.adapter.getItem(position).setIsLike(1);
                                playListActivity.adapter.getItem(position).setLikeCnt(playListActivity.adapter.getItem(position).getLikeCnt() + 1);
                                playListActivity.is_like_iv.setImageResource(playListActivity.adapter.getItem(position).getIsLike() != 0 ? R.mipmap.ic_portrait_yes : R.mipmap.ic_portrait_no);
                                playListActivity.like_number.setText(playListActivity.adapter.getItem(position).getLikeCnt() + "");
                            } else {
                                playListActivity.adapter.getItem(position).setIsLike(0);
                                playListActivity.adapter.getItem(position).setLikeCnt(playListActivity.adapter.getItem(position).getLikeCnt() - 1);
                                playListActivity.is_like_iv.setImageResource(playListActivity.adapter.getItem(position).getIsLike() != 0 ? R.mipmap.ic_portrait_yes : R.mipmap.ic_portrait_no);
                                playListActivity.like_number.setText(playListActivity.adapter.getItem(position).getLikeCnt() + "");
                            }
                        } else {
                            // Any other type is a wallpaper-set report, so success only toasts.
                            playListActivity.toast("壁纸设置成功");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the global request headers before the default failure handling.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }
                });

    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site, so this unchecked cast lets the original throwable,
        // checked or not, be thrown as it is. The method never returns; its RuntimeException
        // return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * The work runs off the main thread because Glide's submit().get() and
     * WallpaperManager.setBitmap block. Glide rejects get() on the main thread. A failed load or
     * set closes the wait dialog and is toasted, and the server is not notified.
     */
    public void initSystem(final String url, ImageView iv, int wallpaperId, int position) {
        // Everything here, including the WallpaperManager call and the follow-up report, runs on
        // this new thread, so getWallpaperSet also does its network check and item lookup off the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                showDialog();
                // The drawing cache captures what the cover ImageView currently shows, so a loaded
                // cover is reused instead of downloading the image again.
                iv.setDrawingCacheEnabled(true);
                try {
                    Bitmap bitmap;
                    Point point = new Point();
                    // getRealSize includes the system bars, so the bitmap covers the whole
                    // physical screen, e.g. 1080 by 2340.
                    getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);

                    int screenWidth = point.x;
                    int screenHeight = point.y;
                    // A null cache means the view produced no bitmap, for instance at zero size;
                    // Glide then loads the URL at screen size and blocks until it is decoded.
                    if (iv.getDrawingCache() == null) {
                        bitmap = Glide.with(PlayListActivity.this).asBitmap().load(url).submit(screenWidth, screenHeight).get();
                    } else {
                        // Stretches the cached bitmap to exactly the screen size on each axis.
                        bitmap = zoomImg(iv.getDrawingCache(), screenWidth, screenHeight);
                    }
                    wallpaperManager.setBitmap(bitmap);
                    // Reached only when setBitmap returned without an exception, so the server
                    // hears only of wallpapers that were actually set.
                    getWallpaperSet(2, wallpaperId, position);
                    hideDialog();
                } catch (IOException | ExecutionException | InterruptedException e) {
                    EasyLog.print(e.getMessage() + "关闭了2");
                    e.printStackTrace();
                    hideDialog();
                    toast("壁纸设置失败");
                }
            }
        }.start();
    }

    /**
     * Scales bm to exactly newWidth by newHeight with a separate factor per axis, so the aspect
     * ratio is not kept. A 540 by 960 bitmap on a 1080 by 2340 screen gets factors 2.0 and 2.4375,
     * so it stretches more vertically than horizontally. The filter flag smooths the scaled
     * pixels.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * Opens the system live-wallpaper chooser with cls preselected. Request
     * code 1365 is matched in onActivityResult.
     */
    private void openLiveWallpaperChooser(Class cls) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, cls));
        startActivityForResult(intent, 1365);

    }

    /**
     * Fetches the next recommended page with phone type, page, mType and user id and appends it.
     * With the default pageNo of 1, the first load-more asks for page 2. Neither this endpoint nor
     * getDynamic marks the end of data, so load-more stays available.
     */
    private void getIndexRec() {
        pageNo++;
        Map<String, Object> map = new HashMap<>();
        map.put("phoneType", "Android");
        map.put("pageNo", pageNo);
        map.put("type", mType);
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/index/rec"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> data) {
                        adapter.addData(data.getData().getWallpaperList());
                        // The 1000 is a delay in milliseconds before the load-more footer closes.
                        smartRefreshLayout.finishLoadMore(1000);

                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // The failed page is asked for again by the next load-more.
                        pageNo--;
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });
    }

    /**
     * Same flow as getIndexRec against the dynamic endpoint, with the type fixed at 1 instead of
     * mType and no phone type.
     */
    private void getDynamic() {
        pageNo++;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("type", 1);
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/dynamic"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> data) {
                        adapter.addData(data.getData().getWallpaperList());
                        smartRefreshLayout.finishLoadMore(1000);

                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // The failed page is asked for again by the next load-more.
                        pageNo--;
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });
    }

    /**
     * Fetches the next page filtered by tag, sent under the key tags; when isNextPage comes back 0
     * the footer switches to no more data and further load-more pulls stop.
     */
    private void getTagsWallpaper() {
        pageNo++;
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
                    public void onSucceed(HttpData<HomeTypeBean> data) {
                        adapter.addData(data.getData().getWallpaperList());
                        smartRefreshLayout.finishLoadMore(1000);
                        if (data.getData().getIsNextPage() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // The failed page is asked for again by the next load-more.
                        pageNo--;
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });
    }


    /**
     * Fetches the next page of search results for tag, sent as the keyword, and ends paging the
     * same way as getTagsWallpaper.
     */
    private void getSearchEt() {
        pageNo++;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        map.put("keyword", tag);
        map.put("pageNo", pageNo);
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/search/result"))
                .body(body)
                .request(new HttpCallback<HttpData<HomeTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTypeBean> data) {
                        adapter.addData(data.getData().getWallpaperList());
                        smartRefreshLayout.finishLoadMore(1000);
                        if (data.getData().getIsNextPage() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // The failed page is asked for again by the next load-more.
                        pageNo--;
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });
    }

    /**
     * 素材
     */
    private void getIndexMaterial() {
        // Same request as getIndexRec against the material endpoint, but paging stops when
        // isNextPage is 0.
        pageNo++;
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
                    public void onSucceed(HttpData<HomeTypeBean> data) {
                        adapter.addData(data.getData().getWallpaperList());
                        smartRefreshLayout.finishLoadMore(1000);
                        if (data.getData().getIsNextPage() == 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                        // The failed page is asked for again by the next load-more.
                        pageNo--;
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result code is not checked; a report is sent only if the active wallpaper now
        // belongs to this package. For example, after the user picks this app's live wallpaper,
        // type 2 is sent for curPlayPos, the item pinned at the settings tap or by the last
        // selection.
        if (requestCode == 1365 && isLiveWallpaperRunning(this, this.getPackageName())) {
            getWallpaperSet(2, adapter.getItem(curPlayPos).getWallpaperId(), curPlayPos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getWallpaperInfo is null while a still image is the wallpaper, so this returns true only
     * when a live wallpaper from packageName is active.
     */
    public static boolean isLiveWallpaperRunning(Context context, String packageName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && info.getPackageName().equals(packageName);
    }

    /**
     * Asks the server which ad platform to use for an ad place, identifying the device by
     * SystemUtil.getOnlyOneId. Place 11 starts a reward video on platform 1 or 2; any other place
     * fills the banner container, and a platform other than 1 or 2 leaves the container empty.
     */
    private void getAdvertising(int adPlaceId) {
        Map<String, Object> map = new HashMap<>();
        map.put("adPlaceId", adPlaceId);
        map.put("deviceNumber", SystemUtil.getOnlyOneId(getApplicationContext()));
        map.put("phoneType", "Android");
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/ad/get"))
                .body(body)
                .request(new HttpCallback<HttpData<AdvertisingBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AdvertisingBean> data) {
                        AdvertisingBean bean = data.getData();
                        if (adPlaceId == 11) {
                            if (bean.getAdPlatform() == 1) {
                                pangolinIncentiveVideo.starte();
                            } else if (bean.getAdPlatform() == 2) {
                                qqIncentiveVideo.start();
                            }
                        } else {
                            if (bean.getAdPlatform() == 1) {
                                // The container is emptied first, so the child-count check that
                                // follows always passes and a non-null banner is reused.
                                mExpressContainer.removeAllViews();
                                if (pangolinBanner != null && mExpressContainer.getChildCount() <= 0) {
                                    pangolinBanner.advertising("YOUR_CSJ_BANNER_ID");
                                } else {
                                    // A new platform 1 banner is only constructed here; unlike the
                                    // platform 2 branch, no start call follows.
                                    pangolinBanner = new PangolinBanner(getActivity(), 0, mExpressContainer, "YOUR_CSJ_BANNER_ID");
                                }
                            } else if (bean.getAdPlatform() == 2) {
                                mExpressContainer.removeAllViews();
                                if (qqBanner != null && mExpressContainer.getChildCount() <= 0) {
                                    qqBanner.starte();
                                } else {
                                    qqBanner = new QQBanner(getActivity(), mExpressContainer, "YOUR_GDT_BANNER_ID");
                                    qqBanner.starte();
                                }
                            } else {
                                mExpressContainer.removeAllViews();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure only logs the headers; neither a banner nor a reward video is
                        // shown.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }
                });

    }
}
