/*
 * Lets the user enter a new invite code and submit it with the title bar's right action. The
 * trimmed input is posted together with the user id. An empty response body counts as success: the
 * code goes back to the caller as RESULT_OK and the screen closes. Anything else shows a failure
 * toast and keeps the screen open.
 */
package com.pelnelia.szr.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import org.json.JSONException;

public class ModifyInviteCodeActivity extends BackTitleBarActivity{
	
	private static final String INVITE_CODE_EXTRA = "extra_invite_code";
	
	@Bind(R.id.titleBar)
	BaseTitleBar titleBar;
	
	@Bind(R.id.etInviteCode)
	EditText mInviteCodeEt;
	
	/**
	 * Reads the code from a RESULT_OK intent; the caller must pass the non-null intent returned
	 * with that result.
	 */
	public static String getInviteCodeResult(Intent data){
		return data.getStringExtra(INVITE_CODE_EXTRA);
	}
	
	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.activity_modify_invite_code);
		ButterKnife.bind(this);
		// Defaults the result to cancelled, so leaving without a successful save reports no code.
		setResult(RESULT_CANCELED);
	}
	
	@Override
	public void onTitleRightClick(View v) {
		super.onTitleRightClick(v);
		RequestParams params = new RequestParams();
		// Trimmed, so surrounding spaces are never sent; an empty entry is still posted.
		final String inviteCode = mInviteCodeEt.getText().toString().trim();
		
		params.addParam("uid", CommonPrefs.getUserId());
		params.addParam("invite_code", inviteCode);	
		
		RequestConfig requestConfig = new RequestConfig(this);
		requestConfig.setShowLoading(true);
		requestConfig.setEnabled(true);
		// Error display is off in the config; the outcome the user sees comes from the toasts in
		// handleData.
		requestConfig.setShowError(false);		
		NetworkClient.post2(ApiUrls.apiUrl("user/update_invite_code"), params, new NetworkResponseHandler(requestConfig) {
			
			@Override
			public void handleData(String data, String content) throws JSONException,
					JsonSyntaxException {
				if(TextUtils.isEmpty(data)){ // 修改成功
					Toast.makeText(ModifyInviteCodeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					Intent result = new Intent();
					// The submitted code travels back under INVITE_CODE_EXTRA, where
					// getInviteCodeResult reads it.
					result.putExtra(INVITE_CODE_EXTRA, inviteCode);
					setResult(RESULT_OK, result);
					finish();
				}else{
					Toast.makeText(ModifyInviteCodeActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
