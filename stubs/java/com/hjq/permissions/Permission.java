// Stand-in (no registry serves this library): XXPermissions' Permission constants, written from the app's callers.
package com.hjq.permissions;

/** Names of the permissions the app asks for. */
public final class Permission {

    /** Special: all-files access, granted on the system settings page (API 30+). */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    /** Special: changing system settings, granted on the system settings page. */
    public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";

    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }
}
