package com.pelnelia.szr.module.common.pay.alipay;

import java.util.Map;

/**
 * The result map that Alipay's payV2 returns. parse() reads its resultStatus ("9000" means paid),
 * result and memo entries.
 */
public class PayResult {
    private Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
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

    public String getMemo() {
        return memo;
    }
}
