/*
 * Handles WeChat Pay callbacks by creating a WeChat API for APP_ID and having it parse the launch
 * intent. A pay result (type 5) is posted on the EventBus as a WeChatPayEvent, and the activity
 * then closes. Requests are ignored.
 */
package com.pelnelia.szr.wxapi;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnelia.szr.module.common.eventbus.WeChatPayEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // 5: 支付结果
        if (resp.getType() == 5) {
            // errCode 0 means success. Any other value, for example -2, posts false.
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new WeChatPayEvent(true));
            } else {
                EventBus.getDefault().post(new WeChatPayEvent(false));
            }
            // finish is called only for pay results, so other response types leave the activity
            // open.
            finish();
        }
    }

}
