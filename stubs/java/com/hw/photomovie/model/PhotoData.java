// Stand-in (no registry serves this library): PhotoMovie's PhotoData, written from the app's callers.
package com.hw.photomovie.model;

/** One photo of a movie, known by its file path or URI string. */
public abstract class PhotoData {

    private final String mUri;

    protected PhotoData(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
