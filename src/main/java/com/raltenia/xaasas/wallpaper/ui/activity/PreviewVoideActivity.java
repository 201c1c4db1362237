/*
 * Plays the video whose address arrives in the "url" intent extra, in a loop, using the same view
 * id as the image preview.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;

import butterknife.BindView;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.widget.MyVideoView;

public class PreviewVoideActivity extends AppActivity {
    @BindView(R.id.iv_image_select_image)
    MyVideoView mpVideo;
    private String mDownloadUrl;

    @Override
    protected void initView() {
        mDownloadUrl = getIntent().getStringExtra("url");
        // start is called before the video is prepared, and the prepared listener calls start
        // again on the MediaPlayer, then turns on looping so that playback repeats.
        mpVideo.setVideoURI(Uri.parse(mDownloadUrl));
        mpVideo.start();
        mpVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_voide;
    }

    @Override
    protected void initData() {

    }
}
