// Stand-in (no registry serves this library): PhotoMovie's SimplePhotoData, written from the app's callers.
package com.hw.photomovie.model;

import android.content.Context;

/** A photo given by its local file path. */
public class SimplePhotoData extends PhotoData {

    private final int mState;

    public SimplePhotoData(Context context, String path, int state) {
        super(path);
        mState = state;
    }

    public int getState() {
        return mState;
    }
}
