/*
 * Drives a looping photo-slideshow preview on the view's GLTextureView and records the same
 * slideshow, optionally with music, to an MP4 file. attachView must run first: it publishes the
 * transition list to the view and builds the renderer and player that the other methods use.
 * onPhotoPick builds a PhotoSource from image paths, generates a movie and prepares the player,
 * whose prepare callback starts playback on the UI thread. saveVideo pauses the preview, renders a
 * fresh movie from the current source through a GLMovieRecorder while a progress dialog tracks it,
 * then resumes playback. detachView stops the player and clears the view, which the asynchronous
 * callbacks check before touching it.
 */
package com.raltenia.xaasas.wallpaper.help;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.Permissions;
import com.raltenia.xaasas.wallpaper.manager.Constant;
import com.raltenia.xaasas.wallpaper.other.FileUtil;
import com.raltenia.xaasas.wallpaper.ui.activity.VoideSettingActivity;
import com.raltenia.xaasas.wallpaper.util.UriUtil;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.model.PhotoData;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;
import com.hw.photomovie.record.GLMovieRecorder;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureMovieRender;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.timer.IMovieTimer;
import com.hw.photomovie.util.MLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoidePresenter implements IMovieTimer.MovieListener {

    /**
     * Null before attachView and after detachView; the prepare and record callbacks return early
     * when it is null.
     */
    IDemoView mDemoView;

    /**
     * Created in initMoviePlayer; most public methods dereference it, so attachView has to come
     * first.
     */
    private PhotoMoviePlayer mPhotoMoviePlayer;
    /**
     * Movie currently given to the player; saveVideo reads its photo source, so a photo pick must
     * happen before saving.
     */
    private PhotoMovie mPhotoMovie;
    private GLSurfaceMovieRenderer mMovieRenderer;
    /**
     * Kept so the music is reapplied when onPhotoPick replaces the data source, and so saveVideo
     * can resolve a file path for mixing.
     */
    private Uri mMusicUri;
    /**
     * Transition used by startPlay and saveVideo; onPhotoPick's replacement branch passes
     * HORIZONTAL_TRANS directly instead of reading this field.
     */
    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS;

    /**
     * Order matters: both steps read mDemoView, and initMoviePlayer needs its GL view and
     * Activity.
     */
    public void attachView(IDemoView demoView){
        mDemoView = demoView;
        initTransfers();
        initMoviePlayer();
    }

    /**
     * Builds seven transition options sharing one icon, each label paired with a PhotoMovieType,
     * and hands them to the view; filters are not set here.
     */
    private void initTransfers() {
        List<TransferItem> transfers = new LinkedList<>();
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "LeftRight", PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS));
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "UpDown", PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS));
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "Window", PhotoMovieFactory.PhotoMovieType.WINDOW));
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "Gradient", PhotoMovieFactory.PhotoMovieType.GRADIENT));
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "Tranlation", PhotoMovieFactory.PhotoMovieType.SCALE_TRANS));
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "Thaw", PhotoMovieFactory.PhotoMovieType.THAW));
        transfers.add(new TransferItem(R.drawable.ic_movie_transfer, "Scale", PhotoMovieFactory.PhotoMovieType.SCALE));
        mDemoView.setTransfers(transfers);
    }

    /**
     * Wires a texture renderer to the view's GLTextureView and creates a looping player, with this
     * presenter receiving its timer callbacks.
     */
    private void initMoviePlayer() {
        GLTextureView glTextureView = mDemoView.getGLView();
        mMovieRenderer = new GLTextureMovieRender(glTextureView);
        mPhotoMoviePlayer = new PhotoMoviePlayer(mDemoView.getActivity().getApplicationContext());
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        mPhotoMoviePlayer.setMovieListener(this);
        mPhotoMoviePlayer.setLoop(true);
        mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(PhotoMoviePlayer player, float progress) {

            }

            @Override
            public void onPrepared(PhotoMoviePlayer player, int duration, int numberOfFrames) {
                // Start is posted to the UI thread rather than called directly from the prepare
                // callback; nothing starts once the view is detached.
                if (mDemoView == null) {
                    return;
                }
                mDemoView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhotoMoviePlayer.start();
                    }
                });
            }

            @Override
            public void onError(PhotoMoviePlayer player) {
                // A failed prepare is only logged, so playback stays unstarted.
                MLog.i("onPrepare", "onPrepare error");
            }
        });
    }

    /**
     * Generates a movie with mMovieType and prepares it; the listener installed in initMoviePlayer
     * then starts playback.
     */
    private void startPlay(PhotoSource source) {
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(source, mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.prepare();
    }

    public void detachView(){
        // The player is stopped and the view reference cleared.
        mPhotoMoviePlayer.stop();
        mDemoView = null;
    }

    /**
     * The URI is stored before the player gets it, so later photo picks and recordings reuse it.
     */
    public void setMusic(Uri uri) {
        mMusicUri = uri;
        mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), uri);
    }

    /**
     * currentTime is formatted into the output file name by initVideoFile.
     */
    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    public void saveVideo(long currentTime){
        // The preview stays paused during recording and is restarted in onRecordFinish.
        mPhotoMoviePlayer.pause();
        ProgressDialog progressDialog = new ProgressDialog(mDemoView.getActivity());
        progressDialog.setMessage("生成中");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Non-cancelable, so the dialog stays up until onRecordFinish dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Used only to log how long the recording took.
        final long startTime = System.currentTimeMillis();

        final GLMovieRecorder recorder = new GLMovieRecorder(mDemoView.getActivity());
        File file = initVideoFile(currentTime);

        final GLTextureView glTextureView = mDemoView.getGLView();
        // Bit rate chosen from the view's width and height
        int width = glTextureView.getWidth();
        int height = glTextureView.getHeight();
        int bitRate;
        int pixelCount = width * height;
        // For example, a 1080x1920 view gives 2,073,600 pixels and 8,000,000; a 720x1280 view
        // gives 921,600 and 4,000,000.
        if (pixelCount > 1500000){
            bitRate = 8000000;
        }else {
            bitRate = 4000000;
        }
        // The output size matches the on-screen view's width and height.
        recorder.configOutput(glTextureView.getWidth(), glTextureView.getHeight(), bitRate, 30, 1, file.getAbsolutePath());
        // Separate movie and renderer for recording, built from the current photo source
        PhotoMovie photoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        GLSurfaceMovieRenderer renderer = new GLSurfaceMovieRenderer(mMovieRenderer);
        renderer.setPhotoMovie(photoMovie);

        // Without a stored URI this stays null, and TextUtils.isEmpty treats null like empty, so
        // no music is mixed.
        String musicPath = null;
        if (null != mMusicUri) {
            musicPath = UriUtil.getPath(mDemoView.getActivity(), mMusicUri);
        }
        if (!TextUtils.isEmpty(musicPath)) {
            // Music mixing needs API 18 (JELLY_BEAN_MR2); below that a toast is shown and the
            // video is recorded without music.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Toast.makeText(mDemoView.getActivity().getApplicationContext(), "Mix audio needs api18!", Toast.LENGTH_LONG).show();
            } else {
                recorder.setMusic(musicPath);
            }

        }
        recorder.setDataSource(renderer);
        recorder.startRecord(new GLMovieRecorder.OnRecordListener() {
            @Override
            public void onRecordProgress(int currentTime, int totalTime) {
                // The float cast avoids integer division; for example, 1500 of 6000 gives 0.25 *
                // 100 = 25.
                progressDialog.setProgress((int) ((float) currentTime / totalTime * 100));
            }

            @Override
            public void onRecordFinish(boolean result) {
                MLog.i("Record", "record:" + (System.currentTimeMillis() - startTime));
                // A view detached meanwhile took its dialog with it, and nothing further runs.
                if (mDemoView == null) {
                    return;
                }
                progressDialog.dismiss();
                // The preview paused for recording plays again.
                mPhotoMoviePlayer.start();
                // On success, a hosting VoideSettingActivity has its getUpload called with null.
                if (result){
                    if (mDemoView.getActivity() instanceof VoideSettingActivity) {
                        ((VoideSettingActivity) mDemoView.getActivity()).getUpload(null);
                    }
                }
                // A failed music mix is reported separately from result, so the video itself may
                // still have succeeded.
                if (recorder.getAudioRecordException() != null) {
                    Toast.makeText(mDemoView.getActivity().getApplicationContext(), "配乐合成失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each directory is made with mkdir, which creates a single level; the file name holds the
     * timestamp formatted down to seconds.
     */
    public File initVideoFile(long currentTime) {
        File video = new File(FileUtil.YCHAT_DIR);
        if (!video.exists()){
            video.mkdir();
        }
        File file = new File(Constant.VIODE_PATH);
        if (!file.exists()){
            file.mkdir();
        }
        return new File(Constant.VIODE_PATH, String.format("photo_movie_%s.mp4", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(currentTime)));
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only or removed storage returns false.
     */
    public boolean avaiableMedia(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Activity lifecycle is forwarded to the player; onResume uses the same start call as the
     * prepare callback.
     */
    public void onPause() {
        mPhotoMoviePlayer.pause();
    }

    public void onResume() {
        mPhotoMoviePlayer.start();
    }

    public void onPhotoPick(ArrayList<String> paths) {
        List<PhotoData> photoDatas = new ArrayList<>(paths.size());
        for (String path : paths) {
            // Each path becomes one SimplePhotoData bound to the Activity.
            photoDatas.add(new SimplePhotoData(mDemoView.getActivity(), path, 2));
        }
        PhotoSource photoSource = new PhotoSource(photoDatas);
        if(mPhotoMoviePlayer == null){
            startPlay(photoSource);
        }else {
            // The running movie is stopped before its data source is replaced.
            mPhotoMoviePlayer.stop();
            mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS);
            mPhotoMoviePlayer.setDataSource(mPhotoMovie);
            // The stored music is passed again along with the new data source.
            if (mMusicUri != null){
                mPhotoMoviePlayer.setMusic(mDemoView.getActivity(), mMusicUri);
            }
            // Reinstalls a listener with the same behaviour as initMoviePlayer's: start on the UI
            // thread unless the view is detached.
            mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
                @Override
                public void onPreparing(PhotoMoviePlayer player, float progress) {

                }

                @Override
                public void onPrepared(PhotoMoviePlayer player, int duration, int numberOfFrames) {
                    if (mDemoView == null) {
                        return;
                    }
                    mDemoView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPhotoMoviePlayer.start();
                        }
                    });
                }

                @Override
                public void onError(PhotoMoviePlayer player) {
                    MLog.i("onPrepare", "onPrepare error");
                }
            });
            // Preparing leads to onPrepared, which starts the new movie.
            mPhotoMoviePlayer.prepare();
        }
    }

    /**
     * Registered in initMoviePlayer, but the timer callbacks take no action.
     */
    @Override
    public void onMovieStarted() {

    }

    @Override
    public void onMoviedPaused() {

    }

    @Override
    public void onMovieResumed() {

    }

    @Override
    public void onMovieUpdate(int currentFrame) {

    }

    @Override
    public void onMovieEnd() {

    }

}
