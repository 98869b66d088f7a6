// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves here (the served AAR
// needs the Alipay app or its web page). Billing, not rebuilt: payV2 answers unpaid, resultStatus
// "6001" (the user cancelled), unless a test's own call PayTask.setPaid(true) makes it answer paid,
// "9000", with a result naming the order's out_trade_no and total_amount. Paid, it first does what
// Alipay's server does: posts the order's payment notice to the order's notify_url (through the
// JVM's proxy, as the app's own requests go).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests: whether later payments succeed.
     */
    public static synchronized void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * Pays orderInfo (the signed order string, "k=v&k=v" with URL-encoded values). Returns
     * resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean answerPaid;
        synchronized (PayTask.class) {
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
            notifyPaid(order.getQueryParameter("notify_url"), response);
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

    /** Alipay's asynchronous notice: a form POST of the trade, TRADE_SUCCESS, to the order's notify_url. */
    private static void notifyPaid(String notifyUrl, JSONObject trade) {
        if (notifyUrl == null) {
            return;
        }
        StringBuilder form = new StringBuilder("notify_type=trade_status_sync&trade_status=TRADE_SUCCESS");
        try {
            for (String key : new String[]{"app_id", "out_trade_no", "trade_no", "total_amount", "seller_id", "charset"}) {
                form.append('&').append(key).append('=').append(URLEncoder.encode(trade.optString(key), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            // the notice is the server's business: the app is answered all the same
        }
    }
}
