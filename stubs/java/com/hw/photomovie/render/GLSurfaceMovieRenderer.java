// Stand-in (no registry serves this library): PhotoMovie's GLSurfaceMovieRenderer, written from the app's callers.
package com.hw.photomovie.render;

import com.hw.photomovie.PhotoMovie;

/** Holds the movie being shown or recorded (no GL drawing here). */
public class GLSurfaceMovieRenderer {

    private PhotoMovie mPhotoMovie;

    protected GLSurfaceMovieRenderer() {
    }

    /** A renderer for the same movie as {@code other}, e.g. for recording. */
    public GLSurfaceMovieRenderer(GLSurfaceMovieRenderer other) {
        mPhotoMovie = other.mPhotoMovie;
    }

    public void setPhotoMovie(PhotoMovie photoMovie) {
        mPhotoMovie = photoMovie;
    }

    public PhotoMovie getPhotoMovie() {
        return mPhotoMovie;
    }
}
