package com.raltenia.xaasas.wallpaper.aop;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.raltenia.xaasas.wallpaper.manager.ActivityManager;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.List;

/**
 * The aspect of {@link Permissions}: requests the permissions and runs the method only when all of
 * them are granted. Otherwise it shows a hint and, for permissions only the settings can grant,
 * opens their settings page.
 */
public final class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    private PermissionsAspect() {
    }

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The request uses the first Activity among the method's arguments, else the object the method
     * runs on if it is one, else the application.
     *
     * @return null (the method's result is not available when the grant arrives later)
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) throws Throwable {
        Activity activity = findActivity(joinPoint);
        Context context = activity != null ? activity : ActivityManager.getInstance().getApplication();
        if (context == null) {
            // Nothing to ask with before the application is set up.
            return null;
        }
        XXPermissions.with(context)
                .permission(permissions.value())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (!all) {
                            return;
                        }
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throw PermissionsAspect.<RuntimeException>rethrow(throwable);
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        ToastUtils.show("授权失败，请允许相关权限");
                        if (never && activity != null && !denied.isEmpty()) {
                            XXPermissions.startPermissionActivity(activity, denied.get(0));
                        }
                    }
                });
        return null;
    }

    private static Activity findActivity(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Activity) {
                    return (Activity) arg;
                }
            }
        }
        Object target = joinPoint.getThis();
        return target instanceof Activity ? (Activity) target : null;
    }

    /** Rethrows any throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
