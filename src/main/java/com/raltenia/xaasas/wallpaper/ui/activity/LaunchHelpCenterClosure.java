package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure over start's arguments. state holds context, url and the join point in the order
 * startWithDebugLog packs them.
 */
public class LaunchHelpCenterClosure extends AroundClosure {
    public LaunchHelpCenterClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HelpCenterActivity.launchHelpCenter((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
