// Stand-in for the UMeng share SDK (com.umeng.socialize.handler.UMWXHandler), which no registry serves:
// WeChat's handler. onCreate makes the WeChat SDK's IWXAPI for the platform's app id (served
// com.tencent.mm.opensdk); getWXEventHandler takes the responses WeChat sends back that are not
// the app's own (share results) and logs them.
package com.umeng.socialize.handler;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.Log;

public class UMWXHandler extends UMSSOHandler {

    private IWXAPI wxApi;

    private final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
            Log.d("UMWXHandler", "request from WeChat, type " + req.getType());
        }

        @Override
        public void onResp(BaseResp resp) {
            Log.d("UMWXHandler", "response from WeChat, type " + resp.getType() + ", errCode " + resp.errCode);
        }
    };

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        wxApi = WXAPIFactory.createWXAPI(context, platform == null ? null : platform.appId);
        if (platform != null && platform.appId != null) {
            wxApi.registerApp(platform.appId);
        }
    }

    /**
     * Null until onCreate.
     */
    public IWXAPI getWXApi() {
        return wxApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return eventHandler;
    }
}
