package com.raltenia.xaasas.wallpaper.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure over start's arguments. state holds context, url and the join point in the order
 * start_aroundBody2 packs them.
 */
public class HelpCenterActivity$AjcClosure1 extends AroundClosure {
    public HelpCenterActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HelpCenterActivity.start_aroundBody0((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
