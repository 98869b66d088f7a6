/*
 * Finishes sign-up for a user arriving from WeChat login. It reads a WechatUser and AccessToken
 * from the launching Intent, then prefills nickname, avatar and gender. The user picks a location,
 * which is reread from CommonPrefs on every resume, and can pick and crop a new avatar. The
 * avatar's source string lives in avatarImg's tag. signIn and bindExist both run uploadAvatar on
 * an io thread, which turns a local file into an uploaded key. After that, signIn posts
 * user/register and opens BindPhoneActivity, while bindExist opens BindPhoneActivity in WeChat
 * mode.
 */
package com.pelnelia.szr.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;
import com.pelnelia.szr.utils.network.wechat.AccessToken;
import com.pelnelia.szr.utils.network.wechat.WechatUser;

import java.io.File;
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
 * 微信登陆进来后，补全信息
 */
public class WechatSignUpActivity extends BackTitleBarActivity implements PhotoPicker.CropCallback, PhotoPicker.PickCallback {

    @Bind(R.id.imgAvatar)
    ImageView avatarImg;
    @Bind(R.id.tvLocation)
    TextView locationTv;
    @Bind(R.id.etName)
    EditText nameEt;
    @Bind(R.id.layoutInfo)
    ViewGroup infoLayout;

    private WechatUser wechatUser;
    /**
     * registerUser reads this object's country. That read relies on validateInput having rejected
     * the 选择位置 label that onResume shows whenever hasLocation is false.
     */
    private LocationBean location;
    private GenderSelector genderSelector;
    private AccessToken accessToken;

    public static final String EXTRA_WECHAT_USER = "extra_wechat_user";
    public static final String EXTRA_ACCESS_TOKEN = "extra_access_token";

    /**
     * onViewCreated reads both extras and dereferences wechatUser at once, so the Intent must
     * carry a WechatUser.
     */
    public static Intent createIntent(Context context, WechatUser wechatUser, AccessToken accessToken) {
        Intent intent = new Intent(context, WechatSignUpActivity.class);
        intent.putExtra(EXTRA_WECHAT_USER, wechatUser);
        intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        return intent;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_wechat_signup);
        // Binding must follow setContentView so the ids resolve; infoLayout has to be bound before
        // the gender row is added to it.
        ButterKnife.bind(this);
        genderSelector = new GenderSelector(this, infoLayout);
        // Index 0 puts the gender row first inside infoLayout.
        infoLayout.addView(genderSelector.getView(), 0);

        wechatUser = getIntent().getParcelableExtra(EXTRA_WECHAT_USER);
        accessToken = getIntent().getParcelableExtra(EXTRA_ACCESS_TOKEN);
        nameEt.setText(wechatUser.getNickname());
        if (TextUtils.isEmpty(wechatUser.getAvatarUrl())) {
            avatarImg.setImageResource(R.color.gray_4a4a4a);
        } else {
            ImageHelper.display(wechatUser.getAvatarUrl(), avatarImg);
        }
        // Validation and uploadAvatar read this tag, not the displayed image. Here it is the
        // WeChat avatar URL, which may be empty; an empty tag blocks sign-up with 请选择头像.
        avatarImg.setTag(wechatUser.getAvatarUrl());
        genderSelector.selectGender(wechatUser.isFemale() ? 0 : 1);

        imagePicker = new PhotoPicker(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so a location saved while another screen was in front shows up
        // on return.
        location = CommonPrefs.getPositionBeforeRegister();
        if (hasLocation()) {
            locationTv.setText(location.getBuilding());
        } else {
            locationTv.setText("选择位置");
        }
    }

    /**
     * A location counts only if it has a non-empty building name, because that name is what the
     * label shows.
     */
    boolean hasLocation() {
        return location != null && !TextUtils.isEmpty(location.getBuilding());
    }

    @OnClick(R.id.tvSignIn)
    void signIn() {
        if (!validateInput()) return;
        // Only the IllegalStateException raised when the avatar upload fails and the
        // IllegalArgumentException raised for a missing avatar file are shown to the user.
        uploadAvatar().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String avatarUrl) {
                // The value is either the UpYun save key of an uploaded file or the original
                // non-file URI unchanged.
                registerUser(avatarUrl);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof IllegalStateException || e instanceof IllegalArgumentException) {
                    Toast.makeText(WechatSignUpActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Emits one avatar string, then completes. If the tag holds a file: URI, the file is uploaded
     * to UpYun under the avatar folder and the first returned save key is emitted. Any other URI,
     * such as an https WeChat avatar URL, passes straight through. A missing file throws
     * IllegalArgumentException inside create, which reaches the subscriber's onError. An upload
     * failure is sent as IllegalStateException.
     */
    Observable<String> uploadAvatar() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                String uriText = (String) avatarImg.getTag();
                // URI.create throws IllegalArgumentException on malformed text, and the
                // subscribers toast that type too.
                URI uri = URI.create(uriText);
                if (TextUtils.equals("file", uri.getScheme())) {
                    File file = new File(uri);
                    if (!file.exists()) {
                        throw new IllegalArgumentException("上传头像失败");
                    }
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(file);
                    UpYunUploadUtils.uploadFiles(files, "avatar", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback() {
                        @Override
                        public void onSuccess(ArrayList<String> filePaths, List<UpYunUploadUtils.UpYunSignaturesBean> upYunSignaturesBeenList) {
                            // Exactly one file was queued, so the first signature holds its key.
                            subscriber.onNext(upYunSignaturesBeenList.get(0).getSave_key());
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure() {
                            subscriber.onError(new IllegalStateException("上传头像失败"));
                        }
                    });
                } else {
                    subscriber.onNext(uri.toString());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Builds and posts the multipart register request. A file: avatar would be attached as JPEG
     * data, while any other value goes out as avatar_url. uploadAvatar only emits a save key or a
     * non-file URI, so input from signIn takes the avatar_url branch.
     */
    private void registerUser(String avatarUrl) {
        RequestParams params = new RequestParams();
        URI uri = URI.create(avatarUrl);
        if (TextUtils.equals("file", uri.getScheme())) {
            params.addFile("avatar", new File(uri), "image/jpeg");
        } else {
            params.addParam("avatar_url", avatarUrl);
        }
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("phone", wechatUser.getPhone());
        params.addParam("source", "wechat");
        params.addParam("uid", "0");
        params.addParam("nickname", nameEt.getText().toString().trim());
        // 0 becomes f; every other value, including NO_SELECTION (-1), becomes m.
        params.addParam("gender", genderSelector.getSelectedGender() == 0 ? "f" : "m");
        params.addParam("latitude", "0");
        params.addParam("longitude", "0");
        params.addParam("country", location.getCountry());
        params.addParam("birthday ", "0");
        params.addParam("height  ", "0");
        params.addParam("invisible   ", "0");
        RequestConfig requestConfig = new RequestConfig(this);
        // The loading dialog cannot be dismissed while the request is in flight.
        requestConfig.setCancelable(false);
        requestConfig.setLoadingText("正在保存");
        NetworkClient.postMultipart(ApiUrls.apiUrl("user/register"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                JSONObject json = new JSONObject(data);
                // A reply without an id only toasts. With an id, the parsed user is saved as the
                // last user, BindPhoneActivity opens in bind mode with that id and the WeChat
                // phone, and this screen closes.
                if (json.has("id")) {
                    UserBean user = new Gson().fromJson(data, new TypeToken<UserBean>() {
                    }.getType());
                    CommonPrefs.setLastUser(user);
                    Intent intent = BindPhoneActivity.createIntent(WechatSignUpActivity.this, user.getId(), wechatUser.getPhone(), BindPhoneActivity.MODE_BIND);
                    startActivity(intent);
                    finish();
                } else {
                    MessageDialogs.showShortToast("失败,请重试");
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so at most one toast appears. The order
     * is: empty trimmed nickname, then the placeholder location label, then an empty avatar tag.
     * The location check compares label text, so it depends on onResume writing exactly 选择位置.
     */
    private boolean validateInput() {
        boolean result = true;
        if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            result = false;
        } else if (TextUtils.equals(locationTv.getText().toString(), "选择位置")) {
            Toast.makeText(this, "请选择位置", Toast.LENGTH_SHORT).show();
            result = false;
        } else if (TextUtils.isEmpty((CharSequence) avatarImg.getTag())) {
            Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    @OnClick(R.id.tvBindExistForWechat)
    void bindExist() {
        // No input validation runs on this path. The emitted avatar value is not passed on, and
        // only IllegalArgumentException and IllegalStateException are toasted.
        uploadAvatar().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String avatarUrl) {
                // The upload runs before this step, so a missing local file or a failed upload
                // stops the hand-off to BindPhoneActivity.
                Intent intent = BindPhoneActivity.createWechatIntent(WechatSignUpActivity.this, wechatUser, accessToken);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof IllegalArgumentException || e instanceof IllegalStateException) {
                    Toast.makeText(WechatSignUpActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Crop width and height in pixels for a picked avatar.
     */
    public static final int IMAGE_SIZE = 800;
    public static final String TAG = "WechatSignUpActivity";
    private PhotoPicker imagePicker;

    @OnClick(R.id.imgAvatar)
    public void selectImg() {
        imagePicker.showPicker(this);
    }

    @Override
    public void onPicked(String path) {
        // A picked image goes straight into an 800 by 800 crop; only the cropped result changes
        // the avatar.
        imagePicker.startCrop(path, this, IMAGE_SIZE, IMAGE_SIZE);
    }

    @Override
    public void onCropped(String path) {
        ImageHelper.display("file://" + path, avatarImg);
        // The tag gets a file: URI so uploadAvatar takes its upload branch.
        avatarImg.setTag("file://" + path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once onViewCreated has created the picker.
        if (null != imagePicker) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.tvLocation)
    public void selectLocation() {
        LocationActivity.startWithCurrent(this);
    }

    /**
     * List adapter over two labels, 男 at position 0 and 女 at position 1, which is the reverse of
     * GenderSelector's value order. getView reuses convertView when one is given and pairs
     * position 0 with the male icon. getItemId is 0 for every row.
     */
    private static class GenderAdapter extends BaseAdapter {
        private final String[] genderLabels = {"男", "女"};

        @Override
        public int getCount() {
            return genderLabels.length;
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        public String getLabel(int position) {
            return genderLabels[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gender, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.text)).setText(getLabel(position));
            ((ImageView) convertView.findViewById(R.id.image)).setImageResource(position == 0 ? R.drawable.gender_male : R.drawable.gender_female);

            return convertView;
        }
    }

}
