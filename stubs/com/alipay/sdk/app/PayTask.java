// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves here (the served AAR
// needs the Alipay app or its web page). Billing, not rebuilt: payV2 answers unpaid, resultStatus
// "6001" (the user cancelled), unless a test's own call PayTask.setPaid(true) makes it answer paid,
// "9000", with a result naming the order's out_trade_no and total_amount. The last order string is
// kept for a test to read back.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;
    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * For tests: whether later payments succeed.
     */
    public static synchronized void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public static synchronized String getLastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Pays orderInfo (the signed order string, "k=v&k=v" with URL-encoded values). Returns
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean answerPaid;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            answerPaid = paid;
        }
        Map<String, String> result = new HashMap<>();
        if (!answerPaid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
        JSONObject response = new JSONObject();
        try {
            Uri order = Uri.parse("http://order/?" + orderInfo);
            String biz = order.getQueryParameter("biz_content");
            JSONObject bizContent = biz == null ? new JSONObject() : new JSONObject(biz);
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.getQueryParameter("app_id"));
            response.put("out_trade_no", bizContent.optString("out_trade_no"));
            response.put("total_amount", bizContent.optString("total_amount"));
            response.put("seller_id", bizContent.optString("seller_id"));
            response.put("trade_no", String.valueOf(System.currentTimeMillis()));
            response.put("charset", order.getQueryParameter("charset"));
            response.put("timestamp", order.getQueryParameter("timestamp"));
            JSONObject body = new JSONObject();
            body.put("alipay_trade_app_pay_response", response);
            body.put("sign_type", order.getQueryParameter("sign_type"));
            result.put("result", body.toString());
        } catch (JSONException e) {
            result.put("result", "");
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }
}
