// Stand-in for the UMeng share SDK (com.umeng.socialize.weixin.view.WXCallbackActivity), which no registry
// serves: the activity WeChat calls back; it hands the intent to UMWXHandler's IWXAPI and its
// responses to the handler's event handler, then finishes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    protected UMWXHandler wxHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        wxHandler = (UMWXHandler) UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN);
        wxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
        wxHandler.getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        wxHandler.getWXEventHandler().onReq(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        wxHandler.getWXEventHandler().onResp(resp);
        finish();
    }
}
