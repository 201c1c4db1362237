/*
 * Shows a horizontally scrolling pager over the static wallpaper list MainActivity.datas, starting
 * at MainActivity.initPos, with like, share and download actions for the item treated as current.
 * When a user scroll settles, the listener copies firstIndex, isLike, likeCnt and wallpaperId from
 * that list, and the click handlers and network callbacks read these fields. A like sends a type 1
 * request and mirrors the toggled state into both the views and the shared list. A download
 * renders the visible image view to a bitmap, inserts it into the system gallery and reports a
 * type 3 request. When the app switch is on and the user is not VIP, dialogs lead to a
 * server-chosen rewarded video, and closing that video performs the download.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.CheckNet;
import com.raltenia.xaasas.wallpaper.aop.Permissions;
import com.raltenia.xaasas.wallpaper.aop.SingleClick;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.AdvertisingBean;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.SystemUtil;
import com.raltenia.xaasas.wallpaper.pangolin.PangolinIncentiveVideo;
import com.raltenia.xaasas.wallpaper.qqunion.QQIncentiveVideo;
import com.raltenia.xaasas.wallpaper.ui.adapter.RecyclerLayoutAdapter;
import com.raltenia.xaasas.wallpaper.ui.dialog.ShareDialog;
import com.raltenia.xaasas.wallpaper.ui.dialog.VipDialog;
import com.raltenia.xaasas.wallpaper.util.ContentUriUtil;
import com.raltenia.xaasas.wallpaper.util.UriUtil;
import com.raltenia.xaasas.wallpaper.widget.ScaleRecyclerViewPager;
import com.zhouwei.mzbanner.MZBannerView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PortraitDetailActivity extends AppActivity {

    /**
     * Kept as a field because both the scroll listener and SaveImageToSysAlbum ask it for the
     * current position or view.
     */
    LinearLayoutManager layout;
    @BindView(R.id.banner)
    MZBannerView mMZBanner;
    @BindView(R.id.is_like_iv)
    ImageView is_like_iv;
    @BindView(R.id.like_number)
    TextView like_number;
    /**
     * Mirrors the current item's like state: 0 shows the "not liked" icon, and any other value
     * shows the "liked" icon.
     */
    Integer isLike;
    Integer likeCnt;



    PangolinIncentiveVideo pangolinIncentiveVideo;
    QQIncentiveVideo qqIncentiveVideo;
    /**
     * Set in the download click before any ad is shown, so that the ad close callbacks can reuse
     * it later.
     */
    String filename;

    private Integer wallpaperId;

    RecyclerLayoutAdapter recyclerLayoutAdapter;
    /**
     * Adapter position of the current item. It indexes both the adapter and MainActivity.datas, so
     * the two must hold the same items in the same order.
     */
    int firstIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portrait_detail;
    }

    @Override
    protected void initView() {

        // Missing extras default to 0, meaning not liked, a zero count and wallpaperId 0.
        isLike =getIntent().getIntExtra("isLike",0);
        likeCnt =getIntent().getIntExtra("likeCnt",0);
        wallpaperId =getIntent().getIntExtra("wallpaperId",0);

        is_like_iv.setImageResource(isLike==0?R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
        like_number.setText(likeCnt+"");


        ScaleRecyclerViewPager recyclerView = findViewById(R.id.viewpager);
        layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerLayoutAdapter = new RecyclerLayoutAdapter(this);
        recyclerView.setAdapter(recyclerLayoutAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);

        // The pager shows MainActivity.datas, the same list that the scroll listener reads and the
        // like callback writes, so page positions line up with that list's indexes.
        recyclerLayoutAdapter.addData(MainActivity.datas);
        // The listener below only updates firstIndex when a scroll settles, so the starting index
        // is set here by hand to match the jump.
        recyclerView.scrollToPosition(MainActivity.initPos);
        firstIndex= MainActivity.initPos;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //取第一个可见item的下标
                    firstIndex = layout.findFirstVisibleItemPosition();
                    // Copies the newly shown item's state so that the like button and later
                    // requests apply to that wallpaper, not the one opened first.
                    isLike = MainActivity.datas.get(firstIndex).getIsLike();
                    likeCnt = MainActivity.datas.get(firstIndex).getLikeCnt();
                    is_like_iv.setImageResource(MainActivity.datas.get(firstIndex).getIsLike()==0?R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
                    like_number.setText(MainActivity.datas.get(firstIndex).getLikeCnt()+"");
                    wallpaperId=(MainActivity.datas.get(firstIndex).getWallpaperId());
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Both rewarded-video objects are created only when the app switch is 1. With switch 0,
        // the download path saves directly and never touches them.
        if (AppApplication.userInfoBean.getAppSwitch() == 1){
            pangolinIncentiveVideo = new PangolinIncentiveVideo(getActivity(), "YOUR_PANGOLIN_REWARD_AD_ID", 1, new PangolinIncentiveVideo.GiftRainListener() {
                @Override
                public void onAdClose() {
                    // After the video closes, the file chosen in the click is saved, then another
                    // ad is loaded with the same arguments so a later download can start it.
                    getDown(filename);
                    pangolinIncentiveVideo.loadAd("YOUR_PANGOLIN_REWARD_AD_ID", 1);
                }

                @Override
                public void onVideoComplete() {
                }


                @Override
                public void onVideoError() {
                }
            });


            qqIncentiveVideo = new QQIncentiveVideo("YOUR_QQ_REWARD_AD_ID", getActivity(), new QQIncentiveVideo.GiftRainListener() {
                @Override
                public void onAdClose() {
                    // Same sequence as the other platform: save the pending file, then load the
                    // next ad.
                    getDown(filename);
                    qqIncentiveVideo.loadAD("YOUR_QQ_REWARD_AD_ID");

                }

                @Override
                public void onVideoComplete() {
                }
            });


        }
    }

    @SingleClick
    @CheckNet
    @OnClick({R.id.like_layout, R.id.share_layout, R.id.dowun_load_layout})
    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    void OnClick(View view) {


        // One handler serves the like, share and download buttons, told apart by view id.
        switch (view.getId()) {
            case R.id.like_layout:
                // A user id of "0" is treated as not logged in, so the login screen opens and no
                // request is sent.
                if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                    startActivity(LoginActivity.class);
                    return;
                }
                getWallpaperSet(1);
                break;
            case R.id.share_layout:
                // Share text and link come from the global user info loaded elsewhere; nothing
                // from the current wallpaper is passed.
                new ShareDialog.Builder(this)
                        .setShareTitle(AppApplication.userInfoBean.getShareTitle())
                        .setShareDescription(AppApplication.userInfoBean.getShareDesc())
                        .setShareUrl(AppApplication.userInfoBean.getShareUrl())
                        .show();

                break;
            case R.id.dowun_load_layout:
                if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Takes the current item's image URL and keeps everything from its last "/". For
                // example, "x/y/z.jpg" becomes "/z.jpg", slash included. The URL needs a slash,
                // since lastIndexOf gives -1 otherwise and substring(-1) throws.
                filename = recyclerLayoutAdapter.getItem(firstIndex).getImg();
                filename = filename.substring(filename.lastIndexOf("/"));
                EasyLog.print(filename);
               // Switch 0 saves at once. Otherwise VIP users save at once, and other users go
               // through the dialogs below.
               if (AppApplication.userInfoBean.getAppSwitch()==0){
                   getDown(filename);
               }else {
                   if (!AppApplication.IsVip){
                       // In this first dialog, confirm opens the membership screen, close opens a
                       // second prompt, and cancel requests an ad straight away.
                       new VipDialog.Builder(this)
                               .setTitle("看视频下载头像")
                               .setMessage("视频观看后即可免费下载头像")
                               .setClose("观看视频")
                               .setOK("高级功能")
                               .setListener(new VipDialog.OnListener() {
                                   @Override
                                   public void onConfirm(BaseDialog dialog) {
                                       dialog.dismiss();
                                       startActivity(OpenMembersActivity.class);

                                   }

                                   @Override
                                   public void onClose(BaseDialog dialog) {
                                       dialog.dismiss();
                                       // Second prompt: confirm requests an ad, while close and
                                       // cancel only dismiss, so nothing is downloaded.
                                       new VipDialog.Builder(PortraitDetailActivity.this)
                                               .setTitle("温馨提示")
                                               .setMessage("视频观看后即可免费下载头像哦！")
                                               .setClose("放弃下载")
                                               .setOK("观看视频")
                                               .setListener(new VipDialog.OnListener() {
                                                   @Override
                                                   public void onConfirm(BaseDialog dialog) {
                                                       // The ad request is asynchronous. The video, and so
                                                       // the download, happens only after the server
                                                       // answers.
                                                       getAdvertising();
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
                                               }).addOnCancelListener(new BaseDialog.OnCancelListener() {
                                           @Override
                                           public void onCancel(BaseDialog dialog) {

                                           }
                                       })
                                               .show();
                                   }

                                   @Override
                                   public void onCancel(BaseDialog dialog) {
                                       getAdvertising();
                                   }
                               })

                               .show();

                   }else {
                       getDown(filename);
                   }
               }



                break;
        }
    }


    /**
     * Shared entry point for the direct download path and both ad close callbacks.
     */
    private void getDown(String filename){
        SaveImageToSysAlbum(filename);

    }

    private void SaveImageToSysAlbum(final String fileName) {
        // Uses the view laid out at firstIndex, so the image must still be on screen. The saved
        // bitmap is the ImageView's rendered drawing cache, at view size, not the source file.
        View view = layout.findViewByPosition(firstIndex);
        view=view.findViewById(R.id.imageView);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap != null) {
            try {
                ContentResolver contentResolver = getContentResolver();
                // MediaStore insertImage stores the bitmap with fileName as title and an empty
                // description, and returns a content URI string.
                String path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, fileName, "");
                EasyLog.print("==--",path+ "name" +ContentUriUtil.getFileAbsolutePath(this, Uri.parse(path))+"uri"+Uri.parse(path));
                toast("保存成功");
                // Resolves the content URI to a file path and hands that file to UriUtil so the
                // media library is updated.
                File file = new File(UriUtil.getRealPathFromURI(Uri.parse(path),this));
                UriUtil.updatePhotoMedia(file,this);

                // The download is reported as type 3 only after the insert and update steps
                // succeed. Any exception in this block is printed and skips the report.
                getWallpaperSet(3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cache is destroyed even when the bitmap was null, so the next save rebuilds it from
        // what is currently shown.
        view.destroyDrawingCache();
    }




    @CheckNet
    private void getWallpaperSet(int type) {

        // Parameters are serialized by ParamUtil, encrypted with RUtil.publicEncrypt and sent as a
        // text body. getAdvertising uses the same format.
        Map<String, Object> map = new HashMap<>();
        map.put("wallpaperId", wallpaperId);
        map.put("type", type);
        map.put("userId", SharedPreferenceHelper.getUerID(getActivity()));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));

        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/wallpaper/set"))
                .body(body)
                .request(new HttpCallback<HttpData<BaseBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BaseBean> data) {
                        // For type 1, the toggle is based on the local isLike, not on response
                        // data. For example, not liked with count 5 becomes liked with 6, and
                        // liked with 6 goes back to not liked with 5. The new values are written
                        // back into MainActivity.datas so the item keeps them when scrolled back
                        // to.
                        if (type==1){
                            if (isLike==0){
                            isLike=1;
                            likeCnt++;
                            is_like_iv.setImageResource(isLike==0? R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
                            like_number.setText(String.valueOf(likeCnt));
                            MainActivity.datas.get(firstIndex).setIsLike(isLike);
                            MainActivity.datas.get(firstIndex).setLikeCnt(likeCnt);
                            }else {
                                isLike=0;
                                likeCnt--;
                                is_like_iv.setImageResource(isLike==0? R.mipmap.ic_portrait_no : R.mipmap.ic_portrait_yes);
                                like_number.setText(String.valueOf(likeCnt));
                                MainActivity.datas.get(firstIndex).setIsLike(isLike);
                                MainActivity.datas.get(firstIndex).setLikeCnt(likeCnt);
                            }
                        }else {
                            // Any non-like type, here only the type 3 download report, just shows
                            // a success toast.
                            toast("下载成功");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the global request headers before handing the error to the default
                        // handling.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }


                });

    }

    /**
     * 激励视频广告获取
     */
    final void getAdvertising() {
        // Builds the rewarded-ad request from a fixed placement id, a device id from SystemUtil,
        // the platform name and the user id.
        Map<String, Object> map = new HashMap<>();
        map.put("adPlaceId", 13);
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
                        AdvertisingBean advertisingBean = data.getData();
                        // Platform 1 starts the Pangolin video and 2 starts the QQ video. Any
                        // other value does nothing, so no download follows.
                        if (advertisingBean.getAdPlatform() == 1){
                            pangolinIncentiveVideo.starte();
                        }else if (advertisingBean.getAdPlatform() == 2){
                            qqIncentiveVideo.start();
                        }




                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure handling matches getWallpaperSet: log the headers, then use the
                        // default handling.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }
                });
    }
}
