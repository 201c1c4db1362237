package com.raltenia.xaasas.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.raltenia.fei.phone.base.BaseActivity;
import com.raltenia.fei.phone.base.BaseAdapter;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.ui.adapter.ImageSelectAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the device's images (MediaStore, newest first) in a grid. A tap picks or unpicks an image
 * (up to the maximum), 拍照 takes a new photo through CameraActivity, and the title bar's 确定 hands
 * the picked paths back.
 */
public final class ImageSelectActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    /**
     * Opens the picker. The listener gets onSelected with the picked paths after 确定, otherwise
     * (back, left title button, storage permission denied) onCancel.
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener, int maxSelect) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> images = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == Activity.RESULT_OK && images != null && !images.isEmpty()) {
                listener.onSelected(images);
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * 图片选择监听
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果
         */
        void onSelected(List<String> data);

        /**
         * 取消选择
         */
        default void onCancel() {}
    }

    private int mMaxSelect;
    /**
     * Picked paths in the order they were picked; the adapter reads it to draw the checks.
     */
    private final ArrayList<String> mSelectImages = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ImageSelectAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        mMaxSelect = Math.max(1, getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1));
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        mAdapter = new ImageSelectAdapter(this, mSelectImages);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_image_select_camera).setOnClickListener(v -> takePhoto());
        getTitleBar().getRightView().setOnClickListener(v -> confirm());
    }

    @Override
    protected void initData() {
        // MediaStore paths of other apps' images are readable only with storage access.
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            loadImages();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Without access there is nothing to pick: close (the caller gets onCancel).
                        toast("没有存储权限，无法读取图片");
                        if (never) {
                            XXPermissions.startPermissionActivity(ImageSelectActivity.this, Permission.MANAGE_EXTERNAL_STORAGE);
                        }
                        finish();
                    }
                });
    }

    /**
     * Reads the image list off the main thread, then shows it.
     */
    private void loadImages() {
        new Thread(() -> {
            List<String> images = queryImages();
            post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAdapter.setData(images);
            });
        }).start();
    }

    /**
     * Paths of the device's images, newest first; entries whose file is gone are skipped.
     */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return images;
            }
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    images.add(path);
                }
            }
        }
        return images;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        if (mSelectImages.contains(path)) {
            mSelectImages.remove(path);
        } else if (mSelectImages.size() < mMaxSelect) {
            mSelectImages.add(path);
        } else {
            toast("最多只能选择 " + mMaxSelect + " 张图片");
            return;
        }
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 拍照: the new photo goes to the top of the grid and, if there is room, into the picks.
     */
    private void takePhoto() {
        CameraActivity.start(this, new CameraActivity.OnCameraListener() {
            @Override
            public void onSelected(File file) {
                String path = file.getPath();
                if (mSelectImages.size() < mMaxSelect) {
                    mSelectImages.add(path);
                } else {
                    toast("最多只能选择 " + mMaxSelect + " 张图片");
                }
                List<String> images = new ArrayList<>();
                images.add(path);
                if (mAdapter.getData() != null) {
                    images.addAll(mAdapter.getData());
                }
                mAdapter.setData(images);
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * 确定: returns the picked paths in the result Intent and closes.
     */
    private void confirm() {
        if (mSelectImages.isEmpty()) {
            toast("请选择图片");
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, new ArrayList<>(mSelectImages));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
