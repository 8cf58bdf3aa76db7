/*
 * Copies three entries of a string map into fields. A null map leaves all three null, and a
 * missing key leaves only that field null.
 */
package com.norvira.app.bean;

import java.util.Map;

/**
 * 支付结果: the result map the Alipay SDK returns; resultStatus "9000" means paid.
 */
public class PayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // The string status is exposed unparsed, so callers compare it as text, for example
        // against "9000".
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
