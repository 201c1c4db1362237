package com.raltenia.xaasas.wallpaper.http.response;

import java.util.Map;

/**
 * The Alipay SDK's payV2 result map (keys resultStatus, result, memo); resultStatus "9000" means paid.
 * Built on the client, not parsed from the server.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
