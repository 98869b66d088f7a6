/*
 * Runs the phone-binding screen for three flows chosen by the mode extra: binding a phone during
 * login, rebinding while logged in, and linking a phone to an existing account after a wechat
 * login. onViewCreated picks a controller for the mode, sets the title and calls init, which binds
 * the input views from the activity and wires the text watchers and the code timer. The user
 * requests an SMS code through account/phone. signIn then validates the inputs and calls the
 * controller's submit, which posts to a mode-specific endpoint; on success it writes results into
 * CommonPrefs and finishes the activity.
 */
package com.pelnelia.szr.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.InputUtils.TextWatcherAdapter;
import com.pelnelia.szr.uilibs.title.TitleBarRightTwoIcon;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 *
 */
public class BindPhoneActivity extends BackTitleBarActivity {
    private static final String TAG = "BindPhoneActivity";
    /**
     * Intent extra keys shared by createIntent and createWechatIntent and by the controllers that
     * read them back.
     */
    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_OPENID = "extra_openid";
    private static final String EXTRA_WECHAT_USER = "extra_wechat_user";
    private static final String EXTRA_ACCESS_TOKEN = "extra_access_token";
    /**
     * Mode values carried in EXTRA_MODE; onViewCreated accepts only these three and finishes on
     * any other.
     */
    public static final int MODE_WECHAT = 234;//微信登录后绑定已有账号
    public static final int MODE_BIND = 0;//登录时绑定手机
    public static final int MODE_REBIND = 3;//已登录时绑定手机
    /**
     * Sent as the type parameter of account/phone_binding: TYPE_LOGINED for MODE_REBIND and
     * TYPE_LOGIN for MODE_BIND.
     */
    private static final String TYPE_LOGINED ="logined";
    private static final String TYPE_LOGIN ="login";
    /**
     * Set once in onViewCreated; it holds the input views and performs the submit for the current
     * mode.
     */
    BaseController controller;
    private int mode;

    @Bind(R.id.titleBar)
    TitleBarRightTwoIcon titleBar;

    /**
     * 新建一个绑定手机界面的Intent
     */
    public static Intent createIntent(Context context, String uid, String openid, int mode) {
        // Used for MODE_BIND or MODE_REBIND; uid and openid are read back in
        // BindPhoneController.submit and sent with the binding request.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_OPENID, openid);
        return intent;
    }

    /**
     * 新建一个微信登录后的绑定界面
     */
    public static Intent createWechatIntent(Context context, WechatUser user, AccessToken token) {
        // The mode is fixed to MODE_WECHAT; the user and token extras are read back in
        // WechatBindController.init.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_WECHAT);
        intent.putExtra(EXTRA_WECHAT_USER, user);
        intent.putExtra(EXTRA_ACCESS_TOKEN, token);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // ButterKnife.bind(this) must come after setContentView, because it looks up titleBar in
        // the inflated layout.
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        // A missing mode extra falls back to MODE_WECHAT, so an intent without EXTRA_MODE gets the
        // wechat controller.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_WECHAT);
        switch (mode) {
            case MODE_BIND:
            // MODE_BIND and MODE_REBIND share BindPhoneController, which tells them apart by the
            // mode passed to init.
            case MODE_REBIND:
                controller = new BindPhoneController();
                titleBar.setCenterText("\u7ed1\u5b9a\u624b\u673a");
                break;
            case MODE_WECHAT:
                controller = new WechatBindController();
                titleBar.setCenterText("\u7ed1\u5b9a\u5df2\u6709\u8d26\u53f7");
                break;
            // Any other mode, such as 1, shows an error toast and finishes. Returning here leaves
            // controller null and skips init.
            default:
                Toast.makeText(this, "\u72b6\u6001\u9519\u8bef", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
        // Reached only after a controller was chosen; init needs the layout already set, since it
        // binds the controller's views from this activity.
        controller.init(this, mode);
    }

    @Override
    public void onTitleLeftClick() {
        // In MODE_BIND, backing out sends the same tab-change broadcast with tab 1 that a
        // successful bind sends, before the normal back handling runs.
        if (mode == MODE_BIND) {
            Intent intent = new Intent("szr.intent.action.changetab");
            intent.putExtra("tab", 1);
            sendBroadcast(intent);
        }
        super.onTitleLeftClick();
    }

    /**
     * Controller for MODE_WECHAT: sends the phone, the SMS code, the wechat profile and the tokens
     * to account/account_binding, and on success stores the returned session.
     */
    static class WechatBindController extends BaseController {
        private WechatUser wechatUser;
        private AccessToken accessToken;

        @Override
        public void init(Activity activity, int mode) {
            super.init(activity, mode);
            // Read after super.init from the extras written by createWechatIntent; submit
            // dereferences both, so the intent has to carry them.
            wechatUser = activity.getIntent().getParcelableExtra(EXTRA_WECHAT_USER);
            accessToken = activity.getIntent().getParcelableExtra(EXTRA_ACCESS_TOKEN);
        }

        @Override
        protected void submit() {
            RequestParams params = new RequestParams();
            // Phone and code are trimmed before sending; sex is sent as the String.valueOf of
            // getSex().
            params.addParam("phone", etPhoneNum.getText().toString().trim());
            params.addParam("code", etPsw.getText().toString().trim());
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
            RequestConfig config = new RequestConfig(activity);
            config.setCancelable(false);
            config.setLoadingText("\u6b63\u5728\u7ed1\u5b9a");
            NetworkClient.post2(ApiUrls.apiUrl("account/account_binding"), params, new NetworkResponseHandler(config) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    Toast.makeText(activity, "\u7ed1\u5b9a\u6210\u529f", Toast.LENGTH_SHORT).show();
                    // The response data is a JSON object holding a token string and a user object;
                    // getString throws JSONException if either is missing.
                    JSONObject object = new JSONObject(data);
                    CommonPrefs.setBlankString(object.getString("token"));
                    Gson gson = new Gson();
                    UserBean userBean = gson.fromJson(object.getString("user"), new TypeToken<UserBean>() {
                    }.getType());
                    // The user's latitude and longitude are turned into strings by concatenating
                    // with "" and saved as the position before register.
                    LocationBean locationBean = new LocationBean();
                    locationBean.setLatitude(userBean.getLatitude() + "");
                    locationBean.setLongitude(userBean.getLongitude() + "");
                    CommonPrefs.setPositionBeforeRegister(locationBean);
                    CommonPrefs.setLastUser(userBean);
                    CommonPrefs.setWechatUser(wechatUser);
                    // initAppState is called only after the token, user, location and wechat user
                    // have all been stored; the activity then closes.
                    CommonPrefs.initAppState(activity);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Controller for MODE_BIND and MODE_REBIND: posts uid, openid, phone, code and a type to
     * account/phone_binding, then updates the stored user according to the mode.
     */
    static class BindPhoneController extends BaseController {

        @Bind(R.id.tvLater)
        View skipView;

        @Bind(R.id.layoutDesc)
        View descView;

        @Override
        public void init(Activity activity, int mode) {
            super.init(activity, mode);
            // The skip link shows only in MODE_BIND and is hidden in MODE_REBIND; the description
            // layout shows in both.
            skipView.setVisibility(mode == MODE_BIND ? View.VISIBLE : View.GONE);
            descView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void submit() {
            // Final so that the response handler can use it to build the masked number for the
            // stored user.
            final String phone = etPhoneNum.getText().toString().trim();
            RequestParams params = new RequestParams();
            params.addParam("uid", activity.getIntent().getStringExtra(BindPhoneActivity.EXTRA_UID));
            params.addParam("openid", activity.getIntent().getStringExtra(BindPhoneActivity.EXTRA_OPENID));
            params.addParam("phone", phone);
            params.addParam("code",etPsw.getText().toString().trim() );
            // Stays empty for any mode other than MODE_REBIND or MODE_BIND, though onViewCreated
            // only creates this controller for those two.
            String type="";
            if (mode == BindPhoneActivity.MODE_REBIND) {
                type=BindPhoneActivity.TYPE_LOGINED;
            } else if (mode == BindPhoneActivity.MODE_BIND) {
                type=BindPhoneActivity.TYPE_LOGIN;
            }
            params.addParam("type", type);
            RequestConfig config = new RequestConfig(activity);
            config.setCancelable(false);
            config.setLoadingText("\u6b63\u5728\u7ed1\u5b9a");
            NetworkClient.post2(ApiUrls.apiUrl("account/phone_binding"), params, new NetworkResponseHandler(config) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    // For MODE_REBIND the stored user's bound phone keeps only its first and last
                    // four characters, so 13812345678 becomes 1381*****5678.
                    if (mode == BindPhoneActivity.MODE_REBIND) {
                        UserBean user = CommonPrefs.getLastUser();
                        user.setBindingPhone(phone.substring(0, 4) + "*****" + phone.substring(phone.length() - 4));
                        CommonPrefs.setLastUser(user);
                        Toast.makeText(activity, "\u7ed1\u5b9a\u6210\u529f", Toast.LENGTH_SHORT).show();
                    } else if (mode == BindPhoneActivity.MODE_BIND) {
                        // For MODE_BIND the response carries a user and a token; they replace the
                        // stored ones before the tab-change broadcast with tab 1 is sent.
                        JSONObject object = new JSONObject(data);
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(object.getString("user"), new TypeToken<UserBean>() {
                        }.getType());
                        CommonPrefs.setLastUser(userBean);
                        CommonPrefs.setBlankString(object.getString("token"));
                        Intent intent = new Intent("szr.intent.action.changetab");
                        intent.putExtra("tab", 1);
                        activity.sendBroadcast(intent);
                    }
                    // Runs for both modes once the stored data has been updated.
                    activity.finish();
                }
            });

        }

    }

    /**
     * Holds the shared phone and code inputs, the code timer and the validation. Subclasses supply
     * submit, which signIn calls only after validateInput passes.
     */
    abstract static class BaseController {

        @Bind(R.id.etPhoneNum)
        EditText etPhoneNum;
        @Bind(R.id.etPsw)
        EditText etPsw;
        @Bind(R.id.btnGetAuth)
        TextView btnGetAuth;
        @Bind(R.id.btnOK)
        TextView btnOK;
        /**
         * Both are set in init; the submit implementations read them, so init must run before any
         * click.
         */
        protected Activity activity;
        protected int mode;
        private AuthCodeTimer authTimer;
        /**
         * Set once a code request has been started, and nothing in this class resets it;
         * validateInput refuses to submit before then unless AppConstants.isDebug is true.
         */
        private boolean codeSent = false;

        public void init(Activity activity, int mode) {
            this.activity = activity;
            // Binds the annotated fields below with the activity's view tree as the source, so the
            // layout must already be set.
            ButterKnife.bind(this, activity);
            this.mode = mode;
            // On any edit, both watchers recompute the confirm button's look from the current
            // lengths of both fields.
            etPsw.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateButtonState(etPhoneNum.getText().toString().length(), etPsw.getText().toString().length());
                }
            });
            etPhoneNum.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    updateButtonState(etPhoneNum.getText().toString().length(), etPsw.getText().toString().length());
                }
            });
            // The timer is given btnGetAuth; clickGetAuth checks isRunning so that taps are
            // ignored while it runs.
            authTimer = new AuthCodeTimer(btnGetAuth);
        }

        /**
         * Changes only the button's background and text colour; signIn still runs validateInput on
         * every tap. For example, 11 phone characters with a code at least auth_num_length long
         * give the blue style, while 10 phone characters give the disabled style.
         */
        private void updateButtonState(int accountLength, int pswLength) {
            if (accountLength >= 11 && pswLength >= ResourceUtils.getIntegerById(R.integer.auth_num_length)) {
                btnOK.setBackgroundResource(R.drawable.round_rect_blue_btn_bg);
                btnOK.setTextColor(ResourceUtils.getColorById(R.color.white));
            } else {
                btnOK.setBackgroundResource(R.drawable.round_rect_btn_disable_bg);
                btnOK.setTextColor(ResourceUtils.getColorById(R.color.greyish2));
            }
        }

        //获取验证码
        @OnClick(R.id.btnGetAuth)
        void clickGetAuth() {
            // While the timer runs, taps do nothing. Otherwise the number must pass isPhoneNumber
            // before the timer starts and the request is sent.
            if (!authTimer.isRunning()) {
                if (!ResourceUtils.isPhoneNumber(etPhoneNum.getText().toString()))
                    MessageDialogs.showShortToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                else {
                    authTimer.start();
                    requestAuthCode(etPhoneNum.getText().toString());
                }
            }
        }

        private void requestAuthCode(String phoneNum) {
            // Set before the request is posted, so it stays true even if the request later fails.
            codeSent = true;
            RequestParams params = new RequestParams();
            params.addParam("phone", phoneNum);
            RequestConfig config = new RequestConfig(activity);
            config.setShowLoading(false);
            NetworkClient.post2(ApiUrls.apiUrl("account/phone"), params, new NetworkResponseHandler(config) {
                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    MessageDialogs.showShortToast("\u8bf7\u67e5\u770b\u60a8\u7684\u77ed\u4fe1\u83b7\u53d6\u9a8c\u8bc1\u7801");
                }
            });
        }

        /**
         * Checks run in order, and only the first failing one shows a toast: code not yet
         * requested (skipped when AppConstants.isDebug), then phone shorter than 11 characters,
         * then trimmed code shorter than auth_num_length.
         */
        private boolean validateInput() {
            // The phone is checked untrimmed here while submit trims it, so surrounding spaces
            // count toward the 11 characters.
            String phoneNum = etPhoneNum.getText().toString();
            String pwdStr = etPsw.getText().toString().trim();
            if (!codeSent && !AppConstants.isDebug) {
                MessageDialogs.showShortToast("\u54b3\u54b3,\u4f60\u8fd8\u6ca1\u83b7\u53d6\u9a8c\u8bc1\u7801\u5462");
            } else if (phoneNum.length()<11) {
                MessageDialogs.showShortToast("\u8bf7\u8f93\u516511\u4f4d\u7684\u624b\u673a\u53f7\u7801");
            } else if (pwdStr.length()<ResourceUtils.getIntegerById(R.integer.auth_num_length)) {
                MessageDialogs.showShortToast("\u8f93\u5165\u7684\u9a8c\u8bc1\u7801\u957f\u5ea6\u4e0d\u591f\u54e6");
            } else {
                return true;
            }
            return false;
        }

        @OnClick(R.id.btnOK)
        void signIn() {
            if (validateInput())
                submit();
        }

        /**
         * Called only from signIn after validation passes; each implementation posts its own
         * request and finishes the activity on success.
         */
        protected abstract void submit();
    }

}
