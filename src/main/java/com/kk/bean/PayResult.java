package com.kk.bean;

import java.util.Map;

/**
 * What an Alipay payV2 call returned, read from its result map: resultStatus ("9000" means
 * paid) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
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
