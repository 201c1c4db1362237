package com.raltenia.xaasas.wallpaper.manager;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Request parameters as JSON text, the plain text that RUtil.publicEncrypt encrypts into the body.
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    public static String getParam(Map<String, ?> params) {
        if (params == null) {
            return "{}";
        }
        return JSON.toJSONString(params);
    }
}
