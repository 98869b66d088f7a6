/*
 * Settings screen for cache clearing, submissions, update checks, the about page, logout, and
 * phone and WeChat binding. onViewCreated inflates the layout, binds the views, attaches one
 * shared debounced listener to five controls, and fills in the cache size, the version and the
 * new-version badge. onResume rebuilds the binding rows from the last stored user each time the
 * screen comes back. Cache clearing runs in an AsyncTask, and the progressDialog field doubles as
 * its busy flag. Update checks reuse a stored UpdateResponse when one exists and otherwise query
 * the market SDK.
 */
package com.pelnelia.szr.module;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaomi.market.sdk.UpdateResponse;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.module.login.BindPhoneActivity;
import com.pelnelia.szr.module.login.BindWechatActivity;
import com.pelnelia.szr.module.splash.GuideActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.module.wechat.WechatLoginManager;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.FileSizeUtils;
import com.pelnelia.szr.utils.FileUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.IntentRouter;
import com.pelnelia.szr.utils.LoadingDialog;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.StorageUtils;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import java.io.File;

public class SettingActivity extends BackTitleBarActivity {
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.tvClearCache)
    TextView tvClearCache;
    @Bind(R.id.layoutClearCache)
    LinearLayout layoutClearCache;
    @Bind(R.id.layoutSendToHorn)
    LinearLayout layoutSendToHorn;
    @Bind(R.id.tvNewVersion)
    TextView tvNewVersion;
    @Bind(R.id.layoutCheckUpdate)
    LinearLayout layoutCheckUpdate;
    @Bind(R.id.layoutAbout)
    LinearLayout layoutAbout;
    @Bind(R.id.btnLogout)
    TextView btnLogout;
    @Bind(R.id.tvVersion)
    TextView tvVersion;
    @Bind(R.id.layoutBindPhone)
    View layoutBindPhone;
    @Bind(R.id.layoutBindWechat)
    View layoutBindWechat;
    @Bind(R.id.arrowBindPhone)
    View bindPhoneArrow;
    @Bind(R.id.tvBindPhone)
    TextView bindPhoneTv;
    @Bind(R.id.arrowBindWechat)
    View bindWechatArrow;
    @Bind(R.id.imgWechatAvatar)
    RoundedImageView wechatAvatarImg;
    @Bind(R.id.tvWechatName)
    TextView wechatNameTv;
    /**
     * Non-null only while a cache-clear task is running: set in onPreExecute and reset in
     * onPostExecute, so clearCache uses it to refuse a second task.
     */
    ProgressDialog progressDialog;

    /**
     * One listener serves five controls and chooses the action by view id. The other clickable
     * views get their handlers from the generated binder instead.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                // 清除缓存
                case R.id.layoutClearCache:
                    clearCache();
                    break;
                //投稿
                case R.id.layoutSendToHorn:
                    // Submitting needs a login: a logged-out user gets the login prompt (with an
                    // empty string argument) instead of SendToHornActivity.
                    if(!CommonPrefs.isLoggedIn()){
                        CommonPrefs.requireLogin(getBaseActivity(),"");
                    }else{
                        getBaseActivity().startActivity(new Intent(getBaseActivity(), SendToHornActivity.class));
                    }
                    break;
                // 检查更新
                case R.id.layoutCheckUpdate:
                    checkUpdate();
                    break;
                case R.id.layoutAbout:
                    WebPageBrowserActivity.startWithTitle(getBaseActivity(), "http://social-app.example/app/about", false, true);
                    break;
                case R.id.btnLogout:
                    // Logout runs only from the dialog's onClick2 handler, which dismisses the
                    // dialog before calling UserActions.logout.
                    MessageDialogs.showDialog(getBaseActivity(), "确认退出", "", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick2(MessageDialog dialog) {
                            dialog.dismiss();

                            UserActions.logout(getBaseActivity(), new UserActions.LogoutCallback() {
                                @Override
                                public void onLogout() {
                                    Intent intent =new Intent(SettingActivity.this, GuideActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops every activity in
                                    // the current task, so Back from GuideActivity cannot reach
                                    // logged-in screens. finish() also ends this one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                        }
                    }, true);
                    break;
            }
        }
    };

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind looks up the views, and
        // the listeners can only be attached after bind has filled the fields.
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ButterKnife.bind(this);
        layoutClearCache.setOnClickListener(clickListener);
        layoutSendToHorn.setOnClickListener(clickListener);
        layoutCheckUpdate.setOnClickListener(clickListener);
        layoutAbout.setOnClickListener(clickListener);
        btnLogout.setOnClickListener(clickListener);

        // The badge starts invisible and is shown only when a stored update response exists, the
        // same source checkUpdate reads first.
        tvNewVersion.setVisibility(View.INVISIBLE);
        if (CommonPrefs.getNewestUpdate(getBaseActivity()) != null) {
            tvNewVersion.setVisibility(View.VISIBLE);
        }
        tvClearCache.setText(FileSizeUtils.getFormattedSize(AppConstants.CACHE_DIR));

        // The logout button is hidden when no one is logged in. Nothing in this class shows it
        // again, so logging in elsewhere does not bring it back until the screen is recreated.
        if(!CommonPrefs.isLoggedIn()){
            btnLogout.setVisibility(View.GONE);
        }

        tvVersion.setText("版本: "+ AppUtils.getVersionName(getBaseActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding rows appear only when logged in and a last user is stored. Either missing
        // hides both rows.
        if(CommonPrefs.isLoggedIn()&&CommonPrefs.getLastUser()!=null){
            layoutBindPhone.setVisibility(View.VISIBLE);
            layoutBindWechat.setVisibility(View.VISIBLE);

            UserBean user = CommonPrefs.getLastUser();

            // Each arrow is hidden once its account is bound and shown while binding is still
            // possible.
            bindPhoneArrow.setVisibility(user.isPhoneBinded()?View.GONE:View.VISIBLE);
            ViewUtils.setTextOrHide(bindPhoneTv,user.getBindingPhone());

            bindWechatArrow.setVisibility(user.isWechatBinded()?View.GONE:View.VISIBLE);
            // The avatar shows only for a non-empty URL. For example, a bound user with an empty
            // avatar string gets the name line but no image.
            if(!TextUtils.isEmpty(user.getBindingWechatAvatar())){
                wechatAvatarImg.setVisibility(View.VISIBLE);
                ImageHelper.display(user.getBindingWechatAvatar(),wechatAvatarImg);
            }else{
                wechatAvatarImg.setVisibility(View.GONE);
            }
            ViewUtils.setTextOrHide(wechatNameTv,user.getBindingWechatName());

        }else{
            layoutBindPhone.setVisibility(View.GONE);
            layoutBindWechat.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes: an already bound phone shows a toast; a user plus a stored WechatUser opens
     * BindPhoneActivity in MODE_REBIND with the user id and the WeChat openId; anything else, such
     * as a user with no stored WechatUser, shows the error toast.
     */
    @OnClick(R.id.layoutBindPhone)
    void bindPhone(){
        UserBean user = CommonPrefs.getLastUser();
        WechatUser wechatUser = CommonPrefs.getWechatUser();
        if(user!=null&&user.isPhoneBinded()){
            Toast.makeText(this,"已绑定",Toast.LENGTH_SHORT).show();
        }else if(user!=null&&wechatUser!=null){
            startActivity(BindPhoneActivity.createIntent(this,user.getId(),wechatUser.getOpenId(),BindPhoneActivity.MODE_REBIND));
        }else{
            Toast.makeText(this,"状态异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached only through the layoutLevel listener set by the generated binder.
     */
    @OnClick(R.id.layoutLevel)
    void gotoRules(){
        IntentRouter.openUrlSimple(this,"http://www.social-app.example/app/rules");
    }

    @OnClick(R.id.layoutBindWechat)
    void bindWechat(){
        UserBean user = CommonPrefs.getLastUser();

        if (user==null){
            Toast.makeText(this,"状态异常",Toast.LENGTH_SHORT).show();
        }else if(user.isWechatBinded()){
            Toast.makeText(this,"已绑定",Toast.LENGTH_SHORT).show();
        }else{
            LoadingDialog.show(this,"正在加载");

            WechatLoginManager.getInstance().login(new WechatLoginManager.AuthCallback() {
                @Override
                public void onSuccess(AccessToken token,WechatUser user) {
                    LoadingDialog.dismiss();

                    startActivity(BindWechatActivity.createIntent(SettingActivity.this,user,token));
                }

                @Override
                public void onCancel() {
                    // Both callbacks dismiss the loading dialog, so it never stays up after the
                    // auth flow ends.
                    LoadingDialog.dismiss();
                    Toast.makeText(SettingActivity.this,"微信登录失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {

        // A click while a clear is running finds progressDialog set and does nothing, so two tasks
        // never delete the directory at the same time.
        if (progressDialog == null) {
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = com.pelnelia.szr.utils.MessageDialogs.showLoadingDialog((Activity) getBaseActivity(), "清理缓存中");
                }

                @Override
                protected Boolean doInBackground(Void... aVoid) {
                    // Runs off the main thread. The memory cache is cleared and CACHE_DIR deleted
                    // first, and CommonPrefs.createDirectories runs after the delete so nothing it
                    // creates is removed.
                    ImageHelper.clearMemoryCache();
                    FileUtils.deleteDirectory(new File(AppConstants.CACHE_DIR));
                    CommonPrefs.createDirectories();
                    // Always reports true, and onPostExecute does not read the result.
                    return true;
                }


                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    com.pelnelia.szr.utils.MessageDialogs.showShortToast("已清除");
                    // The label is set to 0M directly rather than measuring the folder again.
                    tvClearCache.setText("0M");
                    // Resetting the field to null lets the next click start a new clear.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // A stored response skips the network check entirely and opens the update dialog straight
        // away.
        final UpdateResponse updateResponse = CommonPrefs.getNewestUpdate(getBaseActivity());
        if (updateResponse != null) {
            showUpdateDialog(updateResponse);
        } else {
            MessageDialogs.showShortToast("检查更新中");
            // Passes a callback to the SDK before the next call starts the check. Code 0 stores
            // the response under KEY_NEWEST_UPDATE_RESPONSE and shows the dialog, 1 shows the
            // up-to-date toast, 3 to 5 show the failure toast, and any other code does nothing.
            com.xiaomi.market.sdk.b_2.a(new com.xiaomi.market.sdk.c_2() {
                @Override
                public void a(int resultCode, UpdateResponse updateResponse) {
                    switch (resultCode) {
                        case 0:
                            StorageUtils.putObject("KEY_NEWEST_UPDATE_RESPONSE", updateResponse);
                            showUpdateDialog(updateResponse);
                            break;
                        case 1:
                            MessageDialogs.showShortToast("当前已经是最新版本");
                            break;
                        case 3:
                        case 4:
                        case 5:
                            MessageDialogs.showShortToast("检查失败");
                            break;
                    }
                }
            });
            com.xiaomi.market.sdk.b_2.a(getBaseActivity());
        }
    }

    private void showUpdateDialog(UpdateResponse response) {
        // The cancel button only dismisses. The confirm button dismisses, then chooses by network
        // state.
        DialogConfig config = new DialogConfig();
        config.cancelListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        config.title = "有新版本";
        config.content = "更新日志:\n" + response.updateLog;
        config.confirmText = "立即更新";
        config.confirmListener = new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
                // Traced: on wifi the download call runs at once; with no network at all the inner
                // check shows the no-connection toast; on mobile data (wifi false, network true)
                // the outer test fails and a non-wifi notice must be confirmed before the download
                // call.
                if (AppUtils.isWifiConnected(getBaseActivity()) || !AppUtils.isNetworkAvailable(getBaseActivity())) {
                    if (!AppUtils.isNetworkAvailable(getBaseActivity())) {
                        MessageDialogs.showLongToast("当前无网络连接");
                    } else {
                        com.xiaomi.market.sdk.b_2.a();
                    }
                } else {
                    MessageDialogs.showNoticeDialog(getBaseActivity(), "注意:当前为非wifi环境", new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick2(MessageDialog dialog) {
                            dialog.dismiss();
                            com.xiaomi.market.sdk.b_2.a();
                        }
                    }, true);
                }
            }
        };
        MessageDialogs.showDialogModel(getBaseActivity(), config);
    }
}
