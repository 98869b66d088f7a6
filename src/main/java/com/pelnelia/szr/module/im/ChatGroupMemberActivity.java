/*
 * Shows the members of one chat group, taken from the "groupId" extra that start puts on the
 * intent. On creation it shows a loading dialog and asks the TIM group manager for the member
 * list. It drops the logged-in user, turns each remaining member id into a Long and posts those
 * ids to the user list API. The "users" array in the reply is parsed into ChatUserInfo rows that
 * feed the list adapter. Each path that ends the load dismisses the dialog. In a row, the chat
 * button opens a one-to-one chat and the avatar or name opens the user's profile.
 */
package com.pelnelia.szr.module.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseItemView;
import com.pelnelia.szr.base.BaseListAdapter2;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.db.model.ChatUserInfo;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.im.chat.UserInfoUtil;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天群组成员列表
 */
public class ChatGroupMemberActivity extends BackTitleBarActivity {


    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.listView)
    ListView listView;

    ProgressDialog loadingDialog;

    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ChatGroupMemberActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.chat_group_member_activity);
        ButterKnife.bind(this);

        // The dialog is kept in a field so the TIM callbacks and loadUserInfo can dismiss it on
        // both success and failure.
        loadingDialog = MessageDialogs.showLoadingDialog(getBaseActivity(), AppUtils.getStringById(R.string.loading));

        TIMGroupManager.getInstance().getGroupMembers(getIntent().getStringExtra("groupId"), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {

            @Override
            public void onError(int code, String desc) {
                loadingDialog.dismiss();
                // On a failed member fetch the notice dialog's button closes the dialog and
                // finishes the activity, so the user never stays on an empty list.
                MessageDialogs.showNoticeDialog(getBaseActivity(), "错误", new MessageDialog.ButtonClickListener() {

                    @Override
                    public void onClick2(MessageDialog buttonView) {
                        buttonView.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {

                // 排除当前登录用户
                List<Long> userIds = new ArrayList<>();
                for (TIMGroupMemberInfo memberInfo : members) {
                    // The current user is skipped by comparing the raw member id with the stored
                    // login id as strings, so both must use the same form.
                    if(!TextUtils.equals(memberInfo.getUser(), CommonPrefs.getUserId())) {
                        // A member id that does not parse as a number is kept as -1 rather than
                        // dropped, so for example "abc" is still sent as -1.
                        Long id = AppUtils.parseLongOrDefault(memberInfo.getUser(), -1L);
                        userIds.add(id);
                    }
                }

                loadUserInfo(userIds);

            }
        });

    }


    private void loadUserInfo(List<Long> userIds) {
        RequestParams params = UserInfoUtil.buildUserIdsParams(userIds);
        // With no request params the load stops here with a toast and the dialog dismissed, and no
        // adapter is attached.
        if(params == null) {
            MessageDialogs.showShortToast("error");
            loadingDialog.dismiss();
            return;
        }
        RequestConfig config = new RequestConfig(getBaseActivity());
        // This screen already shows its own loadingDialog, so the request config's loading option
        // is turned off.
        config.setShowLoading(false);
        NetworkClient.post2(ApiUrls.apiUrl("user/user_list"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {

                loadingDialog.dismiss();
                JSONObject jsonObject = new JSONObject(data);
                // The data must be a JSON object whose "users" field is a string holding a JSON
                // array; a missing field or malformed array raises the exceptions that handleData
                // declares. Gson builds an ArrayList for a List type, which matches the declared
                // variable.
                ArrayList<ChatUserInfo> userInfoList = new Gson().fromJson(jsonObject.getString("users"), new TypeToken<List<ChatUserInfo>>() {
                }.getType());

                memberAdapter.setItems(userInfoList);
                // The adapter is attached only once the parsed users are in it.
                listView.setAdapter(memberAdapter);


            }

            @Override
            public void onError(Throwable error, String content) {
                // The base handler deals with the error first; the dialog is dismissed after it.
                super.onError(error, content);
                loadingDialog.dismiss();
            }
        });

    }

    private BaseListAdapter2<ChatUserInfo> memberAdapter = new BaseListAdapter2<ChatUserInfo>(getBaseActivity()) {
        @Override
        protected BaseItemView<ChatUserInfo> createItemView(Context context, int viewType) {
            return new ChatGroupMemberListItem(context);
        }

        @Override
        public void onItemClick(View rootView, View view, ChatUserInfo chatUserInfo, int position) {
            // Clicks are told apart by the id of the child view that was clicked. A click on any
            // other view does nothing. The numeric id is turned into a string for both target
            // screens.
            if (view.getId() == R.id.layoutChat) {
                ChatActivity.start(ChatGroupMemberActivity.this.getBaseActivity(), "" + chatUserInfo.getId(), TIMConversationType.C2C, chatUserInfo);
            }else if (view.getId() == R.id.imgIcon || view.getId() == R.id.tvUserName) {
                DatingUserInfoActivity.start(ChatGroupMemberActivity.this.getBaseActivity(), "" + chatUserInfo.getId(), null, false, true);
            }

        }
    };


    /**
     * One list row that shows a member's avatar and nickname and sends clicks on the avatar, name
     * and chat button to itself.
     */
    public static class ChatGroupMemberListItem extends BaseItemView<ChatUserInfo> {


        @Bind(R.id.imgIcon)
        RoundedImageView imgIcon;
        @Bind(R.id.layoutChat)
        RoundFrameLayout layoutChat;
        @Bind(R.id.tvUserName)
        TextView tvUserName;

        public ChatGroupMemberListItem(Context context) {
            super(context);
            // bindListeners reads the three bound fields, so they must already be filled when it
            // runs.
            bindListeners(context, null);
        }

        public ChatGroupMemberListItem(Context context, AttributeSet attrs) {
            super(context, attrs);
            bindListeners(context, attrs);
        }

        private void bindListeners(Context cx, AttributeSet attrs) {
            // The item is the listener for all three child views, and the adapter's onItemClick
            // tells them apart by view id.
            layoutChat.setOnClickListener(this);
            imgIcon.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
        }

        @Override
        public void setBean(ChatUserInfo bean) {
            super.setBean(bean);

            // The nickname and avatar are refreshed each time a bean is set, so a reused row shows
            // the new member.
            tvUserName.setText(bean.getNickname());

            ImageHelper.display(bean.getAvatar(), imgIcon);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.chat_group_member_list_item;
        }
    }

}
