package com.raltenia.xaasas.wallpaper.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Lets around advice proceed into OnClick; state[0] holds the activity, state[1] the clicked view.
 */
public class EmojiDownloadActivity$AjcClosure1 extends AroundClosure { public EmojiDownloadActivity$AjcClosure1(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state; ((com.raltenia.xaasas.wallpaper.ui.activity.EmojiDownloadActivity) state[0]).OnClick((android.view.View) state[1]); return null; } }
