/*
 * Registers a new account for either a phone number or a WeChat user, chosen by the type extra
 * that the two static intent builders set. The screen collects avatar, location, nickname, gender
 * and an optional invite code. signIn validates them and runs uploadAvatar off the main thread,
 * then on the main thread posts a multipart register request; on success it stores the user and
 * moves on. The avatar travels between steps as a URI string in avatarImg's tag, which is set from
 * the WeChat avatar or a cropped photo and read by validation and upload. Location is reloaded
 * from CommonPrefs on every resume, and the location label's text doubles as the "not chosen"
 * marker.
 */
package com.pelnelia.szr.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.circle.CircleFollowActivity;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;
import com.pelnelia.szr.utils.ImageHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册
 */
public class SignUpActivity extends BackTitleBarActivity implements PhotoPicker.CropCallback, PhotoPicker.PickCallback {
    /**
     * Width and height passed to the crop step for a picked avatar.
     */
    public static final int IMAGE_SIZE = 800;
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_WECHAT = "wechat";

    /**
     * EXTRA_TYPE holds TYPE_NORMAL or TYPE_WECHAT and decides which branch onViewCreated, signIn
     * and registerUser take.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_WECHAT_USER = "extra_wechat_user";
    public static final String EXTRA_ACCESS_TOKEN = "extra_access_token";
    public static final String EXTRA_PHONE = "extra_phone";

    @Bind(R.id.imgAvatar)
    ImageView avatarImg;

    @Bind(R.id.tvLocation)
    TextView locationTv;

    @Bind(R.id.etName)
    EditText nameEt;

    @Bind(R.id.etInviteCode)
    EditText inviteCodeEt;

    @Bind(R.id.layoutInfo)
    ViewGroup infoLayout;

    /**
     * Built in onViewCreated and inserted as the first child of infoLayout; its selection feeds
     * both validation and the gender parameter.
     */
    private GenderSelector genderView;

    /**
     * Set only in WeChat mode; the WeChat paths of signIn and bindExist read them, so they stay
     * null for phone sign-up.
     */
    private WechatUser wechatUser;

    private AccessToken accessToken;

    private PhotoPicker photoPicker;

    /**
     * Reloaded in onResume; null, or a blank building, means no location has been chosen yet.
     */
    private LocationBean location;

    /**
     * The user and token go in as parcelables, matching the getParcelableExtra reads in
     * onViewCreated.
     */
    public static Intent createWechatIntent(Context context, WechatUser wechatUser, AccessToken accessToken) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_WECHAT);
        intent.putExtra(EXTRA_WECHAT_USER, wechatUser);
        intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken);

        return intent;
    }

    /**
     * The phone is read back by getPhoneExtra and sent as the register request's phone parameter.
     */
    public static Intent createPhoneIntent(Context context, String phone) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_NORMAL);
        intent.putExtra(EXTRA_PHONE, phone);

        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        // setContentView and ButterKnife.bind must come before anything that touches the bound
        // fields, which stay null until bind runs.
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        photoPicker = new PhotoPicker(this);

        // GenderSelector takes the already bound infoLayout; adding at index 0 puts it above the
        // layout's other children.
        genderView = new GenderSelector(this, infoLayout);
        infoLayout.addView(genderView.getView(), 0);

        if (getSignUpType().equals(TYPE_WECHAT)) {
            wechatUser = getIntent().getParcelableExtra(EXTRA_WECHAT_USER);
            accessToken = getIntent().getParcelableExtra(EXTRA_ACCESS_TOKEN);
            // Prefills name, avatar and gender from the WeChat profile. The tag is set even when
            // the URL is empty, and an empty tag then fails the avatar check in validateInput.
            nameEt.setText(wechatUser.getNickname());
            if (TextUtils.isEmpty(wechatUser.getAvatarUrl())) {
                avatarImg.setImageResource(R.color.gray_4a4a4a);
            } else {
                ImageHelper.display(wechatUser.getAvatarUrl(), avatarImg);
            }
            avatarImg.setTag(wechatUser.getAvatarUrl());
            // GenderSelector's coding: 0 is female and 1 is male, which registerUser turns into "f" or "m".
            genderView.selectGender(wechatUser.isMale() ? 1 : 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so that a location saved while away shows when the user returns.
        // The placeholder text set otherwise is what validateInput compares against, so the two
        // strings must stay identical.
        location = CommonPrefs.getPositionBeforeRegister();
        if (location != null && !TextUtils.isEmpty(location.getBuilding())) {
            locationTv.setText(location.getBuilding());
        } else {
            locationTv.setText("选择位置");
        }
    }

    private String getSignUpType() {
        String signUpType = getIntent().getStringExtra(EXTRA_TYPE);
        // A missing or empty extra falls back to TYPE_NORMAL.
        return TextUtils.isEmpty(signUpType) ? TYPE_NORMAL : signUpType;
    }

    private String getPhoneExtra() {
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        // Returns "" rather than null when no phone extra was given.
        return TextUtils.isEmpty(phone) ? "" : phone;
    }

    @OnClick(R.id.tvSignIn)
    void signIn() {
        // validateInput shows its own toast on failure, so a false result just ends the tap with
        // nothing uploaded.
        if (validateInput()) {
            // Upload runs on the io scheduler, and results come back on the main thread because
            // submit reads views and starts activities. Any error shows a toast.
            uploadAvatar().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onNext(String avatar) {
                    submit(avatar);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(SignUpActivity.this, TextUtils.isEmpty(e.getMessage()) ? "上传头像失败" : e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // WeChat sign-up sends the WeChat account id in the phone slot with source
                // "wechat"; phone sign-up sends the phone extra with source "phone".
                private void submit(String avatarObject) {
                    if (TextUtils.equals(TYPE_WECHAT, getSignUpType())) {
                        registerUser(avatarObject, wechatUser.getAccountId(), TYPE_WECHAT);
                    } else {
                        registerUser(avatarObject, getPhoneExtra(), "phone");
                    }
                }
            });
        }
    }

    Observable<String> uploadAvatar() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Skips all work if the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    URI uri = URI.create((String) avatarImg.getTag());
                    if (!uri.getScheme().equals("file")) {
                        subscriber.onNext(uri.toString());
                        subscriber.onCompleted();
                    } else {
                        File avatarFIle = new File(uri);
                        // A cropped file that no longer exists stops the stream with an exception
                        // before any upload starts.
                        if (!avatarFIle.exists()) {
                            throw new IllegalArgumentException("上传头像失败");
                        }
                        ArrayList<File> files = new ArrayList<>();
                        files.add(avatarFIle);
                        // Uploads under "avatar" for the current user id; only the first
                        // signature's save key is used because a single file was sent.
                        UpYunUploadUtils.uploadFiles(files, "avatar", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback() {
                            @Override
                            public void onSuccess(ArrayList<String> filePaths, List<UpYunUploadUtils.UpYunSignaturesBean> upYunSignaturesResponse) {
                                subscriber.onNext(upYunSignaturesResponse.get(0).getSave_key());
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure() {
                                subscriber.onError(new IllegalStateException("上传头像失败"));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds and posts the multipart register request. imagePath is attached as a real file only
     * when it is a file URI; anything else, such as a save key or a WeChat URL, goes up as
     * avatar_url. location is read without a null check, which depends on validateInput having
     * passed, and that only happens after onResume showed a building from a non-null location.
     */
    private void registerUser(String imagePath, final String phone, final String source) {
        RequestParams params = new RequestParams();

        URI uri = URI.create(imagePath);
        if (TextUtils.equals("file", uri.getScheme())) {
            params.addFile("avatar", new File(uri), "image/jpeg");
        } else {
            params.addParam("avatar_url", imagePath);
        }
        // The invite code is optional and is left out when it is blank after trimming.
        String inviteCode = inviteCodeEt.getText().toString().trim();
        if(!TextUtils.isEmpty(inviteCode)) {
            params.addParam("invite_code", inviteCode);
        }
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("phone", phone);
        params.addParam("source", source);
        params.addParam("uid", "0");
        params.addParam("nickname", nameEt.getText().toString().trim());
        // 0 (女) maps to "f" and any other value to "m". validateInput has already ruled out -1.
        params.addParam("gender", genderView.getSelectedGender() == 0 ? "f" : "m");
        // Latitude and longitude are sent as constant "0"; the only part of the chosen location
        // sent is its country.
        params.addParam("latitude", "0");
        params.addParam("longitude", "0");
        params.addParam("country", location.getCountry());
        params.addParam("birthday ", "0");
        params.addParam("height  ", "0");
        params.addParam("invisible   ", "0");
        // The request runs with the given loading text and is marked not cancelable.
        RequestConfig requestConfig = new RequestConfig(this);
        requestConfig.setCancelable(false);
        requestConfig.setLoadingText("正在保存");
        NetworkClient.postMultipart(ApiUrls.apiUrl("user/register"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                // A response counts as success only when its data has an id. It is then parsed as
                // UserBean and stored as the last user. WeChat sign-up continues to
                // BindPhoneActivity in bind mode with the new id and the account id passed as
                // phone, while phone sign-up goes to CircleFollowActivity. finish removes this
                // screen from the back stack.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("id")) {
                    Type type = new TypeToken<UserBean>() {
                    }.getType();
                    UserBean user = new Gson().fromJson(data, type);
                    CommonPrefs.setLastUser(user);
                    boolean isWechat = TextUtils.equals(TYPE_WECHAT, getSignUpType());
                    Intent intent = isWechat ? BindPhoneActivity.createIntent(SignUpActivity.this, user.getId(), phone, BindPhoneActivity.MODE_BIND) : new Intent(SignUpActivity.this, CircleFollowActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    MessageDialogs.showShortToast("失败,请重试");
                }
            }
        });
    }

    /**
     * Checks name, location, avatar and gender in that order and stops at the first failure with
     * its toast, so one tap shows one message. The location check compares against the placeholder
     * that onResume writes, and the avatar check treats a missing or empty tag as not chosen.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            Toast.makeText(SignUpActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.equals(locationTv.getText().toString(), "选择位置")) {
            Toast.makeText(SignUpActivity.this, "请选择位置", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty((CharSequence) avatarImg.getTag())) {
            Toast.makeText(SignUpActivity.this, "请选择头像", Toast.LENGTH_SHORT).show();
            return false;
        } else if (genderView.getSelectedGender() == GenderSelector.NO_SELECTION) {
            Toast.makeText(SignUpActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Unlike signIn, this does not call validateInput first.
     */
    @OnClick(R.id.tvBindExistForWechat)
    void bindExist() {
        // Runs the same avatar step, then hands over to binding an existing account. Any error
        // shows a toast.
        uploadAvatar().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String s) {
                bind(s);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(SignUpActivity.this, TextUtils.isEmpty(e.getMessage()) ? "上传头像失败" : e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // The intent is built from wechatUser and accessToken, so this path needs the WeChat
            // extras that onViewCreated read.
            public void bind(String avatarPath) {
                Intent intent = BindPhoneActivity.createWechatIntent(SignUpActivity.this, wechatUser, accessToken);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPicked(String path) {
        // The picked path goes straight into an 800×800 crop, with this activity as the crop
        // callback.
        photoPicker.startCrop(path, this, IMAGE_SIZE, IMAGE_SIZE);
    }

    @Override
    public void onCropped(String imagePath) {
        ImageHelper.display("file://" + imagePath, avatarImg);
        avatarImg.setTag("file://" + imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to photoPicker, which is created in onViewCreated; while it is
        // still null, forwarding is skipped.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.tvLocation)
    public void selectLocation() {
        // This screen reads the chosen location back only through CommonPrefs in onResume;
        // onActivityResult here forwards only to photoPicker.
        LocationActivity.startWithCurrent(this);
    }

    @OnClick(R.id.imgAvatar)
    public void selectImg() {
        // This activity is passed as the pick callback, so the flow continues in onPicked and then
        // onCropped.
        photoPicker.showPicker(this);
    }
}
