/*
 * Shows the user's profile page: nickname, avatar, verified and VIP marks, location with a
 * visibility switch, points and level, tweet count, balance, and rows that open other screens.
 * loadContent reads all display state back from CommonPrefs. It runs from initData, from each
 * onResume and from any of the four bus events, so the screen redraws from the stored user and
 * header rather than from event payloads. Toggling the switch posts the new invisible flag to the
 * server and, on success, writes it into the cached user. Actions that need an account check the
 * login state first and otherwise ask the user to log in.
 */
package com.pelnelia.szr.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.base.BaseLazyFragment;
import com.pelnelia.szr.module.DatingWalletActivity;
import com.pelnelia.szr.module.InviteActivity;
import com.pelnelia.szr.module.SettingActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.common.ui.UserInfoView;
import com.pelnelia.szr.module.datingdetail.MyDatingActivity;
import com.pelnelia.szr.module.datinguserinfo.DatingUserInfoActivity;
import com.pelnelia.szr.module.datinguserinfo.EditInfoActivity;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.splash.InitializeBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.userinfo.UserInfoActivity;
import com.pelnelia.szr.module.userinfoedit.UserInfoEditActivity;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.SwitchButtonBase;
import com.pelnelia.szr.uilibs.SwitchButtonIOS;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;

public class MeFragment extends BaseLazyFragment {
    private boolean viewCreated = false;
    @Bind(R.id.tvMyTweet)
    TextView tvMyTweet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs; the onEventMainThread handlers below only matter if the fragment receives events.
        eventBusEnabled = true;
        super.onCreate(savedInstanceState);
    }

    @Bind(R.id.tvLocation)
    TextView tvLocation;
    @Bind(R.id.tvNewVersion)
    TextView tvNewVersion;
    @Bind(R.id.sbLocationVisible)
    SwitchButtonIOS sbLocationVisible;
    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.tvInviteActivity)
    AutofitTextView tvInviteActivity;

    @Bind(R.id.uivLevel)
    UserInfoView uivLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Maps the switch state to the request: checked sends invisible=false and unchecked sends
     * invisible=true.
     */
    private SwitchButtonBase.SwitchListener switchListener = new SwitchButtonBase.SwitchListener() {
        @Override
        public void onChecked(SwitchButtonBase buttonBase) {
            updateInvisible(false);
        }

        @Override
        public void onUnchecked(SwitchButtonBase buttonBase) {
            updateInvisible(true);
        }
    };

    @Override
    protected void initData() {
        // Marks the views as bound so loadContent stops returning early, then fills them right
        // away before any listeners are attached.
        viewCreated = true;
        loadContent();
        sbLocationVisible.setSwitchListener(switchListener);
        // The three profile entry points share one debounced listener, which sends logged-out
        // users to login.
        tvUnlogin.setOnClickListener(itemClickListener);
        layoutUserInfo.setOnClickListener(itemClickListener);
        imgIcon.setOnClickListener(itemClickListener);
        // The badge is hidden first and shown only when a newest-update record is stored, so each
        // initData call sets it from prefs.
        tvNewVersion.setVisibility(View.INVISIBLE);
        if (CommonPrefs.getNewestUpdate(getActivity()) != null) {
            tvNewVersion.setVisibility(View.VISIBLE);
        }
        uivLevel.setLayoutBackgroundColor(Color.parseColor("#f1c300"));
    }

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvUnlogin)
    TextView tvUnlogin;
    @Bind(R.id.imgDateVip)
    ImageView imgDateVip;
    @Bind(R.id.layoutEdit)
    LinearLayout layoutEdit;
    @Bind(R.id.layoutUserInfo)
    LinearLayout layoutUserInfo;
    /**
     * Bound as a plain View because only its visibility changes; it marks verified users.
     */
    @Bind(R.id.imgAvatarVip)
    View imgAvatarVip;
    @Bind(R.id.tvBalance)
    TextView balanceTv;
    @Bind(R.id.tvMyDating)
    TextView myDatingTv;
    @Bind(R.id.layoutYueBaQianBao)
    View layoutBalance;
    @Bind(R.id.layoutWoDeHuoDong)
    View layoutMyDating;

    @Override
    public void onSelected() {
        super.onSelected();
    }

    /**
     * Redraws the profile views from CommonPrefs and may run many times, because each call
     * rewrites visibility and text from scratch.
     */
    private void loadContent() {
        // Guards calls that arrive before initData (viewCreated is false) or after the views were
        // unbound (tvLocation is null), such as a bus event that arrives while the view is
        // destroyed.
        if (!viewCreated || tvLocation == null) {
            //还未创建,则不做内容初始化
            return;
        }
        // Logged-out users see the position picked before registering, or a prompt when there is
        // none or its address is empty; the visibility switch is hidden because there is no
        // account to update.
        if (!CommonPrefs.isLoggedIn()) {
            if (CommonPrefs.getPositionBeforeRegister() != null &&
                    !TextUtils.isEmpty(CommonPrefs.getPositionBeforeRegister().getAddress())) {
                Log.i(UserInfoEditActivity.TAG, "---------" + CommonPrefs.getPositionBeforeRegister().getAddress());
                tvLocation.setText(CommonPrefs.getPositionBeforeRegister().getAddress());
            } else {
                tvLocation.setText("点击设置您的位置");
            }
            sbLocationVisible.setVisibility(View.INVISIBLE);
        } else {
            sbLocationVisible.setVisibility(View.VISIBLE);
        }
        UserBean userBean = CommonPrefs.getLastUser();
        HeaderBean headerBean = CommonPrefs.getLastHeader();
        CommonPrefs.getLastInitialize();
        // A cached user overrides the logged-out location text above: tvLocation is overwritten
        // with the user's address, and the switch takes its state from the invisible flag.
        if (userBean != null) {
            layoutUserInfo.setVisibility(View.VISIBLE);
            tvUnlogin.setVisibility(View.GONE);
            layoutEdit.setVisibility(View.VISIBLE);
            ViewUtil.setTextOrEmpty(tvName, userBean.getNickname());
            ImageHelper.display(userBean.getAvatar(), imgIcon, true);
            sbLocationVisible.setChecked(AppUtils.isOneValue(userBean.getInvisible()));
            tvLocation.setText(userBean.getAddress());
            if (TextUtils.isEmpty(userBean.getCredit_level())) {
            }
            // The avatar badge shows only when the verified value counts as one according to
            // AppUtils.isOneValue.
            if (AppUtils.isOneValue(userBean.getVerified())) {
                imgAvatarVip.setVisibility(View.VISIBLE);
            } else {
                imgAvatarVip.setVisibility(View.GONE);
            }
        } else {
            layoutUserInfo.setVisibility(View.GONE);
            tvUnlogin.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);
            imgAvatarVip.setVisibility(View.GONE);
            imgIcon.setImageResource(R.mipmap.ni_ming_tou_xiang);
        }
        if (headerBean != null) {
            // The level badge hides only when both values are blank: points 0 with an empty level
            // gives GONE, while points 0 with level V1 still shows and reads 0积分/V1.
            if (headerBean.getPoints() == 0 && TextUtils.isEmpty(headerBean.getLevel())) {
                uivLevel.setVisibility(View.GONE);
            } else {
                uivLevel.setVisibility(View.VISIBLE);
            }
            uivLevel.setTextOnly(String.format("%s积分/%s", headerBean.getPoints(), headerBean.getLevel()));
            tvMyTweet.setText(headerBean.getTweets() + "");
            // The balance comes from prefs, not from the header, but is refreshed only when a
            // header is cached.
            balanceTv.setText(CommonPrefs.getBalanceYuan() + "");
            if (AppUtils.isOneValue(headerBean.getDating_vip())) {
                imgDateVip.setVisibility(View.VISIBLE);
            } else {
                imgDateVip.setVisibility(View.GONE);
            }
        } else {
            tvMyTweet.setText("");
        }
    }

    @OnClick(R.id.layoutEdit)
    void editInfo() {
        startActivity(new Intent(getActivity(), EditInfoActivity.class));
    }

    @OnClick(R.id.layoutSetting)
    void openSetting() {
        getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @OnClick(R.id.layoutWoDeHuoDong)
    void openDating() {
        startActivity(MyDatingActivity.createIntent(getActivity(), false, true, true));
    }

    @OnClick(R.id.uivLevel)
    void openLevel() {
        // Opens the rules page in the in-app browser with fixed option flags.
        WebPageBrowserActivity.startWithOptions(getActivity(), "http://www.app.example/app/rules", false, true, true);
    }

    @OnClick(R.id.layoutInviteFriend)
    void inviteFriend() {
        getActivity().startActivity(new Intent(getActivity(), InviteActivity.class));
    }

    @OnClick(R.id.layoutLocation)
    void openLocation() {
        // Logged-in users start from the coordinates cached on their user record, parsed from
        // strings to doubles; everyone else starts from the current location.
        if (CommonPrefs.isLoggedIn()) {
            LocationActivity.start(getActivity(),
                    Double.valueOf(CommonPrefs.getLastUser().getLatitude()),
                    Double.valueOf(CommonPrefs.getLastUser().getLongitude()),
                    LocationActivity.ACTION_CURRENT);
        } else {
            LocationActivity.startWithCurrent(getActivity());
        }
    }

    @OnClick(R.id.layoutYueBaQianBao)
    void openBalance() {
        startActivity(new Intent(getActivity(), DatingWalletActivity.class));
    }

    @OnClick(R.id.layoutMyTweet)
    void openMyTweet() {
        // Logged-out users are sent to login; otherwise the user's own page opens for the current
        // user id with the cached user.
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.requireLogin((Context) getActivity(), "");
        } else {
            UserInfoActivity.start(getActivity(), CommonPrefs.getUserId(), CommonPrefs.getLastUser(), 0);
        }
    }

    private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Any other id falls through the switch and is ignored.
            switch (v.getId()) {
                case R.id.tvUnlogin:
                case R.id.layoutUserInfo:
                case R.id.imgIcon:
                    if (!CommonPrefs.isLoggedIn()) {
                        CommonPrefs.requireLogin((Context) getActivity(), "");
                        return;
                    }
                    DatingUserInfoActivity.start(getActivity(), CommonPrefs.getUserId(), CommonPrefs.getLastUser(), false, false);
                    break;
            }
        }
    };

    /**
     * Sends the flag as 1 or 0 along with the user's id and phone; the request shows a
     * non-cancelable loading text and does not display errors.
     */
    private void updateInvisible(final boolean invisible) {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("phone", CommonPrefs.getPhone());
        params.addParam("invisible", invisible ? "1" : "0");
        RequestConfig config = new RequestConfig(getActivity());
        config.setShowError(false);
        config.setCancelable(false);
        config.setLoadingText("设置中");
        NetworkClient.post2(ApiUrls.apiUrl("user/update"), params, new NetworkResponseHandler(config) {
            @Override
            protected boolean shouldIntercept(int code, String message, String raw) {
                sbLocationVisible.setChecked(invisible);
                return super.shouldIntercept(code, message, raw);
            }

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // On success the cached user is updated and saved, so the next loadContent shows
                // the new state without fetching again.
                UserBean userBean = CommonPrefs.getLastUser();
                userBean.setInvisible(invisible ? 1 : 0);
                CommonPrefs.setLastUser(userBean);
            }
        });
    }

    /**
     * Redraws on every resume so that values saved to prefs by screens opened from here, such as
     * edited info or a picked location, appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadContent();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Each bus event ignores its payload and just reruns loadContent, which reads the latest
     * values from CommonPrefs.
     */
    public void onEventMainThread(UserBean userBean) {
        loadContent();
    }

    public void onEventMainThread(HeaderBean headerBean) {
        loadContent();
    }

    public void onEventMainThread(InitializeBean bean) {
        loadContent();
    }

    public void onEventMainThread(LocationBean locationBean) {
        loadContent();
    }
}
