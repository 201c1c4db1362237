// Stand-in (no registry serves this library): PhotoMovie's movie model, written from the app's callers.
package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

/** A slide show of photos with one transition style; each photo shows for {@link #PHOTO_DURATION} ms. */
public class PhotoMovie {

    public static final int PHOTO_DURATION = 2000;

    private final PhotoSource mPhotoSource;
    private final PhotoMovieFactory.PhotoMovieType mType;

    PhotoMovie(PhotoSource photoSource, PhotoMovieFactory.PhotoMovieType type) {
        mPhotoSource = photoSource;
        mType = type;
    }

    public PhotoSource getPhotoSource() {
        return mPhotoSource;
    }

    public PhotoMovieFactory.PhotoMovieType getType() {
        return mType;
    }

    /** Length in ms. */
    public int getDuration() {
        return mPhotoSource.size() * PHOTO_DURATION;
    }
}
