/*
 * Plays the picked photos through a presenter onto a GLTextureView, then uploads the result and
 * records it on the server. initView reads the "file" path list, stamps videoTime, attaches the
 * presenter and starts it on the photos. The title bar's right view asks the presenter to save the
 * video. getUpload(null) then uploads that video file and chains a second upload of the first
 * photo as cover, each with its own progress dialog. getUploadSave sends both paths and the user
 * id to the save endpoint and, on success, marks the save done and closes the screen after a
 * second.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import butterknife.OnClick;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.toast.ToastUtils;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.SingleClick;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.app.AppApplication;
import com.raltenia.xaasas.wallpaper.help.FilterItem;
import com.raltenia.xaasas.wallpaper.help.IDemoView;
import com.raltenia.xaasas.wallpaper.help.TransferItem;
import com.raltenia.xaasas.wallpaper.help.VoidePresenter;
import com.raltenia.xaasas.wallpaper.http.model.HttpData;
import com.raltenia.xaasas.wallpaper.http.request.BaseApi;
import com.raltenia.xaasas.wallpaper.http.request.UpdateImageApi;
import com.raltenia.xaasas.wallpaper.http.response.BaseBean;
import com.raltenia.xaasas.wallpaper.http.response.FileBean;
import com.raltenia.xaasas.wallpaper.manager.ParamUtil;
import com.raltenia.xaasas.wallpaper.manager.RUtil;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;
import com.hw.photomovie.render.GLTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VoideSettingActivity extends AppActivity implements IDemoView {
    /**
     * Assigned in initView; getGLView returns it for the presenter, and onPause/onResume forward
     * to it after the presenter.
     */
    private GLTextureView mGLTextureView;
    private VoidePresenter mDemoPresenter = new VoidePresenter();
    /**
     * Paths from the "file" intent extra; initView calls toString on it, so the extra has to be
     * present, and entry 0 is uploaded as the cover.
     */
    ArrayList<String> photos;
    private boolean isSave=false;
    /**
     * Server path of the uploaded video, kept from round one until getUploadSave sends it as
     * filePath.
     */
    private String FilePath;
    /**
     * Reset only when getUpload receives null, so a new save always begins at the video round.
     */
    int uploadCont=0;
    /**
     * Milliseconds taken once in initView, so saveVideo and initVideoFile receive the same value
     * for the same video.
     */
    private long videoTime;
    @Override
    public GLTextureView getGLView() {
        return mGLTextureView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setTransfers(List<TransferItem> transferItems) {
    }

    @Override
    public void setFilters(List<FilterItem> filterResult) {
    }

    @OnClick({R.id.wallpaper_preview_layout})
    @SingleClick
    void OnClick(View view){
            // Tapping the preview re-runs onPhotoPick with the same list, restarting playback from
            // those photos.
            switch (view.getId()){
                case R.id.wallpaper_preview_layout:
                    mDemoPresenter.onPhotoPick(photos);
                    break;
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voide_setting;
    }

    @Override
    protected void initView() {
        photos = getIntent().getStringArrayListExtra("file");
        EasyLog.print(photos.toString());
        videoTime=System.currentTimeMillis();
        getTitleBar().getTitleView().setText(System.currentTimeMillis()+"");
        mGLTextureView = findViewById(R.id.gl_texture);
        // The view is attached before onPhotoPick so the presenter already has it when work on the
        // photos begins.
        mDemoPresenter.attachView(this);
        mDemoPresenter.onPhotoPick(photos);
          getTitleBar().getTitleView().setTextColor(getResources().getColor(R.color.white));
        getTitleBar().getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave turns true only after the save request succeeds, so saving can be
                // repeated until then.
                if(!isSave) {
                    mDemoPresenter.saveVideo(videoTime);
                }else {
                    toast("文件已保存");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
    /**
     * Uploads one file through UpdateImageApi while a horizontal dialog shows progress from 0 to
     * 100. The dialog is local to each call and onEnd dismisses it on success or failure.
     * setCancelable(false) keeps it from being dismissed while the upload runs.
     */
    public  void getUpload(File file){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("上传中");
        dialog.setMax(100);
        // 设置进度条的形式为水平进度条
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置模式 true为可以返回
        dialog.setCancelable(false);
        dialog.show();
        // A null file means the video for videoTime, and a save starts again at round one.
        if(file==null){
            file=mDemoPresenter.initVideoFile(videoTime);
            uploadCont=0;
        }
        EasyHttp.post(this)
                .api(new UpdateImageApi(file))
                .request(new OnUpdateListener<HttpData<FileBean>>() {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    dialog.setProgress(progress);
                    }

                    @Override
                    public void onSucceed(HttpData<FileBean> result) {
                        EasyLog.print(result.getData().getFilePath());
                       // uploadCont is 0 in round one (the video) and 1 in round two (the
                       // cover), whose path goes on to the save request.
                       if(uploadCont==0){
                           FilePath=result.getData().getFilePath();
                           uploadCont++;
                           // Starts round two; the file is not null, so uploadCont stays 1 and the
                           // next success goes to getUploadSave.
                           getUpload(new File(photos.get(0)));

                       }else{
                           getUploadSave(result.getData().getFilePath());
                       }


                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure in either round ends the chain before the save request, so
                        // isSave stays false.
                        ToastUtils.show("上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * Posts the cover path, the video path from round one and the user id to
     * api/wallpaper/creation/save. The map goes through ParamUtil.getParam and RUtil.publicEncrypt
     * to become the body.
     */
    private void getUploadSave(String cover ) {
        Map<String, Object> map = new HashMap<>();
        map.put("cover",cover);
        map.put("filePath",FilePath);
        map.put("userId", SharedPreferenceHelper.getUerID(this));
        RequestBody body = RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), RUtil.publicEncrypt(ParamUtil.getParam(map)));
        EasyHttp.post(this)
                .api(new BaseApi("api/wallpaper/creation/save"))
                .body(body)
                .request(new HttpCallback<HttpData<BaseBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BaseBean> result) {
                        ToastUtils.show("上传成功");
                        isSave=true;
                        // After one second the flag AppApplication.creationsChanged is set and the
                        // activity finishes, so the success toast is shown first.
                        postDelayed(() -> {
                            AppApplication.creationsChanged=true;
                            finish();
                        },1000);


                    }

                    @Override
                    public void onFail(Exception e) {
                        EasyLog.print(EasyConfig.getInstance().getHeaders().toString());
                        super.onFail(e);

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy releases the presenter's hold on this activity.
        mDemoPresenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDemoPresenter.onPause();
        mGLTextureView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDemoPresenter.onResume();
        mGLTextureView.onResume();
    }
}
