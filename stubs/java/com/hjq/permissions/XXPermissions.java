// Stand-in (no registry serves this library): XXPermissions' permission checker, written from the app's callers.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the current grant of each permission and reports it; it shows no system dialog. The
 * special permissions use their own checks (WRITE_SETTINGS: Settings.System.canWrite;
 * MANAGE_EXTERNAL_STORAGE: Environment.isExternalStorageManager on API 30+), and a denied special
 * permission is reported with never = true, as only its settings page can grant it.
 */
public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Only the current grants are read, unlike XXPermissions, which first asks the user for the
     * missing ones; never is true here just for a denied special permission, not when the user has
     * told the system to stop asking.
     */
    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (isGranted(mContext, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= isSpecial(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    public static boolean isGrantedPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the settings page where the permission is granted (the app's details page if none fits). */
    public static void startPermissionActivity(Activity activity, String permission) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        if (Permission.WRITE_SETTINGS.equals(permission) && Build.VERSION.SDK_INT >= 23) {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
        } else if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }

    private static boolean isSpecial(String permission) {
        return Permission.WRITE_SETTINGS.equals(permission) || Permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.WRITE_SETTINGS.equals(permission)) {
            return Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(context);
        }
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= 30) {
                return Environment.isExternalStorageManager();
            }
            return isGranted(context, "android.permission.READ_EXTERNAL_STORAGE")
                    && isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
