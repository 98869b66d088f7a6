/*
 * Runs a login screen based on a phone number and an SMS code. onViewCreated inflates the layout,
 * binds the views, creates the countdown timer around btnGetAuth and routes every clickable view
 * through one debounced listener; two text watchers keep phoneLength and pswLength current and
 * restyle btnOK. Tapping btnGetAuth validates the number, starts the timer and posts to
 * account/phone, which sets authCodeSent. Tapping btnOK checks that flag and the cached lengths
 * before login posts to account/login. The response stores the token and phone, then either opens
 * sign-up when no user comes back, or saves the user, location and circles and opens the main or
 * circle-follow screen.
 */
package com.pelnelia.szr.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.AppConstants;
import com.pelnelia.szr.module.circle.Circle;
import com.pelnelia.szr.module.circle.CircleFollowActivity;
import com.pelnelia.szr.module.circle.CircleRepository;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.common.ui.SwitchButtonAgreement;
import com.pelnelia.szr.module.main.MainActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.module.webpage.WebPageBrowserActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.utils.InputUtils.TextWatcherAdapter;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BackTitleBarActivity {

    @Bind(R.id.etPhoneNum)
    EditText etPhoneNum;
    @Bind(R.id.btnGetAuth)
    TextView btnGetAuth;
    @Bind(R.id.llPhone)
    LinearLayout llPhone;
    @Bind(R.id.etPsw)
    EditText etPsw;
    @Bind(R.id.tvCantGetAuth)
    TextView tvCantGetAuth;
    @Bind(R.id.btnOK)
    TextView btnOK;
    @Bind(R.id.checkBox)
    SwitchButtonAgreement checkBox;
    @Bind(R.id.tvAgreeAgreement)
    TextView tvAgreeAgreement;
    @Bind(R.id.tvAgreement)
    TextView tvAgreement;
    @Bind(R.id.checkBoxWrapper)
    LinearLayout checkBoxWrapper;

    /**
     * Holds the phone text length as last seen by updateButtonState, and the click handler reads
     * this cached value. It starts at 0, so tapping btnOK before any typing fails the 11-digit
     * check.
     */
    private int phoneLength;

    private int pswLength;

    /**
     * Created in onViewCreated. The btnGetAuth branch checks isRunning to ignore taps while a
     * countdown is active, so click handling depends on onViewCreated having run first.
     */
    private AuthCodeTimer authTimer;

    /**
     * Set by requestAuthCode as soon as the request is issued, not when its response arrives.
     * btnOK refuses to log in until this is true, unless AppConstants.isDebug is set.
     */
    private boolean authCodeSent = false;

    /**
     * One listener serves all six clickable views and dispatches by comparing the clicked view
     * with equals against the bound fields.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.equals(tvAgreement)) {
                WebPageBrowserActivity.startWithTitle(LoginActivity.this, "http://service.example/app/terms", false, true);
            } else if (v.equals(tvAgreeAgreement) || v.equals(checkBoxWrapper)) {
                checkBox.toggle();
            } else if (v.equals(btnGetAuth)) {
                if (!authTimer.isRunning()) {
                    if (AppUtils.isPhoneNumber(etPhoneNum.getText().toString())) {
                        authTimer.start();
                        requestAuthCode(etPhoneNum.getText().toString());
                    } else {
                        MessageDialogs.showShortToast("请输入正确的手机号码");
                    }
                }
            } else if (v.equals(btnOK)) {
                // The checks run in order and only the first failure is shown: an 11-character
                // phone, then a code at least auth_num_length long, then the agreement switch. For
                // example, 11 digits with a too-short code shows only the code-length toast.
                if (authCodeSent || AppConstants.isDebug) {
                    if (phoneLength < 11) {
                        MessageDialogs.showShortToast("请输入11位的手机号码");
                    } else if (pswLength < AppUtils.getIntegerById(R.integer.auth_num_length)) {
                        MessageDialogs.showShortToast("输入的验证码长度不够哦");
                    } else if (!checkBox.isOff()) {
                        MessageDialogs.showShortToast("请阅读并同意使用条款");
                    } else {
                        login();
                    }
                } else {
                    MessageDialogs.showShortToast("咳咳,你还没获取验证码呢");
                }
            } else if (v.equals(tvCantGetAuth)) {
                WebPageBrowserActivity.startWithTitle(LoginActivity.this, "http://service.example/app/phone", false, true);
            }
        }
    };

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Binding must come before the timer and listener setup below, because those lines
        // dereference the bound fields.
        ButterKnife.bind(LoginActivity.this);
        authTimer = new AuthCodeTimer(btnGetAuth);
        btnGetAuth.setOnClickListener(clickListener);
        btnOK.setOnClickListener(clickListener);
        tvCantGetAuth.setOnClickListener(clickListener);
        tvAgreeAgreement.setOnClickListener(clickListener);
        tvAgreement.setOnClickListener(clickListener);
        checkBoxWrapper.setOnClickListener(clickListener);
        // Each watcher recomputes from both fields, since an edit to either one can change whether
        // btnOK looks active.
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
    }

    @Override
    public void onTitleCenterClick() {
        super.onTitleCenterClick();
        // In debug builds, tapping the title fills both fields with preset values. setText fires
        // the watchers, so btnOK is restyled as well.
        if (AppConstants.isDebug) {
            etPhoneNum.setText("13000000000");
            etPsw.setText("201314");
        }
    }

    /**
     * Caches both lengths for the click handler. It styles btnOK as active when the phone has at
     * least 11 characters and the code reaches auth_num_length. The styling does not block clicks,
     * and the handler checks the lengths again.
     */
    private void updateButtonState(int phoneLength, int pswLength) {
        this.phoneLength = phoneLength;
        this.pswLength = pswLength;
        if (phoneLength >= 11 && pswLength >= AppUtils.getIntegerById(R.integer.auth_num_length)) {
            btnOK.setBackgroundResource(R.drawable.round_rect_blue_btn_bg);
            btnOK.setTextColor(AppUtils.getColorById(R.color.white));
        } else {
            btnOK.setBackgroundResource(R.drawable.round_rect_btn_disable_bg);
            btnOK.setTextColor(AppUtils.getColorById(R.color.greyish2));
        }
    }

    private void login() {
        final String phone = etPhoneNum.getText().toString();
        // Checks the number's format again with AppUtils.isPhoneNumber, because the click handler
        // only checked its length.
        if (!AppUtils.isPhoneNumber(phone)) {
            MessageDialogs.showShortToast("请输入正确的手机号码");
        } else {
            RequestParams params = new RequestParams();
            params.addParam("phone", phone);
            params.addParam("code", etPsw.getText().toString());
            RequestConfig config = new RequestConfig(this);
            config.setLoadingText("正在登录");
            NetworkClient.post2(ApiUrls.apiUrl("account/login"), params, new NetworkResponseHandler(config) {

                @Override
                public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                    JSONObject jsonObject = new JSONObject(data);
                    // The token and phone are stored before the branch, so both the sign-up path
                    // and the existing-user path have them.
                    CommonPrefs.setBlankString(jsonObject.getString("token"));
                    CommonPrefs.setPhone(phone);
                    // getString throws JSONException when the user key is missing. Otherwise
                    // AppUtils.isNullString decides whether the sign-up branch runs instead of
                    // loading the user.
                    if (AppUtils.isNullString(jsonObject.getString("user"))) {
                        //没有用户信息,进入SignUp页面
                        startActivity(SignUpActivity.createPhoneIntent(LoginActivity.this, phone));
                        LoginActivity.this.finish();
                    } else {
                        Gson gson = new Gson();
                        JSONObject jsonObject1 = new JSONObject(data);
                        UserBean user = gson.fromJson(jsonObject1.getString("user"), new TypeToken<UserBean>() {
                        }.getType());
                        // The user's coordinates become strings through concatenation with an
                        // empty string, because LocationBean's setters take strings.
                        LocationBean locationBean = new LocationBean();
                        locationBean.setLatitude("" + user.getLatitude());
                        locationBean.setLongitude("" + user.getLongitude());
                        CommonPrefs.setPositionBeforeRegister(locationBean);
                        CommonPrefs.setLastUser(user);
                        CommonPrefs.initAppState(LoginActivity.this);
                        Intent intent;
                        // circles is read from the nested user object and saved to
                        // CircleRepository before the next screen is chosen.
                        ArrayList<Circle> tempCircles = gson.fromJson(jsonObject1.getJSONObject("user").getString("circles"),
                                new TypeToken<ArrayList<Circle>>() {
                                }.getType());
                        CircleRepository.getInstance().saveFollowedCircles(tempCircles);

                        // A user who follows at least one circle goes to MainActivity's home tab
                        // in a new task. A user who follows none goes to CircleFollowActivity.
                        if (tempCircles.size() > 0) {
                            intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra(MainActivity.WHICH_TAB_EXTRA, MainActivity.TAB_HOME);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(LoginActivity.this, CircleFollowActivity.class);
                        }
                        startActivity(intent);
                        LoginActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Posts only the phone to account/phone with the loading indicator turned off, while the
     * countdown on btnGetAuth runs. On success it only shows a toast telling the user to check
     * their SMS.
     */
    private void requestAuthCode(String phone) {
        authCodeSent = true;
        RequestParams params = new RequestParams();
        params.addParam("phone", phone);
        RequestConfig config = new RequestConfig(this);
        config.setShowLoading(false);
        NetworkClient.post2(ApiUrls.apiUrl("account/phone"), params, new NetworkResponseHandler(config) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                MessageDialogs.showShortToast("请查看您的短信获取验证码");
            }
        });
    }
}
