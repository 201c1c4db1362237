/*
 * Holds start's arguments as state and, when the logging aspect proceeds, calls
 * CameraActivity.launchCamera with them.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import com.raltenia.fei.phone.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

class LaunchCameraClosure extends AroundClosure {
    public LaunchCameraClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its own args and reads the state array, whose indexes must match the order
        // built in startWithDebugLog.
        Object[] state = this.state;
        CameraActivity.launchCamera((BaseActivity) state[0], Conversions.booleanValue(state[1]), (CameraActivity.OnCameraListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
