/*
 * Starts a WeChat recharge: the constructor posts the amount, user id and client IP to the server,
 * and the response's request_info is parsed into a WeChatPayBean and sent to the WeChat app as a
 * PayReq. The outcome arrives later as a WeChatPayEvent on the event bus and is turned into a
 * PayCallback call. The constructor registers the instance on the event bus, so it receives every
 * WeChatPayEvent posted until its owner calls unregister.
 */
package com.pelnelia.szr.module.common.pay.wxpay;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.NetUtils;
import com.pelnelia.szr.module.common.eventbus.WeChatPayEvent;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayLauncher {
    private Activity activity;
    /**
     * The amount sent to the server and reported back on success; in debug builds it is forced to
     * 1 before being stored.
     */
    private int amount;
    private PayCallback payCallback;
    private IWXAPI api;
    private String userId;
    private String clientIp;

    /**
     * Sets no fields, registers nothing and sends no request.
     */
    public WeChatPayLauncher() {
    }

    public WeChatPayLauncher(Activity activity, int amount, PayCallback payCallback) {

        // The override happens before the fields are assigned, so the request and the success
        // callback both use the value 1.
        if (AppConstants.isDebug) {
            MessageDialogs.showDebugToast("debug模式,amount设置为1分钱");
            amount = 1;
        }

        this.amount = amount;
        this.activity = activity;
        this.amount = amount;
        this.payCallback = payCallback;
        userId = CommonPrefs.getUserId();
        clientIp = NetUtils.getClientIp(true);
        // Registration comes before the payment request is sent, so the result event for this
        // payment reaches onEventMainThread.
        CommonPrefs.registerEventBus(this);

        requestPayInfo();
    }

    private void requestPayInfo() {
        RequestParams params = new RequestParams();
        params.addParam("amount", amount + "");
        params.addParam("uid", userId);
        params.addParam("client_ip", clientIp);

        RequestConfig config = new RequestConfig(activity);
        config.setLoadingText("正在跳转微信支付");

        NetworkClient.post2(ApiUrls.apiUrl("pay/wechatpay_recharge"),
                params, new NetworkResponseHandler(config) {
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        JSONObject jsonObject = new JSONObject(data);

                        WeChatPayBean payRequest = new Gson().fromJson(jsonObject.getString("request_info"), new TypeToken<WeChatPayBean>() {
                        }.getType());

                        // "package" is a Java keyword, so it is copied into packageValue by hand
                        payRequest.setPackageValue(jsonObject.getJSONObject("request_info").getString("package"));

                        sendPayRequest(payRequest);
                    }
                });
    }

    private void sendPayRequest(WeChatPayBean payRequest) {
        // The API object is created with the app id supplied by the server, and the app is
        // registered with that id before sendReq.
        api = WXAPIFactory.createWXAPI(activity, payRequest.getAppid());
        api.registerApp(payRequest.getAppid());

        PayReq request = new PayReq();
        request.appId = payRequest.getAppid();
        request.partnerId = payRequest.getPartnerid();
        request.prepayId = payRequest.getPrepayid();
        request.packageValue = payRequest.getPackageValue();
        request.nonceStr = payRequest.getNoncestr();
        // PayReq takes the timestamp as text, so the int is converted, e.g. 1500 becomes "1500".
        request.timeStamp = payRequest.getTimestamp() + "";
        request.sign = payRequest.getSign();
        api.sendReq(request);
    }

    /**
     * Event bus handler for the payment result; it reports the stored amount on success and passes
     * no details on failure.
     */
    public void onEventMainThread(final WeChatPayEvent event) {
        if (event.isSuccess) {
            payCallback.onPaySuccess(amount);
        } else {
            payCallback.onPayFailure();
        }
    }

    /**
     * The owner calls this when the payment flow ends, undoing the event bus registration made in
     * the constructor.
     */
    public void unregister() {
        CommonPrefs.unregisterEventBus(this);

    }
}
