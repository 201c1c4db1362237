/*
 * Shows a full-screen preview of the image whose address arrives in the "url" intent extra,
 * loading it with Glide into a GIF-capable view.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import butterknife.BindView;

import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.http.glide.GlideApp;

import pl.droidsonroids.gif.GifImageView;

public class PreviewActivity extends AppActivity {
    @BindView(R.id.iv_image_select_image)
    GifImageView imageView;
    private String mDownloadUrl;
    @Override
    protected void initView() {
        // The address is read once in initView; if the load fails, the loading background drawable
        // is shown instead.
        mDownloadUrl = getIntent().getStringExtra("url");
        GlideApp.with(getContext())
                .load(mDownloadUrl)
                .error(R.drawable.image_loading_bg)
                .into(imageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initData() {

    }
}
