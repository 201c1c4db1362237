// Stand-in (no registry serves this library): PhotoMovie's GLTextureMovieRender, written from the app's callers.
package com.hw.photomovie.render;

/** The renderer of a movie shown on a {@link GLTextureView}. */
public class GLTextureMovieRender extends GLSurfaceMovieRenderer {

    private final GLTextureView mView;

    public GLTextureMovieRender(GLTextureView view) {
        mView = view;
    }

    public GLTextureView getView() {
        return mView;
    }
}
