// Stand-in (no registry serves this library): PhotoMovie's PhotoMovieFactory, written from the app's callers.
package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

/** Makes a movie of photos with a transition style. */
public final class PhotoMovieFactory {

    public enum PhotoMovieType {
        HORIZONTAL_TRANS,
        VERTICAL_TRANS,
        WINDOW,
        GRADIENT,
        SCALE_TRANS,
        THAW,
        SCALE
    }

    private PhotoMovieFactory() {
    }

    public static PhotoMovie generatePhotoMovie(PhotoSource photoSource, PhotoMovieType type) {
        return new PhotoMovie(photoSource, type);
    }
}
