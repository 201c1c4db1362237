/*
 * Shows a horizontally paged, scaled image list taken from MainActivity's static data, opened at
 * MainActivity.initPos, with a download button and a one-row bar of four share targets. firstIndex
 * holds the page treated as current; it is seeded from initPos, refreshed whenever scrolling comes
 * to rest, and read by both save paths and the server report. A download needs a logged-in user
 * and takes its file name from the last path segment of the current image URL. Names containing
 * "gif" are downloaded over HTTP into the public Pictures folder; other images are saved by
 * snapshotting the on-screen view into MediaStore. Users are gated by the app switch, VIP state or
 * a rewarded video whose close callback performs the save. A successful save is then reported to
 * the server with type 3.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.fei.phone.base.BaseDialog;
import com.raltenia.xaasas.wallpaper.MainActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.CheckNet;
import com.raltenia.xaasas.wallpaper.aop.Permissions;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.response.AdvertisingBean;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.ShareLayoutBean;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.SystemUtil;
import com.raltenia.xaasas.wallpaper.pangolin.PangolinIncentiveVideo;
import com.raltenia.xaasas.wallpaper.qqunion.QQIncentiveVideo;
import com.raltenia.xaasas.wallpaper.ui.adapter.RecyclerLayoutAdapter;
import com.raltenia.xaasas.wallpaper.ui.adapter.ShareRecyclerAdapter;
import com.raltenia.xaasas.wallpaper.ui.dialog.VipDialog;
import com.raltenia.xaasas.wallpaper.util.BitmapUtil;
import com.raltenia.xaasas.wallpaper.util.ContentUriUtil;
import com.raltenia.xaasas.wallpaper.util.UriUtil;
import com.raltenia.xaasas.wallpaper.widget.ScaleRecyclerViewPager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Also listens for clicks on the share bar, whose adapter registers this activity in initView.
 */
public class EmojiDownloadActivity extends AppActivity implements BaseAdapter.OnItemClickListener {
    @BindView(R.id.content_rv)
    RecyclerView recyclerView;
    private ShareRecyclerAdapter mAdapter;
    private IWXAPI mWxApi;
    /**
     * No code in this class assigns or reads this field.
     */
    private File mImageFile;
    private Tencent mTencent;
    RecyclerLayoutAdapter recyclerLayoutAdapter;
    LinearLayoutManager layout;
    /**
     * Page index that downloads act on, kept as shared state because the ad callbacks run long
     * after the click that chose the image.
     */
    int firstIndex;
    /**
     * Set in OnClick before any dialog or ad is shown, and read again by the ad-close callbacks.
     * It keeps the leading "/" from the URL.
     */
    String  filename;
    /**
     * Both ad objects exist only when initData saw app switch 1; getAdvertising dereferences them.
     */
    PangolinIncentiveVideo pangolinIncentiveVideo;
    QQIncentiveVideo qqIncentiveVideo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_emoji_download;
    }

    @Override
    protected void initView() {
        // The QQ and WeChat SDK instances are created once here and reused by every share call and
        // by onActivityResult.
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, this);
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        mWxApi.registerApp(Constant.WX_APP_ID);

        ScaleRecyclerViewPager viewPager =findViewById(R.id.viewpager);
        // Kept in a field because the scroll listener and SaveImageToSysAlbum both query it for
        // positions and views.
        layout = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        viewPager.setLayoutManager(layout);
        recyclerLayoutAdapter= new RecyclerLayoutAdapter(this);
        viewPager.setAdapter(recyclerLayoutAdapter);
        viewPager.setHasFixedSize(true);
//设置是否可以被长按
        viewPager.setLongClickable(true);
        // Pages come from MainActivity's static list, so initPos must index into that same list.
        recyclerLayoutAdapter.addData(MainActivity.datas);
//设置滚动到哪一个图片
        viewPager.scrollToPosition(MainActivity.initPos);
        // The scroll listener fires only after a scroll, so without this seed a download before
        // any swipe would act on page 0 instead of the opened one.
        firstIndex = MainActivity.initPos;
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动停止时，计算当前显示的第一张图片的位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When two pages are partly visible this picks the leftmost. It returns
                    // RecyclerView.NO_POSITION (-1) if none is laid out.
                    firstIndex = layout.findFirstVisibleItemPosition();

                }
            }
        });
        // Order matters: onItemClick maps positions 0 to 3 onto QQ, WeChat chat, QZone and WeChat
        // Moments, so reordering here needs the same change there.
        List<ShareLayoutBean> shareItems = new ArrayList<>();
        shareItems.add(new ShareLayoutBean("QQ",R.mipmap.white_qq));
        shareItems.add(new ShareLayoutBean("微信",R.mipmap.white_wx));
        shareItems.add(new ShareLayoutBean("QQ空间",R.mipmap.share_qzone_ic));
        shareItems.add(new ShareLayoutBean("朋友圈",R.mipmap.white_pyq));
        mAdapter = new ShareRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(shareItems);
        // The span count equals the item count, which puts all share buttons in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, shareItems.size()));
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        if(AppApplication.userInfoBean.getAppSwitch()==1){
            // onAdClose saves whatever file the last OnClick selected, then loads a fresh ad so a
            // later download can show another video.
            pangolinIncentiveVideo = new PangolinIncentiveVideo(getActivity(), "945912251",1, new PangolinIncentiveVideo.GiftRainListener() {
                @Override
                public void onAdClose() {
                    // The text after the last "." decides the path, e.g. "/cat.gif" gives ".gif",
                    // which goes to saveImageGif. The name must contain a dot, because lastIndexOf
                    // returns -1 otherwise.
                    if (filename.substring(filename.lastIndexOf(".")).contains("gif")) {

                        saveImageGif(filename);

                    } else {
                        SaveImageToSysAlbum(filename);
                    }
                    pangolinIncentiveVideo.loadAd("945912251",1);

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }
            });

            // Same close-then-save-then-reload sequence as the Pangolin ad, for the second
            // platform that getAdvertising can select.
            qqIncentiveVideo = new QQIncentiveVideo("2081469721989692",getActivity(), new QQIncentiveVideo.GiftRainListener() {


                @Override
                public void onAdClose() {

                    if (filename.substring(filename.lastIndexOf(".")).contains("gif")) {

                        saveImageGif(filename);

                    } else {
                        SaveImageToSysAlbum(filename);
                    }
                    qqIncentiveVideo.loadAD("2081469721989692");
                }

                @Override
                public void onVideoComplete() {

                }

            });
        }

    }


   @CheckNet
    @OnClick(R.id.dowun_load_layout)
   @Permissions({"android.permission.MANAGE_EXTERNAL_STORAGE"})

    void OnClick(View view) {
        if (view.getId() == R.id.dowun_load_layout) {
            // A stored user id of "0" sends the user to login and stops before any save or dialog.
            if (SharedPreferenceHelper.getUerID(getActivity()).equals("0")) {
                startActivity(LoginActivity.class);
                return;
            }
           showDialog();
            // For an image ".../pics/cat.gif" this gives "/cat.gif". The slash is kept, so the GIF
            // target path becomes Pictures + separator + "/cat.gif".
            filename = recyclerLayoutAdapter.getItem(firstIndex).getImg().substring(recyclerLayoutAdapter.getItem(firstIndex).getImg().lastIndexOf("/"));
            EasyLog.print(filename + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

            // Switch 0 or VIP saves at once; everyone else goes through the dialogs, where only a
            // watched video or the membership screen leads on.
            if ( AppApplication.userInfoBean.getAppSwitch()==0) {
                if (filename.substring(filename.lastIndexOf(".")).contains("gif")) {

                    saveImageGif(filename);

                } else {
                    SaveImageToSysAlbum(filename);
                }

            } else if (AppApplication.IsVip) {
                if (filename.substring(filename.lastIndexOf(".")).contains("gif")) {

                    saveImageGif(filename);

                } else {
                    SaveImageToSysAlbum(filename);
                }
            } else {
                // First dialog: OK opens the membership screen, Close asks again in a second
                // dialog, and Cancel goes straight to fetching an ad.
                VipDialog.Builder builder = new VipDialog.Builder(EmojiDownloadActivity.this);
                builder.setTitle("看视频下载头像")
                        .setMessage("视频观看后即可免费下载头像")
                        .setClose("观看视频")
                        .setOK("高级功能")
                        .setListener(new VipDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                dialog.dismiss();
                                EmojiDownloadActivity.this.startActivity(OpenMembersActivity.class);

                            }

                            @Override
                            public void onClose(BaseDialog dialog) {
                                dialog.dismiss();
                                // In the second dialog only OK fetches an ad; Close and Cancel
                                // just dismiss, which abandons this download.
                                VipDialog.Builder builder = new VipDialog.Builder(EmojiDownloadActivity.this);
                                builder.setTitle("温馨提示")
                                        .setMessage("视频观看后即可免费下载头像哦！")
                                        .setClose("放弃下载")
                                        .setOK("观看视频")
                                        .setListener(new VipDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                EmojiDownloadActivity.this.getAdvertising();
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
                                        })
                                        .addOnCancelListener(new BaseDialog.OnCancelListener() {
                                            @Override
                                            public void onCancel(BaseDialog dialog) {

                                            }
                                        })
                                        .show();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                                EmojiDownloadActivity.this.getAdvertising();
                            }
                        })
                        .show();
            }
            // Runs as soon as the branch returns, while dialogs may still be open and a GIF
            // download may still be running in the background.
            hideDialog();

        }
    }

    /**
     * The parameter only names the target file; the URL is read again from the page at firstIndex
     * when this runs.
     */
    private void saveImageGif(String filename){
       EasyHttp.download(EmojiDownloadActivity.this)
                .method(HttpMethod.GET)
                .file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        +File.separator+filename)
                .url(recyclerLayoutAdapter.getItem(firstIndex).getImg())
                .listener(new OnDownloadListener() {
                    @Override
                    public void onStart(File file) {
                        toast("下载中");

                    }

                    @Override
                    public void onProgress(File file, int progress) {
                        // Progress is only logged, never shown to the user.
                        EasyLog.print(String.format(getString(R.string.update_status_running), progress));
                    }

                    @Override
                    public void onComplete(File file) {
                        toast("完成");

                        UriUtil.updatePhotoMedia(file, EmojiDownloadActivity.this);
                        // The wallpaper id is turned into a string and reported with type 3, the
                        // same report the static-image path sends.
                        getWallpaperSet(3, recyclerLayoutAdapter.getItem(firstIndex).getWallpaperId()+"");

                    }

                    @Override
                    public void onError(File file, Exception e) {
                        // Removes the partial file so a failed download leaves nothing in
                        // Pictures.
                        file.delete();

                    }

                    @Override
                    public void onEnd(File file) {

                    }
                }).start();
        // Called right after start(), so the loading dialog closes before the download finishes.
        hideDialog();

    }

    /**
     * 保存图片到系统相册
     */
    private void SaveImageToSysAlbum(String filename) {
        // Saves the view as drawn, not the source file, so the stored image has the on-screen size
        // and scaling. The page must be laid out for findViewByPosition to return it; a page
        // scrolled out of layout (a tap during a fling) saves nothing.
        View page = layout.findViewByPosition(firstIndex);
        if (page == null) {
            return;
        }
        View imageView = page.findViewById(R.id.imageView);
        // The cache must be enabled and built before getDrawingCache returns a bitmap. It stays
        // valid until destroyDrawingCache below, so the insert has to happen first.
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        Bitmap bmp = imageView.getDrawingCache();
        if (null != bmp) {
            try {
                // insertImage returns the new content URI as a string, or null when the insert
                // fails. Uri.parse(null) then throws, and the catch reports "保存失败".
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, filename, "");
                EasyLog.print("==--", url + "name" + ContentUriUtil.getFileAbsolutePath(this, Uri.parse(url)) + "uri" + Uri.parse(url));
                toast("保存成功");
                UriUtil.updatePhotoMedia(new File(UriUtil.getRealPathFromURI(Uri.parse(url), EmojiDownloadActivity.this)), EmojiDownloadActivity.this);
                getWallpaperSet(3, recyclerLayoutAdapter.getItem(firstIndex).getWallpaperId()+"");
                hideDialog();

            } catch (Exception e) {
                e.printStackTrace();
                toast("保存失败");
            }
        }
        // Releases the cached bitmap on every path, including when no bitmap was produced or the
        // insert threw.
        imageView.destroyDrawingCache();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Positions follow the order of shareItems built in initView.
        if (position == 0) {
            shareToQQ(1);
        } else if (position == 1) {
            shareWxTitle(false);
        } else if (position == 2) {
            shareToQZone();
        } else if (position == 3) {
            shareWxTitle(true);
        }

    }
    /**
     * Sends the share link from userInfoBean as a web page, with the app logo as a thumbnail. The
     * flag picks Moments (true) or a chat session (false).
     */
    private void shareWxTitle(boolean wxCircle) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = AppApplication.userInfoBean.getShareUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = AppApplication.userInfoBean.getShareTitle();
        msg.description = AppApplication.userInfoBean.getShareDesc();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        msg.setThumbImage(BitmapUtil.getImageThumbnail(bmp));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a request tag unique per send.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }
    /**
     * Only argument 1, the value onItemClick passes, builds the title, summary and target URL and
     * calls the SDK.
     */
    private void shareToQQ(int QQ) {

        Bundle bundle = new Bundle();

        if (QQ == 1) {

            bundle.putString("title", AppApplication.userInfoBean.getShareTitle());
            bundle.putString("summary", AppApplication.userInfoBean.getShareDesc());
            bundle.putString("targetUrl", AppApplication.userInfoBean.getShareUrl());
            mTencent.shareToQQ(getActivity(), bundle, new EmojiDownloadActivity.MyUIListener());
        } else {
            bundle.putInt("req_type", 5);
            bundle.putInt("cflag", 6);
        }

    }
    /**
     * Shares the same title, summary and URL to QZone with type 0 and an empty image list.
     */
    private void shareToQZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", AppApplication.userInfoBean.getShareTitle());
        params.putString("summary", AppApplication.userInfoBean.getShareDesc());
        params.putString("targetUrl", AppApplication.userInfoBean.getShareUrl());
        ArrayList<String> imageUrls = new ArrayList<>();
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(getActivity(), params, new EmojiDownloadActivity.MyUIListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Tencent SDK gets its share results through the activity result, so forwarding them
        // here is what lets MyUIListener show its toast.
        Tencent.onActivityResultData(requestCode, resultCode, data, new EmojiDownloadActivity.MyUIListener());

        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode
                    == 11103) {
                Tencent.handleResultData(data, new EmojiDownloadActivity.MyUIListener());
            }
        }
    }

    /**
     * Both callers pass type 3 after a successful save. The map is turned into a parameter string
     * by ParamUtil, encrypted with RUtil.publicEncrypt, and sent as a text body.
     */
    @CheckNet
    private void getWallpaperSet(int type,String wallpaperId) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("wallpaperId", wallpaperId);
        paramMap.put("type", type);
        paramMap.put("userId", SharedPreferenceHelper.getUerID(this));


        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(paramMap)));

        PostRequest api = EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/wallpaper/set"))
                .body(body);

        api.request(new HttpCallback<HttpData<BaseBean>>(this) {

            @Override
            public void onSucceed(HttpData<BaseBean> data) {
                toast("下载成功");
            }

            @Override
            public void onFail(Exception e) {
                // Logs the global request headers before the default failure handling runs.
                EasyLog.print(EasyConfig.getInstance().getHeaders().toString());

                super.onFail(e);

            }

        });

    }
    /**
     * Static, so it holds no reference to the activity; one instance per share call handles the
     * outcome.
     */
    public static class MyUIListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // ToastUtils is used here because a static class cannot call the activity's toast
            // method.
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError e) {
            EasyLog.print(e.errorCode + "");
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Asks the server which platform serves ad place 14 for this device and user. adPlatform 1
     * plays the Pangolin video and 2 the QQ video, and any other value shows nothing.
     */
    final void getAdvertising(){
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("adPlaceId", 14);
        paramMap.put("deviceNumber", SystemUtil.getOnlyOneId(getApplicationContext()));
        paramMap.put("phoneType", "Android");
        paramMap.put("userId", SharedPreferenceHelper.getUerID(this));

        // Encoded the same way as in getWallpaperSet: ParamUtil string, then RUtil.publicEncrypt,
        // then a text body.
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(paramMap)));

        PostRequest api = EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/ad/get"))
                .body(body);

        api.request(new HttpCallback<HttpData<AdvertisingBean>>(this) {

            @Override
            public void onSucceed(HttpData<AdvertisingBean> data) {

                // The save happens only later, in the chosen ad's onAdClose, not in this response.
                AdvertisingBean bean = data.getData();
                if (bean.getAdPlatform() == 1) {
                    pangolinIncentiveVideo.starte();

                } else if (bean.getAdPlatform() == 2) {
                    qqIncentiveVideo.start();

                }

            }

            @Override
            public void onFail(Exception e) {
                EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                super.onFail(e);

            }

        });


    }

}
