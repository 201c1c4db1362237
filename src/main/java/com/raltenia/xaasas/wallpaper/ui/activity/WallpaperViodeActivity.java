/*
 * Plays a looping wallpaper video taken from the launching intent and lets the user like it,
 * preview it, set it as the live wallpaper or share it. Clicks on four views all arrive in
 * OnClick, and the view id picks the action. Liking and setting need a stored user id other than
 * "0"; without one, LoginActivity opens instead. Setting first asks for WRITE_SETTINGS, may pass
 * through a VipDialog, and then opens the system live wallpaper picker with VideoWallpaper
 * preselected. When the picker returns, onActivityResult checks whether this package's live
 * wallpaper is now active, and getWallpaperSet posts the encrypted like (type 1) or set (type 2)
 * request.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.CheckNet;
import com.raltenia.xaasas.wallpaper.aop.SingleClick;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.manager.ActivityManager;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.ui.dialog.ShareDialog;
import com.raltenia.xaasas.wallpaper.ui.dialog.VipDialog;
import com.raltenia.xaasas.wallpaper.ui.service.VideoWallpaper;
import com.raltenia.xaasas.wallpaper.widget.MyVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressLint("NonConstantResourceId")
public class WallpaperViodeActivity extends AppActivity {
    /**
     * Bound views are package-visible because the binding class assigns these fields directly by
     * id.
     */
    @BindView(R.id.mp_video)
    MyVideoView mpVideo;
    @BindView(R.id.like_layout)
    LinearLayout like_layout;
    @BindView(R.id.is_like_iv)
    ImageView is_like_iv;
    @BindView(R.id.like_number)
    TextView like_number;

    /**
     * Both the binding class and the annotation route clicks here, so every case must match one of
     * these four ids or the click does nothing.
     */
    @OnClick({R.id.like_layout, R.id.wallpaper_preview_layout, R.id.setting_wallpaper_layout, R.id.share_layout})
    @SingleClick
    void OnClick(View view) {
        // Only the preview case uses this intent; the other cases ignore it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.like_layout:
                // A user id of "0" counts as not logged in, so no request is sent and
                // LoginActivity opens instead.
                if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Type 1 asks the server to toggle the like, and the icon and count change only
                // after the request succeeds.
                getWallpaperSet(1);
                break;
            case R.id.wallpaper_preview_layout:
                intent.setClass(this, PreviewVoideActivity.class);
                // Passes the same "url" extra that initView loaded into the video view.
                intent.putExtra("url", mDownloadUrl);
                startActivity(intent);
                break;
            case R.id.setting_wallpaper_layout:
                if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Only logs the stored video wallpaper URL and does not affect which branch runs.
                EasyLog.print(SharedPreferenceHelper.getVideoWallpaperUrl(getApplicationContext()) + "");
                // The permission result arrives later in a callback, so nothing after this chain
                // can depend on whether the picker opened.
                XXPermissions.with(this)
                        .permission(Manifest.permission.WRITE_SETTINGS)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // If only some of the permissions were granted, a toast is shown
                                // and the picker stays closed.
                                if (all) {
                                    // An app switch value of 0 skips the VIP gate, so the picker
                                    // opens straight away for every user.
                                    if (AppApplication.userInfoBean.getAppSwitch() == 0) {
                                        openLiveWallpaperChooser(VideoWallpaper.class);
                                        return;
                                    }
                                    // Non-VIP users get a dialog here, while VIP users fall
                                    // through to the direct picker call further down.
                                    if (!AppApplication.IsVip) {
                                        new VipDialog.Builder(WallpaperViodeActivity.this)
                                                .setTitle("看视频设置壁纸")
                                                .setMessage("视频观看后即可免费设置壁纸解锁高级功能无限下载壁纸")
                                                .setClose("观看视频")
                                                .setOK("高级功能")
                                                .setListener(new VipDialog.OnListener() {

                                                    // Confirming goes to the membership screen and does
                                                    // not set the wallpaper.
                                                    @Override
                                                    public void onConfirm(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        startActivity(OpenMembersActivity.class);
                                                    }

                                                    // Cancelling leads to the same picker that VIP users
                                                    // reach directly.
                                                    @Override
                                                    public void onCancel(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        openLiveWallpaperChooser(VideoWallpaper.class);
                                                    }

                                                    // Closing opens a second prompt whose three
                                                    // callbacks only dismiss it, so no path from that
                                                    // prompt reaches the picker.
                                                    @Override
                                                    public void onClose(BaseDialog dialog) {
                                                        dialog.dismiss();
                                                        VipDialog.Builder dialogClose = new VipDialog.Builder(WallpaperViodeActivity.this)
                                                                .setTitle("温馨提示")
                                                                .setMessage("观看视频才能免费设置壁纸哦！")
                                                                .setClose("放弃设置")
                                                                .setOK("观看视频")
                                                                .setListener(new VipDialog.OnListener() {

                                                                    @Override
                                                                    public void onConfirm(BaseDialog dialog) {
                                                                        dialog.dismiss();

                                                                    }

                                                                    @Override
                                                                    public void onCancel(BaseDialog dialog) {
                                                                        dialog.dismiss();

                                                                    }

                                                                    @Override
                                                                    public void onClose(BaseDialog dialog) {
                                                                        dialog.dismiss();

                                                                    }
                                                                }).addOnCancelListener(new BaseDialog.OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel(BaseDialog dialog) {
                                                                    }
                                                                });
                                                        dialogClose.show();
                                                    }
                                                }).show();
                                        // Returns so the picker does not open while the dialog is
                                        // showing; from here only the dialog callbacks decide what
                                        // happens.
                                        return;
                                    }
                                    openLiveWallpaperChooser(VideoWallpaper.class);
                                } else {
                                    toast("获取权限成功，部分权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // After a permanent denial, the user is sent to the app's system
                                // permission page, because asking again would not show a prompt.
                                if (never) {
                                    toast("被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(WallpaperViodeActivity.this, Manifest.permission.WRITE_SETTINGS);
                                } else {
                                    toast("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.share_layout:
                // The share title, description and link come from the shared user info object, not
                // from this wallpaper.
                new ShareDialog.Builder(WallpaperViodeActivity.this)
                        .setShareTitle(AppApplication.userInfoBean.getShareTitle())
                        .setShareDescription(AppApplication.userInfoBean.getShareDesc())
                        .setShareUrl(AppApplication.userInfoBean.getShareUrl())
                        .show();
                break;
        }
    }

    /**
     * Holds the video URL from the "url" extra, which both playback and the preview screen use.
     */
    private String mDownloadUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_viode;
    }

    @Override
    protected void initView() {
        // Must be read before playback starts and before any click can pass it to the preview
        // screen.
        mDownloadUrl = getIntent().getStringExtra("url");
        mpVideo.setVideoURI(Uri.parse(mDownloadUrl));
        // Playback is started both here and in onPrepared; looping can only be turned on once the
        // MediaPlayer exists in the prepared callback.
        mpVideo.start();
        mpVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // A non-empty "name" extra hides the like control and shows the name in white in the title
        // bar.
        title = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(title)) {
            like_layout.setVisibility(View.GONE);
            getTitleBar().getTitleView().setText("" + getIntent().getStringExtra("name"));
            getTitleBar().getTitleView().setTextColor(getResources().getColor(R.color.white));
        }
        // Missing extras default to 0, so the icon shows "not liked" and the count shows 0; isLike
        // 0 means not liked and any other value means liked.
        isLike = getIntent().getIntExtra("isLike", 0);
        likeCnt = getIntent().getIntExtra("likeCnt", 0);
        wallpaperId = getIntent().getIntExtra("wallpaperId", 0);
        is_like_iv.setImageResource(isLike == 0 ? R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
        like_number.setText(likeCnt + "");
    }

    private String title;

    @Override
    protected void initData() {

    }

    /**
     * Sent as the wallpaperId of both like and set requests, and defaults to 0 if the extra is
     * absent.
     */
    private Integer wallpaperId;
    /**
     * These are boxed Integers that are unboxed in comparisons and arithmetic, and only the
     * success callback changes them.
     */
    Integer isLike;
    Integer likeCnt;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Pauses the video while the screen is hidden; onResume restarts it only if it is not
        // already playing.
        mpVideo.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!mpVideo.isPlaying()) {
            mpVideo.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Opens the system live wallpaper picker with the given component preselected. Request code
     * 1365 is matched in onActivityResult.
     */
    private void openLiveWallpaperChooser(Class cls) {
        // Passing the component extra opens the preview for that one service rather than the
        // general list of live wallpapers.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, cls));
        startActivityForResult(intent, 1365);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so success is judged by asking WallpaperManager which live
        // wallpaper is active. A live wallpaper from this package that was already active before
        // will also trigger the report.
        if (requestCode == 1365) {
            if (isLiveWallpaperRunning(this, getPackageName())) {
                getWallpaperSet(2);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isLiveWallpaperRunning(Context context, String packageName) {
        // getWallpaperInfo returns null while a static image wallpaper is set, so the method then
        // returns false.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(packageName);
    }

    // type 1 toggles the like state, type 2 reports that the wallpaper was set
    @CheckNet
    private void getWallpaperSet(int type) {
        // Checks the network by hand: with no connected active network it shows a hint and
        // returns, and if the application or ConnectivityManager is null it skips the check and
        // sends anyway.
        Application application = ActivityManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // The wallpaper id, request type and user id are flattened by ParamUtil and encrypted by
        // RUtil, and the result is sent as the raw request body.
        Map<String, Object> params = new HashMap<>();
        params.put("wallpaperId", wallpaperId);
        params.put("type", type);
        params.put("userId", SharedPreferenceHelper.getUerID(this));

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(params)));

        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/wallpaper/set"))
                .body(requestBody)
                .request(new HttpCallback<HttpData<BaseBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BaseBean> result) {
                        // Type is the method parameter captured by the callback, so a type 2 call
                        // only produces the success toast.
                        if (type == 1) {
                            // The toggle is worked out locally from the current state, not from
                            // the response: with isLike 0 and likeCnt 5 the state becomes 1 and 6,
                            // and a second success brings it back to 0 and 5.
                            if (isLike == 0) {
                                isLike = 1;
                                likeCnt = likeCnt + 1;
                                is_like_iv.setImageResource(isLike == 0 ? R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
                                like_number.setText(likeCnt + "");
                            } else {
                                isLike = 0;
                                likeCnt = likeCnt - 1;
                                is_like_iv.setImageResource(isLike == 0 ? R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
                                like_number.setText(likeCnt + "");

                            }
                        } else {
                            toast("动态壁纸设置成功");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the global request headers before the default failure handling in
                        // super runs.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }
                });
    }
}
