package com.raltenia.xaasas.wallpaper.ui.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.hjq.http.EasyLog;
import com.raltenia.xaasas.wallpaper.manager.SharedPreferenceHelper;

import java.io.IOException;

/**
 * Live wallpaper that loops a muted video. The source is read from
 * SharedPreferenceHelper.getVideoWallpaperUrl, and each engine owns one MediaPlayer.
 */
public class VideoWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer mPlayer;
        private String uriString;
        private final Handler mHandler = new Handler();
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Remembers the source in use, so onVisibilityChanged can tell when the stored value
            // has changed.
            uriString = SharedPreferenceHelper.getVideoWallpaperUrl(VideoWallpaper.this.getApplicationContext());
            mPlayer = new MediaPlayer();
            // Failures are only printed, and the player keeps going with whatever state it
            // reached; prepare throws IllegalStateException when no source could be set.
            try {
                mPlayer.setDataSource(SharedPreferenceHelper.getVideoWallpaperUrl(VideoWallpaper.this.getApplicationContext()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mPlayer.prepare();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.setVolume(0.0f, 0.0f);//设置为零音
            mPlayer.setLooping(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mPlayer != null) {
                if (visible) {
                    if (!mPlayer.isPlaying()) {
                        // A changed stored source gets a fresh player. An unchanged one simply
                        // resumes.
                        if (uriString == null ||  !uriString.equals(SharedPreferenceHelper.getVideoWallpaperUrl(VideoWallpaper.this.getApplicationContext()))){
                            uriString = SharedPreferenceHelper.getVideoWallpaperUrl(VideoWallpaper.this.getApplicationContext());
                            EasyLog.print(uriString);
                            mPlayer.reset();
                            mPlayer.release();
                            mPlayer = new MediaPlayer();
                            // The new player needs the surface set here, since onSurfaceCreated
                            // only attached the old one.
                            mPlayer.setSurface(getSurfaceHolder().getSurface());
                            try {
                                mPlayer.setDataSource(SharedPreferenceHelper.getVideoWallpaperUrl(VideoWallpaper.this.getApplicationContext()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                mPlayer.prepare();
                            } catch (IOException | IllegalStateException e) {
                                e.printStackTrace();
                            }
                            mPlayer.setVolume(0.0f, 0.0f);//设置为零音
                            mPlayer.setLooping(true);
                            mPlayer.start();
                        }else {
                            mPlayer.start();
                        }
                    }else {
                        // Already playing when shown again: stop now, then after 1000 ms reset and
                        // reload the current source from the start, playing it if still shown.
                        mPlayer.stop();
                        uriString = SharedPreferenceHelper.getVideoWallpaperUrl(VideoWallpaper.this.getApplicationContext());
                        EasyLog.print(uriString);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mPlayer.reset();
                                    mPlayer.setDataSource(uriString);
                                    mPlayer.setVolume(0.0f, 0.0f);//设置为零音
                                    mPlayer.prepare();
                                    if (isVisible()) {
                                        mPlayer.start();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);

                    }
                } else {
                    mPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // onCreate runs before the surface exists, so the player gets its output surface here.
            // A surface made again after onSurfaceDestroyed gets a new player, as onCreate made one.
            if (mPlayer == null) {
                onCreate(holder);
            }
            mPlayer.setSurface(holder.getSurface());
        }

        @Override
        public void onDestroy() {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
            }
            super.onDestroy();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // A reload still pending would act on the player released here.
            mHandler.removeCallbacksAndMessages(null);
            if (mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
            // Cleared so the null checks in onVisibilityChanged and onDestroy skip the released
            // player, and onSurfaceCreated makes a new one.
            mPlayer = null;
        }
    }
}
