package com.raltenia.xaasas.wallpaper.app;

/**
 * Base of the pages that lay out their own bar at the top (the home page places its toolbar below
 * the status bar itself).
 *
 * @param <A> the activity the page is shown in
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {
}
