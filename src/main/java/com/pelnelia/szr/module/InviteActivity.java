/*
 * Shows the signed-in user's invite code and the users they invited, and lets them copy, change or
 * share the code. onViewCreated binds views, sets up the list and the share popup, then posts the
 * user id to the invite endpoint. The response is parsed into inviteInfo, which drives both the
 * switch between the list and the empty view and the per-platform share texts built by
 * setupShareView. Changing the code goes through ModifyInviteCodeActivity; the code it returns
 * updates the label and, once inviteInfo exists, rebuilds the share texts. inviteInfo stays null
 * until the request succeeds, so copying and share setup check it first.
 */
package com.pelnelia.szr.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.SerializableBean;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.share.MyShareParam;
import com.pelnelia.szr.module.share.ShareTabView;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.ClipboardUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.SharePopup;
import com.pelnelia.szr.utils.adapter.BaseRecyclerAdapter;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;

public class InviteActivity extends BackTitleBarActivity{
	
	/**
	 * Request code matched in onActivityResult to recognise a result coming back from
	 * ModifyInviteCodeActivity.
	 */
	private static final int REQUEST_MODIFY_CODE = 0x164;
	
	@Bind(R.id.titleBar)
	BaseTitleBar titleBar;
	
	@Bind(R.id.tvInviteCode)
	TextView mInviteCodeTv;
	
	@Bind(R.id.rvInvitedUser)
	RecyclerView mInvitedUserRv;
	
	@Bind(R.id.tvEmpty)
	View mEmptyView;
	
	InvitedUserAdapter inviteAdapter;
	
	/**
	 * Parsed server response: null until loadInviteInfo succeeds, then kept so its code can be
	 * copied or replaced.
	 */
	InviteInfo inviteInfo;
	
	/**
	 * Built once in onViewCreated; its share tab receives fresh parameters each time
	 * setupShareView runs.
	 */
	SharePopup shareHelper;
	
	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		setContentView(R.layout.invite_activity);
		ButterKnife.bind(this);
		mInvitedUserRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		
		inviteAdapter = new InvitedUserAdapter();
		mInvitedUserRv.setAdapter(inviteAdapter);
		// Until the request returns, the list is hidden and the empty view shown, so a response
		// that parses to null leaves the empty state in place.
		mInvitedUserRv.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		
		shareHelper = new SharePopup.Builder(this)
		.setDimBackground(true)
		.build();
		shareHelper.getShareTab().setActivity(this);
		
		// Called last because the response handler touches the adapter, views and shareHelper set
		// up above.
		loadInviteInfo();
	}
	
	@OnClick(R.id.tvModifyInviteCode)
	void modifyInviteCode(){
		Intent intent = new Intent(this, ModifyInviteCodeActivity.class);
		startActivityForResult(intent, REQUEST_MODIFY_CODE);
	}
	
	@OnClick(R.id.tvCopyInviteCode)
	void copyInviteCode(){
		// Does nothing before the invite info has loaded.
		if(inviteInfo != null){
			ClipboardUtils.copyToClipboard(this, "InviteCode", inviteInfo.inviteCode);
			Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		}
	}
	
	@OnClick(R.id.tvInviteFriends)
	void inviteFriends(View v){	
		shareHelper.show(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit comes back as RESULT_CANCELED, the default ModifyInviteCodeActivity
		// sets, so it changes nothing here.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_MODIFY_CODE:
				String inviteCode = ModifyInviteCodeActivity.getInviteCodeResult(data);
				mInviteCodeTv.setText(inviteCode);
				// If the invite info has not loaded yet, only the label changes; the share texts
				// are built later from whatever code the server returns.
				if(inviteInfo != null){
					inviteInfo.inviteCode = inviteCode;
					setupShareView();
				}
				break;

			default:
				break;
			}
		}
	}
	
	private void loadInviteInfo(){
		RequestParams params = new RequestParams();
		params.addParam("uid", CommonPrefs.getUserId());		
		RequestConfig requestConfig = new RequestConfig(this);
		// Shows a cancellable loading indicator and lets the handler's config display request
		// errors.
		requestConfig.setShowLoading(true);
		requestConfig.setEnabled(true);
		requestConfig.setCancelable(true);
		requestConfig.setShowError(true);		
		NetworkClient.post2(ApiUrls.apiUrl("user/invite"), params, new NetworkResponseHandler(requestConfig) {
			
			@Override
			public void handleData(String data, String content) throws JSONException,
					JsonSyntaxException {
				Gson gson = new Gson();
				// Gson fills fields by their SerializedName keys, so missing keys leave fields
				// null; a null or empty data string yields a null inviteInfo.
				inviteInfo = gson.fromJson(data, new TypeToken<InviteInfo>() {
				}.getType());
				// setupShareView reads inviteInfo's code directly, so it is only called with a
				// parsed object.
				if(inviteInfo != null){
					setupShareView();
				}
				showInviteInfo(inviteInfo);
			}
		});
	}
	
	/**
	 * A null info leaves the screen unchanged. A list with at least one user fills the adapter and
	 * swaps the empty view for the list; a null or empty list shows the empty view.
	 */
	private void showInviteInfo(InviteInfo info){
		if(info != null){
			mInviteCodeTv.setText(info.getInviteCode());
			if(info.invitedUsers != null && info.invitedUsers.size() > 0){
				inviteAdapter.setItems(info.invitedUsers);
				inviteAdapter.notifyDataSetChanged();
				mInvitedUserRv.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			}else{
				mInvitedUserRv.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Response body of the invite endpoint: the user's code under invite_code and the invited
	 * users under invite_list.
	 */
	private static class InviteInfo extends SerializableBean {
		@SerializedName("invite_code")
		String inviteCode;
		
		@SerializedName("invite_list")
		ArrayList<InvitedUser> invitedUsers;
		
		public ArrayList<InvitedUser> getInvitedUsers() {
			return invitedUsers;
		}
		
		public String getInviteCode() {
			return inviteCode;
		}
	}
	
	/**
	 * One entry of invite_list; addtime is kept as an int and shown unformatted.
	 */
	private static class InvitedUser extends SerializableBean {
		@SerializedName("uid")
		int uid;
		
		@SerializedName("avatar")
		String avatar;
		
		@SerializedName("nickname")
		String nickname;
		
		@SerializedName("addtime")
		int addTime;
	}
	
	/**
	 * Row holder whose three views are bound by ButterKnife from the item view passed in, which
	 * the adapter inflates from item_invited_user.
	 */
	static class InvitedUserHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.imgAvatar)
		ImageView avatar;
		
		@Bind(R.id.tvUserName)
		TextView userName;
		
		@Bind(R.id.tvAddTime)
		TextView addTime;
		
		public InvitedUserHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
	
	/**
	 * Adapter over the loaded InvitedUser list; items is filled through setItems in
	 * showInviteInfo.
	 */
	private static class InvitedUserAdapter extends BaseRecyclerAdapter<InvitedUserHolder, InvitedUser>{

		@Override
		public InvitedUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(InvitedUserHolder holder, int pos) {
			InvitedUser user = items.get(pos);
			// addTime is shown as its decimal digits, with no date formatting.
			holder.addTime.setText(String.valueOf(user.addTime));
			// ImageHelper loads the avatar URL into the row's image view.
			ImageHelper.display(user.avatar, holder.avatar);
			holder.userName.setText(user.nickname);			
		}

		public InvitedUserHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invited_user, parent, false);
            return new InvitedUserHolder(view);
		}
		
	}
	
	/**
	 * Starts from the share tab's default parameters and sets a link that carries the current user
	 * id as a query parameter.
	 */
	private MyShareParam createSharePara(){
		MyShareParam param = ShareTabView.createDefaultParam();
		param.setUrl("http://www.share-host.example/app/invite?uid="+CommonPrefs.getUserId());
		return param;
	}
	
	/**
	 * Rebuilds every platform's share parameters from the current invite code and replaces the
	 * share listener, so it can safely run again after the code changes. Requires a non-null
	 * inviteInfo.
	 */
	private void setupShareView(){
		ShareTabView shareView = shareHelper.getShareTab();
        shareView.setOnShareListener(new ShareTabView.OnShareListener() {
			@Override
			public void onShareStarted(MyShareParam share) {
				// The popup closes as soon as a share begins.
				shareHelper.dismiss();
			}
			
			@Override
			public void onShareSuccess(MyShareParam share) {
			}
		});
        // 给各个平台设置不同的分享参数
        // 1. qq分享参数
		MyShareParam qqParam = createSharePara();
		// The user's avatar becomes the share image only when a last user exists and its avatar is
		// non-empty; otherwise no image is set here.
		if(CommonPrefs.getLastUser() != null && !TextUtils.isEmpty(CommonPrefs.getLastUser().getAvatar())){
			qqParam.setImageUrl(CommonPrefs.getLastUser().getAvatar());
		}
		qqParam.setText("快用我的邀请码【"+inviteInfo.getInviteCode()+"】加入深圳人大家庭吧");
		qqParam.setTitle("一个2000万深圳人的生活圈");
        shareView.setQQParam(qqParam);
		// WeChat friends reuse the same object as QQ, not a copy.
		shareView.setWeChatFriendParam(qqParam);
        // 2. 微博分享参数
        MyShareParam weiboParam = qqParam;
        shareView.setWeiboParam(weiboParam);
        // 3. 微信朋友圈分享参数
		MyShareParam wechatMomtntParam = createSharePara();
		// Moments gets a fresh parameter object, with the invite text as its title and no body
		// text set here.
		wechatMomtntParam.setTitle("快用我的邀请码【"+inviteInfo.getInviteCode()+"】加入深圳人大家庭吧");
		if(CommonPrefs.getLastUser() != null && !TextUtils.isEmpty(CommonPrefs.getLastUser().getAvatar())){
			wechatMomtntParam.setImageUrl(CommonPrefs.getLastUser().getAvatar());
		}
		shareView.setWeChatMomentParam(wechatMomtntParam);
	}
	
}
