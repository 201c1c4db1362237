package com.raltenia.xaasas.wallpaper.aop;

/**
 * The aspect of {@link CheckNet}. The code compiled with it carries the network check inline and
 * only needs the instance.
 */
public final class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    private CheckNetAspect() {
    }

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }
}
