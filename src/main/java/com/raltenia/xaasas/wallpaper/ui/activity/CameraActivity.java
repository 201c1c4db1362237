/*
 * Opens the system camera to capture a photo or a video into a new file, then reports that file or
 * a cancel to a listener. start passes through the permissions aspect and then the logging aspect
 * before launchCamera runs. launchCamera names a timestamped file and starts this activity with
 * "file" and "video" extras. initData here builds the capture intent, checks permissions and that
 * some app can handle it, hands over a file URI, and returns the result code to launchCamera's
 * callback. The static join point and the two cached annotations are shared by every call to
 * start.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.raltenia.fei.phone.base.BaseActivity;
import com.raltenia.xaasas.wallpaper.R;
import com.raltenia.xaasas.wallpaper.aop.DebugLog;
import com.raltenia.xaasas.wallpaper.aop.DebugLogAspect;
import com.raltenia.xaasas.wallpaper.aop.Permissions;
import com.raltenia.xaasas.wallpaper.aop.PermissionsAspect;
import com.raltenia.xaasas.wallpaper.app.AppActivity;
import com.raltenia.xaasas.wallpaper.other.AppConfig;

import java.io.File;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CameraActivity extends AppActivity {

    /**
     * Built once in the static initializer and reused for every join point made in start.
     */
    private static JoinPoint.StaticPart startJoinPoint;/** aspectj 切面 */
    /**
     * Each annotation is looked up by reflection on the first call and cached here. Two racing
     * first calls both do the lookup and store the same result.
     */
    private static  Annotation debugLogAnnotation;/** aspectj 切面 */
    private static  Annotation permissionsAnnotation;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CameraActivity.java", CameraActivity.class);
        // The signature strings name the three-argument start overload, matching the argument
        // array passed to makeJP in start.
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.raltenia.xaasas.wallpaper.ui.activity.CameraActivity", "com.raltenia.fei.phone.base.BaseActivity:boolean:com.raltenia.xaasas.wallpaper.ui.activity.CameraActivity$OnCameraListener", "activity:video:listener", "", "void"), 36);
    }
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }


    /**
     * The two-argument form always captures a photo, since it passes false for video.
     */
    public static void start(BaseActivity activity, OnCameraListener listener) {
        start(activity, false, listener);
    }
    /**
     * 打开系统相机
     *
     * @param video         是否打开视频摄影机
     * @param listener      监听回调
     */
    @DebugLog
    @Permissions({Permission.MANAGE_EXTERNAL_STORAGE, Permission.CAMERA})
    public static void start(BaseActivity activity,  boolean video, OnCameraListener listener) {
        // Call chain: start → PermissionsAspect → StartWithDebugLogClosure → startWithDebugLog →
        // DebugLogAspect → LaunchCameraClosure → launchCamera. The permission aspect wraps the
        // logging, and the camera opens only if both aspects proceed.
        try {
            // This and target are null because start is static. The boolean is boxed so it fits
            // the Object array.
            JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, null, new Object[]{activity, Conversions.booleanObject(video), listener});
            PermissionsAspect aspect = PermissionsAspect.aspectOf();
            // The order activity, video, listener, joinPoint must match the indexes
            // StartWithDebugLogClosure reads from its state.
            Object[] args = new Object[]{activity, Conversions.booleanObject(video), listener, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new StartWithDebugLogClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = permissionsAnnotation;
            if (annotation == null) {
                annotation = CameraActivity.class.getDeclaredMethod("start", BaseActivity.class, boolean.class, OnCameraListener.class).getAnnotation(Permissions.class);
                permissionsAnnotation = annotation;
            }
            // The permissions aspect decides whether to proceed into the closure. If it does not,
            // no file is named and no activity starts.
            aspect.aroundJoinPoint(proceedingJoinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 拍照回调监听
     */
    public interface OnCameraListener {

        /**
         * 取消
         */
        default void onCancel() {}

        /**
         * 选择
         *
         */
        void onSelected(File file);
    }
    @Override
    protected void initData() {
        Intent intent;
        // The "video" extra comes from launchCamera and picks video capture over still capture.
        if (getBoolean("video")) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        // The permissions are checked again here, and resolveActivity is null when no installed
        // app handles the capture intent. Finishing without setResult delivers RESULT_CANCELED, so
        // launchCamera's listener gets onCancel.
        if (!XXPermissions.isGrantedPermission(this, new String[]{Permission.MANAGE_EXTERNAL_STORAGE,
                Permission.CAMERA}) || intent.resolveActivity(getPackageManager()) == null) {
            toast(R.string.camera_launch_fail);
            finish();
            return;
        }

        // A missing "file" extra also ends with a canceled result, after a toast.
        File file = (File) getSerializable("file");
        if (file == null) {
            toast(R.string.camera_image_error);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, AppConfig.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // On RESULT_OK the file is handed to the media scanner so gallery apps can list it.
        // Whatever code the camera returns is passed back before finishing.
        startActivityForResult(intent, (resultCode, data) -> {

            if (resultCode == Activity.RESULT_OK) {
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{file.getPath()},
                        null, null);
            }

            setResult(resultCode);
            finish();
        });
    }
    /**
     * new File only names a path; nothing is created on disk here. The joinPoint parameter is
     * carried through the closures to match their argument layout.
     */
    static final void launchCamera(BaseActivity activity, boolean video, OnCameraListener listener, JoinPoint joinPoint) {

        // 创建拍照后的图片文件
        File file = createCameraFile(video);

        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("video", video);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // The camera app can report success without writing anything, so isFile is checked
            // too. Without both conditions the listener gets onCancel.
            if (resultCode == Activity.RESULT_OK && file.isFile()) {
                listener.onSelected(file);
            } else {
                listener.onCancel();
            }
        });
    }

    /**
     * 创建一个拍照要保存的图片文件
     */
    private static File createCameraFile(boolean video) {
        // The file goes into DCIM/Camera. If that folder does not exist and cannot be created, it
        // goes into the external storage root instead.
        File rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!rootDir.exists() || !rootDir.isDirectory()) {
            if (!rootDir.mkdirs()) {
                rootDir = Environment.getExternalStorageDirectory();
            }
        }
        // Names follow IMG_yyyyMMdd_HHmmss.jpg or VID_yyyyMMdd_HHmmss.mp4. Two captures in the
        // same second get the same name and so the same File.
        String fileName = (video ? "VID" : "IMG") + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + (video ? ".mp4" : ".jpg");
        return new File(rootDir, fileName);
    }

    /**
     * The inner layer has the same shape as start but uses the logging aspect and
     * LaunchCameraClosure. Its annotation is still read from the start method, not from this one.
     */
    static final void startWithDebugLog(BaseActivity activity, boolean video, OnCameraListener listener, JoinPoint joinPoint) {
        try {
            DebugLogAspect aspect = DebugLogAspect.aspectOf();
            Object[] args = new Object[]{activity, Conversions.booleanObject(video), listener, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new LaunchCameraClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = debugLogAnnotation;
            if (annotation == null) {
                annotation = CameraActivity.class.getDeclaredMethod("start", BaseActivity.class, boolean.class, OnCameraListener.class).getAnnotation(DebugLog.class);
                debugLogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 不经包装地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions such as NoSuchMethodException
        // pass the compiler's checks. Declaring a RuntimeException return lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}
