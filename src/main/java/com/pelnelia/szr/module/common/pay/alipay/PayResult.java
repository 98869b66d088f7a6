package com.pelnelia.szr.module.common.pay.alipay;

import java.util.Map;

/**
 * The result map that Alipay's payV2 returns. parse() reads its resultStatus ("9000" means paid).
 */
public class PayResult {
    private Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
