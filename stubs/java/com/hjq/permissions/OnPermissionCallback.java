// Stand-in (no registry serves this library): XXPermissions' OnPermissionCallback, written from the app's callers.
package com.hjq.permissions;

import java.util.List;

/** Result of {@link XXPermissions#request}. */
public interface OnPermissionCallback {

    /** @param all true when every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never true when the denied permissions can only be granted on the settings page */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
