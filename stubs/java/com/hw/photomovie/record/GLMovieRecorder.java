// Stand-in (no registry serves this library): PhotoMovie's GLMovieRecorder, written from the app's callers.
package com.hw.photomovie.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * "Records" the data source's movie without encoding: on a background thread it writes the bytes
 * of the movie's photos, one after another, to the configured output path, reporting
 * onRecordProgress after each photo and then onRecordFinish (true when the file was written), all
 * on the main thread.
 */
public class GLMovieRecorder {

    public interface OnRecordListener {
        void onRecordProgress(int recordedDuration, int totalDuration);

        void onRecordFinish(boolean success);
    }

    private final Context mContext;
    private String mOutputPath;
    private String mMusicPath;
    private GLSurfaceMovieRenderer mRenderer;

    public GLMovieRecorder(Context context) {
        mContext = context;
    }

    public void configOutput(int width, int height, int bitRate, int frameRate, int iFrameInterval, String outputPath) {
        mOutputPath = outputPath;
    }

    public void setMusic(String musicPath) {
        mMusicPath = musicPath;
    }

    public void setDataSource(GLSurfaceMovieRenderer renderer) {
        mRenderer = renderer;
    }

    public void startRecord(OnRecordListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        PhotoMovie movie = mRenderer == null ? null : mRenderer.getPhotoMovie();
        String outputPath = mOutputPath;
        new Thread(() -> {
            boolean success = movie != null && outputPath != null;
            if (success) {
                try {
                    write(movie, new File(outputPath), main, listener);
                } catch (IOException e) {
                    success = false;
                }
            }
            boolean result = success;
            main.post(() -> listener.onRecordFinish(result));
        }, "GLMovieRecorder").start();
    }

    private static void write(PhotoMovie movie, File output, Handler main, OnRecordListener listener) throws IOException {
        File parent = output.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        PhotoSource source = movie.getPhotoSource();
        int total = Math.max(movie.getDuration(), 1);
        try (OutputStream out = new FileOutputStream(output)) {
            for (int i = 0; i < source.size(); i++) {
                out.write(Files.readAllBytes(new File(source.get(i).getUri()).toPath()));
                int recorded = (i + 1) * PhotoMovie.PHOTO_DURATION;
                main.post(() -> listener.onRecordProgress(recorded, total));
            }
        }
    }

    /** The error of mixing the music in, if any (never: no audio is mixed here). */
    public Exception getAudioRecordException() {
        return null;
    }
}
