/*
 * Shows the wechat user passed in the intent and, on tap, links that wechat account to the
 * logged-in user through account/wechat_binding. The request carries the stored uid and token plus
 * the wechat profile and access tokens. On success the stored user gets the new binding and the
 * screen closes.
 */
package com.pelnelia.szr.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import org.json.JSONException;

public class BindWechatActivity extends BackTitleBarActivity {
	public final static String TAG = "BindWechatActivity";
	/**
	 * Keys written by createIntent and read back in onViewCreated.
	 */
	public final static String EXTRA_WECHAT_USER = "extra_wechat_user";
	public final static String EXTRA_ACCESS_TOKEN = "extra_access_token";
	private WechatUser wechatUser;
	private AccessToken accessToken;

	@Bind(R.id.imgAvatar)
	ImageView avatarImg;
	@Bind(R.id.tvName)
	TextView nameTv;

	public static Intent createIntent(Context context, WechatUser user, AccessToken token) {
		Intent intent = new Intent(context, BindWechatActivity.class);
		intent.putExtra(EXTRA_WECHAT_USER, user);
		intent.putExtra(EXTRA_ACCESS_TOKEN, token);
		return intent;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.activity_bind_wechat);
		ButterKnife.bind(this);
		// Both extras are needed: onViewCreated dereferences wechatUser right away, and signIn
		// uses both.
		wechatUser = getIntent().getParcelableExtra(EXTRA_WECHAT_USER);
		accessToken = getIntent().getParcelableExtra(EXTRA_ACCESS_TOKEN);
		nameTv.setText(wechatUser.getNickname());
		ImageHelper.display(wechatUser.getAvatarUrl(), avatarImg);
	}

	@OnClick(R.id.tvBind)
	void signIn() {
		// uid and token come from the stored login in CommonPrefs, not from the intent.
		RequestParams params = new RequestParams();
		params.addParam("uid", CommonPrefs.getUserId());
		params.addParam("token", CommonPrefs.getBlankString());
		params.addParam("openid", wechatUser.getOpenId());
		params.addParam("unionid", wechatUser.getUnionId());
		params.addParam("access_token", accessToken.getAccessToken());
		params.addParam("refresh_token", accessToken.getRefreshToken());
		params.addParam("nickname", wechatUser.getNickname());
		params.addParam("sex", String.valueOf(wechatUser.getSex()));
		params.addParam("province", wechatUser.getProvince());
		params.addParam("city", wechatUser.getCity());
		params.addParam("country", wechatUser.getCountry());
		params.addParam("headimgurl", wechatUser.getAvatarUrl());
		RequestConfig config = new RequestConfig(this);
		config.setCancelable(false);
		config.setLoadingText("\u6b63\u5728\u7ed1\u5b9a");
		NetworkClient.post2(ApiUrls.apiUrl("account/wechat_binding"), params, new NetworkResponseHandler(config) {
			@Override
			public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
				// The wechat user is stored first; then the last user is read, given a
				// bindingWechat value of nickname and avatar URL joined by "|", and written back.
				CommonPrefs.setWechatUser(wechatUser);
				UserBean userBean = CommonPrefs.getLastUser();
				// For example, nickname abc with avatar a.png gives abc|a.png.
				userBean.setBindingWechat(wechatUser.getNickname() + "|" + wechatUser.getAvatarUrl());
				CommonPrefs.setLastUser(userBean);
				Toast.makeText(BindWechatActivity.this, "\u7ed1\u5b9a\u6210\u529f", Toast.LENGTH_SHORT).show();
				// Finishes after the toast; the response data itself is never read.
				BindWechatActivity.this.finish();
			}
		});
	}
}
