// Stand-in (no registry serves this library): PhotoMovie's IMovieTimer, written from the app's callers.
package com.hw.photomovie.timer;

/** Holder of the playback listener type. */
public interface IMovieTimer {

    /** Playback events of a {@code PhotoMoviePlayer}, on the thread that drives the player. */
    interface MovieListener {
        void onMovieStarted();

        void onMoviedPaused();

        void onMovieResumed();

        void onMovieUpdate(int elapsedTime);

        void onMovieEnd();
    }
}
