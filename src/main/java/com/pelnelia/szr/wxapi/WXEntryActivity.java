/*
 * Receives callbacks from the WeChat app. On creation and on each new intent, it fetches the Umeng
 * WeChat handler, initialises it with the WeChat platform config, and lets the handler's API parse
 * the intent into onReq or onResp on this activity. Login-auth responses (type 1) become a
 * ResultEvent posted on the default EventBus. Other responses, and all requests, go to the
 * handler's own event handler. Each callback finishes the activity.
 */
package com.pelnelia.szr.wxapi;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.pelnelia.szr.module.common.eventbus.ResultEvent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private final String tag = WXCallbackActivity.class.getSimpleName();

	protected UMWXHandler wxHandler = null;	
	@Override
	protected  void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Log.i("create wx callback activity");		
		// The handler is re-initialised with the WeChat platform config before handleIntent, so
		// the API it returns is set up for this app.
		wxHandler = (UMWXHandler)UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN);
		Log.e("xxxx wxhandler="+wxHandler);
		wxHandler.onCreate(getApplicationContext(),PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));	
		wxHandler.getWXApi().handleIntent(getIntent(), this);
	}
	
	@Override
	protected final  void  onNewIntent(Intent intent) {	
		Log.d(tag,"### WXCallbackActivity   onNewIntent");
		super.onNewIntent(intent);
		// This keeps getIntent returning the newest intent rather than the one that launched the
		// activity.
		setIntent(intent);
		wxHandler = (UMWXHandler)UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN);
		wxHandler.onCreate(getApplicationContext(),PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));	
		wxHandler.getWXApi().handleIntent(intent, this);
	}


	/**
	 *  微信返回事件监听
	 * @param resp 微信返回结果；type=1（授权登录）时以事件发出，其余交给友盟处理
	 */
	@Override
	public void onResp(BaseResp resp) {		
		// A null response posts nothing and just closes the activity.
		if(resp == null){
			this.finish();
			return;
		}

		// 1: 授权登录的返回
		if (resp.getType() == 1) {
			// The cast is valid because type 1 is a SendAuth response. The code is sent even when
			// errCode is not ERR_OK, with the success flag set to false.
			ResultEvent resultEvent = new ResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK, ((SendAuth.Resp)resp).code);
			EventBus.getDefault().post(resultEvent);
		} else if (wxHandler != null) {
            // Exceptions from the handler are swallowed, so finish below still runs.
            try {
                wxHandler.getWXEventHandler().onResp(resp);
            } catch (Exception e) {

            }
        }
		this.finish();
	}

	@Override
	public void onReq(BaseReq req) {
		if(wxHandler != null){
			wxHandler.getWXEventHandler().onReq(req);
		}
		this.finish();
	}

}
