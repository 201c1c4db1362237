package com.raltenia.xaasas.wallpaper.aop;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The aspect of {@link DebugLog}: logs the call with its arguments, runs the method and logs its
 * return with the time it took.
 */
public final class DebugLogAspect {

    private static final String TAG = "DebugLog";

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    private DebugLogAspect() {
    }

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * @return what the method returned
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String name = signature == null ? "?" : signature.getDeclaringTypeName() + "." + signature.getName();
        Log.d(TAG, "⇢ " + name + Arrays.toString(joinPoint.getArgs()));
        long start = System.nanoTime();
        Object result = joinPoint.proceed();
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "⇠ " + name + " [" + millis + "ms]");
        return result;
    }
}
