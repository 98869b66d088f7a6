/*
 * Runs the top-level 'my' page. It fills the avatar, points, tweet count, location and invite text
 * from UserManager, wires ten clickable views to one shared click listener and the location switch
 * to its own listener, and starts cache clearing, update checks and a visibility save to the
 * server. initViews must run first because it sets viewCreated, which refreshUserInfo checks
 * before touching any view. Registration with UserManager follows the lifecycle through
 * eventRegistered, and each onEventMainThread handler re-runs refreshUserInfo.
 */
package com.pelnelia.szr.module.main;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaomi.market.sdk.UpdateResponse;
import com.pelnelia.szr.AppConfig;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseFragment;
import com.pelnelia.szr.utils.CommonUtils;
import com.pelnelia.szr.utils.ImageLoader;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.ToastUtils;
import com.pelnelia.szr.utils.http.ApiUrls;
import com.pelnelia.szr.utils.http.HttpClient;
import com.pelnelia.szr.utils.http.LoadingDialog;
import com.pelnelia.szr.utils.http.RequestParams;
import com.pelnelia.szr.module.common.UserManager;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.SwitchButtonIOS;
import com.pelnelia.szr.uilibs.dialog.AlertDialogConfig;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.switchbutton.SwitchListener;
import com.pelnelia.szr.uilibs.component.ClickListener;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;

import me.grantland.widget.AutofitTextView;

/**
 * 一级页的 我的Fragment
 */
public class MainWoFragment extends BaseFragment {
    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.tvScoreLevel)
    TextView tvScoreLevel;
    @Bind(R.id.layoutScroceAndLevel)
    ViewGroup layoutScroceAndLevel;
    @Bind(R.id.tvMyTweet)
    TextView tvMyTweet;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.sbLocationVisible)
    SwitchButtonIOS sbLocationVisible;
    @Bind(R.id.layoutLocationVisible)
    ViewGroup layoutLocationVisible;
    @Bind(R.id.tvInviteActivity)
    AutofitTextView tvInviteActivity;
    @Bind(R.id.btnLogout)
    Button btnLogout;
    @Bind(R.id.layoutIcon)
    ViewGroup layoutIcon;
    @Bind(R.id.layoutSendToHorn)
    ViewGroup layoutSendToHorn;
    @Bind(R.id.layoutMyTweet)
    ViewGroup layoutMyTweet;
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.layoutLocation)
    LinearLayout layoutLocation;
    @Bind(R.id.layoutInviteFriend)
    LinearLayout layoutInviteFriend;
    @Bind(R.id.tvNewVersion)
    TextView tvNewVersion;
    @Bind(R.id.layoutCheckUpdate)
    LinearLayout layoutCheckUpdate;
    @Bind(R.id.layoutAbout)
    LinearLayout layoutAbout;
    @Bind(R.id.layoutClearCache)
    ViewGroup layoutClearCache;
    @Bind(R.id.tvClearCache)
    TextView tvClearCache;
    /**
     * viewCreated is set in initViews and never cleared in this class. cacheCleared limits filling
     * the cache-size label to the first initViews. eventRegistered prevents a second register call
     * when both initViews and onResume run.
     */
    private boolean viewCreated = false;
    private boolean cacheCleared = false;
    private boolean eventRegistered = false;
    /**
     * Both listeners are built once per fragment instance and receive this fragment.
     * startClearCacheTask, checkUpdate and progressDialog are package-visible, so classes in this
     * package can reach them.
     */
    private SwitchListener locationSwitchListener = new LocationSwitchListener(this);
    private ClickListener clickListener = new MainClickListener(this);
    ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.main_wo_fragment;
    }

    @Override
    protected void initViews() {
        viewCreated = true;
        tvNewVersion.setVisibility(View.INVISIBLE);
        // The new-version label starts invisible and is shown only when UserManager already holds
        // an update response for this activity.
        if (UserManager.getUpdateResponse(getActivity()) != null) {
            tvNewVersion.setVisibility(View.VISIBLE);
        }
        refreshUserInfo();
        sbLocationVisible.setSwitchListener(locationSwitchListener);
        btnLogout.setOnClickListener(clickListener);
        layoutIcon.setOnClickListener(clickListener);
        layoutScroceAndLevel.setOnClickListener(clickListener);
        layoutSendToHorn.setOnClickListener(clickListener);
        layoutMyTweet.setOnClickListener(clickListener);
        layoutLocation.setOnClickListener(clickListener);
        layoutInviteFriend.setOnClickListener(clickListener);
        layoutCheckUpdate.setOnClickListener(clickListener);
        layoutAbout.setOnClickListener(clickListener);
        layoutClearCache.setOnClickListener(clickListener);
        if (!eventRegistered) {
            UserManager.register(this);
            eventRegistered = true;
        }
        if (!cacheCleared) {
            cacheCleared = true;
            tvClearCache.setText(ResourceUtils.getCacheSize(AppConfig.cacheDirectory));
        }
    }

    private void refreshUserInfo() {
        if (!viewCreated) {
            return;
        }
        UserBean userBean = UserManager.getUserBean();
        HeaderBean headerBean = UserManager.getHeaderBean();
        InitializeBean initializeBean = UserManager.getInitializeBean();
        if (userBean != null) {
            ImageLoader.displayImage(userBean.getAvatar(), imgIcon);
            // The switch shows the inverse of the user's invisible flag: when CommonUtils.isTrue
            // reports the flag as set, the switch is turned off.
            sbLocationVisible.setCheck(!CommonUtils.isTrue(userBean.getInvisible()));
            tvLocation.setText(userBean.getAddress());
        }
        if (headerBean != null) {
            // For example, 120 points at level 3 show as 120, the points label, a slash, then 3.
            // The empty-string prefix on the next line turns the numeric tweet count into text.
            tvScoreLevel.setText(headerBean.getPoints() + "积分/" + headerBean.getLevel());
            tvMyTweet.setText("" + headerBean.getTweets());
        }
        // The invite text is shown and colored only when it is non-empty; nothing here hides it
        // again afterwards.
        if (initializeBean != null && !TextUtils.isEmpty(initializeBean.getInvite_activity())) {
            tvInviteActivity.setText(initializeBean.getInvite_activity());
            tvInviteActivity.setVisibility(View.VISIBLE);
            tvInviteActivity.setTextColor(Color.parseColor("#fc361d"));
        }
    }

    final void startClearCacheTask() {
        // While progressDialog is non-null, no further CacheClearTask is started.
        if (progressDialog == null) {
            new CacheClearTask(this).execute();
        }
    }

    final void checkUpdate() {
        UpdateResponse updateResponse = UserManager.getUpdateResponse(getActivity());
        // A cached response skips the check and opens the dialog at once. Otherwise a toast is
        // shown, and the check is started by passing the callback first and then the activity.
        if (updateResponse != null) {
            showUpdateDialog(updateResponse);
        } else {
            ToastUtils.showToast("检查更新中");
            com.xiaomi.market.sdk.b_2.a(new UpdateCheckCallback(this));
            com.xiaomi.market.sdk.b_2.a(getActivity());
        }
    }

    private void showUpdateDialog(UpdateResponse updateResponse) {
        AlertDialogConfig config = new AlertDialogConfig();
        config.confirmListener = new UpdateConfirmListener(this);
        config.title = "有新版本";
        // The update log is placed on the line after a fixed label.
        config.message = "更新日志:\n" + updateResponse.updateLog;
        config.confirmText = "立即更新";
        config.cancelListener = new UpdateCancelListener(this);
        ToastUtils.showAlertDialog(getActivity(), config);
    }

    private void saveLocationVisible(final boolean newVisible) {
        RequestParams params = new RequestParams();
        // getUserBean() is dereferenced directly, so this must only run while a user bean is
        // present.
        params.put("uid", UserManager.getUserBean().getId());
        params.put("token", UserManager.getToken());
        params.put("phone", UserManager.getPhone());
        // The server field is inverted: newVisible true sends invisible=0, and false sends
        // invisible=1.
        params.put("invisible", newVisible ? "0" : "1");
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("设置中");
        HttpClient.post(ApiUrls.getUrl("user/update"), params, new InvisibleSaveCallback(this, loadingDialog, newVisible));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers after onStop; the flag keeps this from doubling the registration made in
        // initViews on first display.
        if (!eventRegistered) {
            UserManager.register(this);
            eventRegistered = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events raised while the fragment is stopped are not delivered. Clearing the flag lets
        // onResume register again.
        UserManager.unregister(this);
        eventRegistered = false;
    }

    /**
     * All four handlers ignore the event payload and re-read every bean from UserManager.
     */
    public void onEventMainThread(UserBean event) {
        refreshUserInfo();
    }

    public void onEventMainThread(HeaderBean event) {
        refreshUserInfo();
    }

    public void onEventMainThread(InitializeBean event) {
        refreshUserInfo();
    }

    public void onEventMainThread(LocationBean event) {
        refreshUserInfo();
    }
}
