/*
 * Holds start's arguments as state and, when the permissions aspect proceeds, calls
 * CameraActivity.startWithDebugLog with them.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import com.raltenia.fei.phone.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

class StartWithDebugLogClosure extends AroundClosure {
    public StartWithDebugLogClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its own args and reads the state array, whose order (activity, video,
        // listener, joinPoint) must match the array built in start.
        Object[] state = this.state;
        CameraActivity.startWithDebugLog((BaseActivity) state[0], Conversions.booleanValue(state[1]), (CameraActivity.OnCameraListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
