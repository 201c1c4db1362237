// Stand-in (no registry serves this library): PhotoMovie's PhotoSource, written from the app's callers.
package com.hw.photomovie.model;

import java.util.ArrayList;
import java.util.List;

/** The ordered photos of a movie. */
public class PhotoSource {

    private final List<PhotoData> mPhotos;

    public PhotoSource(List<PhotoData> photos) {
        mPhotos = new ArrayList<>(photos);
    }

    public int size() {
        return mPhotos.size();
    }

    public PhotoData get(int index) {
        return mPhotos.get(index);
    }
}
