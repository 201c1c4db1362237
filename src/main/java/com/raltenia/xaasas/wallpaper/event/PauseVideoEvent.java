package com.raltenia.xaasas.wallpaper.event;

/**
 * RxBus event for the full-screen player: true resumes the video, false only pauses it.
 */
public class PauseVideoEvent {

    private final boolean playOrPause;

    public PauseVideoEvent(boolean playOrPause) {
        this.playOrPause = playOrPause;
    }

    public boolean isPlayOrPause() {
        return playOrPause;
    }
}
