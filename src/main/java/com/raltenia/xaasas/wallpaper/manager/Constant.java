package com.raltenia.xaasas.wallpaper.manager;

import com.raltenia.xaasas.wallpaper.other.FileUtil;

import java.io.File;

/**
 * App-wide constants. The QQ and WeChat app ids are placeholders: the real ones are not part of this
 * project. WX_APP_ID is replaced by the appid of a WeChat pay order (OpenMembersActivity).
 */
public final class Constant {

    private Constant() {
    }

    /** QQ open platform app id (placeholder). */
    public static final String QQ_APP_ID = "1100000000";

    /** WeChat open platform app id (placeholder); reassigned by the WeChat pay flow. */
    public static String WX_APP_ID = "wx0000000000000000";

    /** Folder for the photo movies made by VoidePresenter: a child of FileUtil.YCHAT_DIR. */
    public static final String VIODE_PATH = FileUtil.YCHAT_DIR + File.separator + "video";
}
