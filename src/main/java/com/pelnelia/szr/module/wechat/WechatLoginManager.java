/*
 * Runs the WeChat login as one sequence, from a single shared instance. login stores the caller's
 * callback, subscribes to the event bus and sends an auth request. The result event brings a code,
 * which is traded for an access token; the token is then used to fetch the user's info. The
 * callback gets the token and user on success, or onCancel on any failure, and is cleared after it
 * fires.
 */
package com.pelnelia.szr.module.wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnelia.szr.MyApplication;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.eventbus.ResultEvent;
import com.pelnelia.szr.utils.network.ApiObservables;
import com.pelnelia.szr.utils.network.WechatClient;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 控制微信登录的整个流程
 */
public class WechatLoginManager {
    private static String APP_ID = "";
    private static String APP_SECRET = "";

    private AccessToken accessToken;
    private WechatUser wechatUser;

    private AuthCallback callback;

    private IWXAPI wxApi;

    /**
     * The holder class is loaded on the first call, so the instance and its WeChat API object are
     * created lazily, once per process.
     */
    public static WechatLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static WechatLoginManager INSTANCE = new WechatLoginManager();
    }

    private WechatLoginManager() {
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppInstance(), APP_ID);

        wxApi.registerApp(APP_ID);
    }

    /**
     * The event bus subscription is made before the request is sent, so the result event cannot
     * arrive unheard. If sendReq returns false, the caller is told to cancel and the subscription
     * is removed.
     */
    public void login(AuthCallback cb) {
        callback = cb;

        CommonPrefs.registerEventBus(this);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";

        if (!wxApi.sendReq(req)) {
            notifyCancel();
            CommonPrefs.unregisterEventBus(this);
        }
    }

    /**
     * Unsubscribes first so a single login handles only one result. On success the event's message
     * is used as the auth code.
     */
    public void onEvent(ResultEvent event) {
        CommonPrefs.unregisterEventBus(this);
        if (!event.getSuccess()) {
            notifyCancel();
        } else {
            requestAccessToken(event.getMessage());
        }
    }

    /**
     * The token request runs on the io scheduler, and flatMap keeps the token before requesting
     * user info with its token and open id. Results are delivered on the main thread. onCompleted
     * reports the token and the user stored by onNext, and any error in either request leads to
     * onCancel.
     */
    private void requestAccessToken(String code) {
        ApiObservables.toObservable(WechatClient.getInstance().createApi().getAccessToken(APP_ID, APP_SECRET, code, "authorization_code"))
        .subscribeOn(Schedulers.io()).flatMap(new Func1<AccessToken, Observable<WechatUser>>() {
            @Override
            public Observable<WechatUser> call(AccessToken accessToken) {
                WechatLoginManager.this.accessToken = accessToken;
                return ApiObservables.toObservable(WechatClient.getInstance().createApi().getUserInfo(accessToken.getAccessToken(), accessToken.getOpenId()));
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                storeUser((WechatUser) o);
            }

            @Override
            public void onError(Throwable throwable) {
                notifyCancel();
            }

            @Override
            public void onCompleted() {
                WechatLoginManager.this.onSuccess(accessToken, wechatUser);
            }

            public void storeUser(WechatUser wechatUser) {
                WechatLoginManager.this.wechatUser = wechatUser;
            }

        });
    }

    /**
     * Clearing the callback after one call means a login reports at most once, whether it succeeds
     * or is cancelled.
     */
    private void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
    }

    private void onSuccess(AccessToken accessToken, WechatUser wechatUser) {
        if (callback != null) {
            callback.onSuccess(accessToken, wechatUser);
            callback = null;
        }
    }


    public interface AuthCallback {
        void onSuccess(AccessToken accessToken, WechatUser wechatUser);
        void onCancel();
    }

}
