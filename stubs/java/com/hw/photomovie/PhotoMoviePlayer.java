// Stand-in (no registry serves this library): PhotoMovie's PhotoMoviePlayer, written from the app's callers.
package com.hw.photomovie;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.timer.IMovieTimer;

/**
 * Plays a movie as a state machine without rendering: prepare() reports onPreparing and onPrepared
 * (posted to the main thread), start/pause/stop report to the MovieListener.
 */
public class PhotoMoviePlayer {

    public interface OnPreparedListener {
        void onPreparing(PhotoMoviePlayer player, float progress);

        void onPrepared(PhotoMoviePlayer player, int duration, int numberOfFrames);

        void onError(PhotoMoviePlayer player);
    }

    private enum State { IDLE, PREPARED, STARTED, PAUSED }

    private final Context mContext;
    private GLSurfaceMovieRenderer mRenderer;
    private IMovieTimer.MovieListener mMovieListener;
    private OnPreparedListener mPreparedListener;
    private PhotoMovie mPhotoMovie;
    private Uri mMusic;
    private boolean mLoop;
    private State mState = State.IDLE;

    public PhotoMoviePlayer(Context context) {
        mContext = context;
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
        if (renderer != null && mPhotoMovie != null) {
            renderer.setPhotoMovie(mPhotoMovie);
        }
    }

    public void setMovieListener(IMovieTimer.MovieListener listener) {
        mMovieListener = listener;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setDataSource(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
        mState = State.IDLE;
        if (mRenderer != null) {
            mRenderer.setPhotoMovie(photoMovie);
        }
    }

    public void setMusic(Context context, Uri uri) {
        mMusic = uri;
    }

    /**
     * Nothing is loaded: onPreparing comes once with progress 1 and onPrepared right after it in
     * the same posted task, unlike PhotoMoviePlayer, which loads the photos first.
     */
    public void prepare() {
        PhotoMovie movie = mPhotoMovie;
        OnPreparedListener listener = mPreparedListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (movie == null) {
                if (listener != null) {
                    listener.onError(this);
                }
                return;
            }
            if (movie != mPhotoMovie) {
                return; // replaced by a later setDataSource
            }
            if (listener != null) {
                listener.onPreparing(this, 1f);
            }
            mState = State.PREPARED;
            if (listener != null) {
                listener.onPrepared(this, movie.getDuration(), movie.getPhotoSource().size());
            }
        });
    }

    /**
     * Nothing plays after start, so the movie never ends by itself: onMovieEnd comes only from
     * stop, and the stored loop flag and music take no effect, unlike PhotoMoviePlayer, which
     * plays the frames and the music.
     */
    public void start() {
        if (mState == State.PREPARED) {
            mState = State.STARTED;
            if (mMovieListener != null) {
                mMovieListener.onMovieStarted();
            }
        } else if (mState == State.PAUSED) {
            mState = State.STARTED;
            if (mMovieListener != null) {
                mMovieListener.onMovieResumed();
            }
        }
    }

    public void pause() {
        if (mState == State.STARTED) {
            mState = State.PAUSED;
            if (mMovieListener != null) {
                mMovieListener.onMoviedPaused();
            }
        }
    }

    public void stop() {
        boolean playing = mState == State.STARTED || mState == State.PAUSED;
        mState = State.IDLE;
        if (playing && mMovieListener != null) {
            mMovieListener.onMovieEnd();
        }
    }

    public boolean isPlaying() {
        return mState == State.STARTED;
    }
}
