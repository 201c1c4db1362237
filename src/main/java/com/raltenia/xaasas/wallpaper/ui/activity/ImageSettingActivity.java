/*
 * Shows one image and lets the user preview it, set it as the system wallpaper, share, or save it.
 * The image comes from the first entry of a "file" string list extra, which also enables the
 * upload action in the title bar, or from a "picture" extra with a "name" title, which hides that
 * action. Saving makes two requests in order: the file is uploaded behind a progress dialog, then
 * the returned server path is sent, encrypted, to a save endpoint. On success isSave is set and
 * the activity finishes a second later. Setting the wallpaper runs on a background thread that
 * scales the shown bitmap to the real screen size, or reloads it through Glide when no drawing
 * cache exists.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.toast.ToastUtils;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.Permissions;
import com.raltenia.xaasas.wallpaper.aop.SingleClick;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.request.UpdateImageApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.FileBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.raltenia.xaasas.wallpaper.other.FileUtil;
import com.raltenia.xaasas.wallpaper.ui.dialog.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ImageSettingActivity extends AppActivity {
    @BindView(R.id.gl_texture)
    ImageView gl_texture;
    /**
     * Non-null only when the activity was started with the "file" extra; only then is the upload
     * action wired up.
     */
    ArrayList<String> photos;
    WallpaperManager wallpaperManager;
    /**
     * Single image source shared by loading, preview, upload and wallpaper setting.
     */
    private String path;
    private boolean isSave = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_setting;
    }

    @Override
    protected void initView() {
        photos = getIntent().getStringArrayListExtra("file");
        getTitleBar().getTitleView().setTextColor(getResources().getColor(R.color.white));
        if (photos != null) {
            // Assumes the list has at least one entry; only the first path is used.
            path = photos.get(0);
            getTitleBar().getTitleView().setText("" + FileUtil.getFileNameWithSuffix(photos.get(0)));
            getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSave turns true once the save request succeeds, so later taps only show a
                    // toast instead of uploading again.
                    if (!isSave) {
                        getUpload();
                    } else {
                        toast("文件已保存");
                    }
                }
            });
        } else {
            // In this case the right title view is hidden, so upload can never start and isSave
            // stays false.
            path = getIntent().getStringExtra("picture");
            getTitleBar().getTitleView().setText("" + getIntent().getStringExtra("name"));
            getTitleBar().getRightView().setVisibility(View.GONE);
        }
        GlideApp.with(getContext())
                .load(path)
                .error(R.drawable.image_loading_bg)
                .into(gl_texture);
        // Asks the system for a wallpaper the size of the display metrics, which leave out system
        // bars.
        wallpaperManager = WallpaperManager.getInstance(getActivity());
        wallpaperManager.suggestDesiredDimensions(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.wallpaper_preview_layout, R.id.setting_wallpaper_layout, R.id.share_layout})
    @SingleClick
    void OnClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.wallpaper_preview_layout://壁纸预览
                intent.setClass(this, PreviewActivity.class);
                intent.putExtra("url", path);
                startActivity(intent);
                break;
            case R.id.setting_wallpaper_layout://应用壁纸
                initSystem(path);
                break;
            // Share title, description and URL are read from the static
            // AppApplication.userInfoBean.
            case R.id.share_layout:
                ShareDialog.Builder builder = new ShareDialog.Builder(this);
                builder.setShareTitle(AppApplication.userInfoBean.getShareTitle());
                builder.setShareDescription(AppApplication.userInfoBean.getShareDesc());
                builder.setShareUrl(AppApplication.userInfoBean.getShareUrl());
                builder.show();
                break;
            default:
                break;
        }
    }

    //上传图片
    public void getUpload() {
        // Maximum 100 lets onProgress values go straight to the bar, and the dialog cannot be
        // cancelled. onEnd dismisses it after either success or failure.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("上传中");
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        EasyHttp.post(this).api(new UpdateImageApi(new File(path)))
                .request(new OnUpdateListener<HttpData<FileBean>>() {

                    @Override
                    public void onProgress(int progress) {// 当前上传的进度
                        //更新进度条
                        dialog.setProgress(progress);
                    }

                    @Override
                    public void onSucceed(HttpData<FileBean> result) {
                        // The server-side path from the upload response is the value the save
                        // request stores.
                        EasyLog.print(result.getData().getFilePath());
                        getUploadSave(result.getData().getFilePath());
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onFail(Exception exception) {
                        // Only a toast is shown, and isSave stays false, so tapping the title
                        // action again retries the whole upload.
                        ToastUtils.show("上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        dialog.dismiss();
                    }


                });
    }

    /**
     * Registers the uploaded file as a creation, sending the server path as both filePath and
     * cover along with the stored user id. The string built by ParamUtil.getParam is encrypted
     * with RUtil.publicEncrypt and posted as a text/html body.
     */
    private void getUploadSave(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("filePath", path);
        params.put("userId", SharedPreferenceHelper.getUerID(this));
        params.put("cover", path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(params)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/creation/save"))
                .body(requestBody)
                .request(new HttpCallback<HttpData<BaseBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BaseBean> data) {
                        ToastUtils.show("上传成功");
                        // Set before the one-second delay, so taps during the wait only toast
                        // instead of uploading again.
                        isSave = true;
                        postDelayed(() -> {
                            // Sets the shared flag right before the activity closes.
                            AppApplication.creationsChanged = true;
                            finish();
                        }, 1000);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Logs the global EasyHttp headers, then leaves the failure handling to
                        // HttpCallback.
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);
                    }
                });
    }

    @Permissions(Manifest.permission.SET_WALLPAPER)
    public void initSystem(final String imgUrl) {
        // Runs on a new thread because Glide's submit().get() blocks until the bitmap is ready.
        // imgUrl is used only when the view has no drawing cache.
        new Thread() {
            @Override
            public void run() {
                super.run();
                showDialog();
                // With the cache enabled, getDrawingCache returns the bitmap currently drawn in
                // gl_texture, which saves a second load. A null cache falls back to a Glide fetch
                // at screen size.
                gl_texture.setDrawingCacheEnabled(true);
                try {
                    Point p = new Point();
                    // getRealSize includes system bars, for example 1080x2400, and the bitmap is
                    // fitted to exactly that size.
                    getActivity().getWindowManager().getDefaultDisplay().getRealSize(p);
                    int wid = p.x;
                    int hei = p.y;
                    Bitmap wallpaper;
                    if (gl_texture.getDrawingCache() == null) {
                        wallpaper = Glide.with(ImageSettingActivity.this)
                                .asBitmap()
                                .load(imgUrl)
                                .submit(wid, hei)
                                .get();
                    } else {
                        wallpaper = zoomImg(gl_texture.getDrawingCache(), wid, hei);
                    }
                    // The dialog is hidden only after setBitmap returns.
                    wallpaperManager.setBitmap(wallpaper);
                    hideDialog();
                } catch (IOException | ExecutionException | InterruptedException e) {
                    // An IO, execution or interrupt failure hides the dialog and shows a failure
                    // toast.
                    e.printStackTrace();
                    hideDialog();
                    toast("壁纸设置失败");
                }
            }
        }.start();
    }

    /**
     * 对图片进行缩放
     *
     * @param bgimage   源图片资源
     * @param newWidth  缩放后宽度
     * @param newHeight 缩放后高度
     */
    public Bitmap zoomImg(Bitmap bgimage, int newWidth, int newHeight) {
        // 获取这个图片的宽和高
        int width = bgimage.getWidth();
        int height = bgimage.getHeight();

        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 540x1200 source with
        // target 1080x2400 gives 2.0 and 2.0, while a 1000x1000 source gives 1.08 and 2.4,
        // stretching the height.
        float scaleHeight = ((float) newHeight) / height;

        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Applies the matrix to the whole source with filtering on, giving roughly newWidth x
        // newHeight pixels.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
                matrix, true);
        return bitmap;
    }

}
