/*
 * Runs an Alipay recharge from one constructor call: it posts the user id and amount to the
 * recharge API, reads the order string from the reply, and hands it to the Alipay SDK through pay
 * on a new thread. The SDK's result map comes back on the UI thread, where a "9000" result status
 * leads to PayCallback.onPaySuccess and any other status to onPayFailure. The callback is invoked
 * only from this SDK result path.
 */
package com.pelnelia.szr.module.common.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayRecharge {

    /**
     * Amount actually requested; kept in a field because the constructor parameter is reassigned
     * in debug mode and so cannot be captured by the anonymous classes below, which read this
     * field instead.
     */
    private int amount = 0;
    
    public AlipayRecharge(Activity activity, int amount, PayCallback callback) {
        // Debug builds charge 1 instead of the requested amount, and the success callback then
        // reports 1 as well.
        if (AppConstants.isDebug) {
            MessageDialogs.showDebugToast("debug模式,amount设置为1分钱");
            amount = 1;
        }
        this.amount = amount;
        
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("uid", CommonPrefs.getUserId());
        requestParams.addParam("amount", "" + amount);
        RequestConfig requestConfig = new RequestConfig(activity);
        NetworkClient.post2(ApiUrls.apiUrl("pay/alipay_recharge"), requestParams, new NetworkResponseHandler(requestConfig) {
            @Override
            protected boolean shouldIntercept(int serviceError, String errorMessage, String errorTitle) {
                return super.shouldIntercept(serviceError, errorMessage, errorTitle);
            }

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // The reply's data must contain "request_string"; if it is missing, getString
                // throws a JSONException out of handleData.
                JSONObject jsonObject = new JSONObject(data);
                String request_string = jsonObject.getString("request_string");
                pay(activity, request_string, new PayResultListener() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        Logger.d(result.toString(), new Object[0]);
                        PayResult payResult = new PayResult(result);
                        payResult.parse();
                        // Only the status "9000" counts as success; every other status goes to
                        // onPayFailure.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            // onResult is already delivered on the UI thread by pay, so
                            // runOnUiThread here runs the callback at once.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPaySuccess(AlipayRecharge.this.amount);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onPayFailure();
                                }
                            });
                        }
                    }
                });
            }
        });
    }



    /**
     * Calls PayTask.payV2 on a new thread, then posts the returned map to the listener on the UI
     * thread; the method returns immediately, so callers get the outcome only through onResult.
     */
    public static void pay(final Activity activity, String orderInfo, final PayResultListener payResultCallback) {
        final String orderInfoFinal = orderInfo;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                final Map<String, String> result = alipay.payV2(orderInfoFinal, true);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResultCallback.onResult(result);
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public interface PayResultListener {
        void onResult(Map<String, String> result);
    }
}
