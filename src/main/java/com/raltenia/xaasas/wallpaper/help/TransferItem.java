package com.raltenia.xaasas.wallpaper.help;

import com.hw.photomovie.PhotoMovieFactory;

/**
 * One photo-movie transition offered by VoidePresenter: its icon, its label and the movie type.
 */
public class TransferItem {

    public int drawableRes;
    public String name;
    public PhotoMovieFactory.PhotoMovieType type;

    public TransferItem(int drawableRes, String name, PhotoMovieFactory.PhotoMovieType type) {
        this.drawableRes = drawableRes;
        this.name = name;
        this.type = type;
    }
}
