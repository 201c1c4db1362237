/*
 * Lets AspectJ around advice run EmojiDownloadActivity's OnClick later, using saved state.
 */
package com.raltenia.xaasas.wallpaper.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * run ignores its args: state[0] is the activity and state[1] the clicked view.
 */
public class EmojiDownloadClickClosure extends AroundClosure { public EmojiDownloadClickClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state; ((com.raltenia.xaasas.wallpaper.ui.activity.EmojiDownloadActivity) state[0]).OnClick((android.view.View) state[1]); return null; } }
