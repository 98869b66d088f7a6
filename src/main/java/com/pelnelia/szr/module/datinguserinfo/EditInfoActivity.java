/*
 * Shows the signed-in user's dating profile and lets each field be changed through a picker or
 * text dialog. It then posts the change to the "user/update" endpoint. After the server accepts a
 * change, the same value is written to the in-memory profile and to the cached UserBean in
 * CommonPrefs, and the screen is redrawn. The profile comes from an intent extra and is also
 * fetched from "user/fullProfile". Each call to showProfile replaces the profile field, so the
 * later of the two to render wins. Photos go through pick, compress, upload and append. Deleting
 * one comes back as an index from the preview screen. Any change sets profileChanged, which makes
 * finish report RESULT_OK.
 */
package com.pelnelia.szr.module.datinguserinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.AvatarUploader;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.datinguserinfo.bean.UserFullProfileBean;
import com.pelnelia.szr.module.datinguserinfo.validation.UserInfoValidator;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.dialog.BirthYearPickerDialog;
import com.pelnelia.szr.uilibs.dialog.EducationPickerDialog;
import com.pelnelia.szr.uilibs.dialog.EmotionPickerDialog;
import com.pelnelia.szr.uilibs.dialog.GenderPickerDialog;
import com.pelnelia.szr.uilibs.dialog.HeightPickerDialog;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.PhotoPermissionDialog;
import com.pelnelia.szr.uilibs.dialog.TextInputDialog;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.ViewUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 修改基本资料页面
 */

public class EditInfoActivity extends BackTitleBarActivity {

    /**
     * Fields are filled by the generated binder when ButterKnife.bind runs in onViewCreated. They
     * stay null until then.
     */
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.tvNickname)
    TextView tvNickname;
    @Bind(R.id.layoutNickname)
    RelativeLayout layoutNickname;
    @Bind(R.id.tvGender)
    TextView tvGender;
    @Bind(R.id.layoutGender)
    RelativeLayout layoutGender;
    @Bind(R.id.tvDesc)
    TextView tvDesc;
    @Bind(R.id.layoutDesc)
    LinearLayout layoutDesc;
    @Bind(R.id.tvAge)
    TextView tvAge;
    @Bind(R.id.layoutAge)
    LinearLayout layoutAge;
    @Bind(R.id.tvHeight)
    TextView tvHeight;
    @Bind(R.id.layoutHeight)
    LinearLayout layoutHeight;
    @Bind(R.id.tvSingle)
    TextView tvSingle;
    @Bind(R.id.layoutSingle)
    LinearLayout layoutSingle;
    @Bind(R.id.tvEducation)
    TextView tvEducation;
    @Bind(R.id.layoutEducation)
    LinearLayout layoutEducation;
    @Bind(R.id.tvJob)
    TextView tvJob;
    @Bind(R.id.layoutJob)
    LinearLayout layoutJob;
    @Bind(R.id.layoutYueBaZiLiao)
    LinearLayout layoutYueBaZiLiao;
    @Bind(R.id.layoutLocation)
    RelativeLayout layoutLocation;
    @Bind(R.id.tvLocation)
    TextView tvLocation;

    /**
     * Clicks on the avatar are routed to changeAvatar through the binder.
     */
    @Bind(R.id.imgAvatar)
    ImageView mAvatarIv;
    /**
     * Shows the photo strip through photoAdapter. The adapter's list is kept in step with
     * profile.getPhotos, joined with commas.
     */
    @Bind(R.id.rvPhoto)
    RecyclerView mPhotoRv;
    @Bind(R.id.tvPhotoPermissionStatus)
    TextView mPhotoPermissionStatusTv;

    /**
     * Handles both the photo and avatar pick flows. It also needs every activity result forwarded
     * to it through onActivityResult.
     */
    private PhotoPicker imagePicker;
    /**
     * The profile that is currently shown. Most click handlers dereference it, so it must be set
     * before any row can be tapped.
     */
    private UserFullProfileBean profile;
    private PhotoAdapter photoAdapter;
    /**
     * Shared request config for the profile fetch, photo removal and the result-driven updates.
     * submitUpdate makes its own instance instead.
     */
    RequestConfig httpClient;
    /**
     * Target size handed to the image compressor before a gallery photo is uploaded.
     */
    public static final int PHOTO_HEIGHT = 600;
    public static final int PHOTO_WIDTH = 800;
    /**
     * Compared against the chosen education value when update parameters are built.
     */
    public static final String EMPTY_TEXT = "";

    /**
     * These request codes are matched in onActivityResult. REQUEST_PREVIEW is the one whose result
     * carries the index of a photo to delete.
     */
    private static final int REQUEST_GENDER = 101;//性别
    private static final int REQUEST_FIELD_EDIT = 102;//字段编辑
    private static final int REQUEST_SINGLE = 103;
    private static final int REQUEST_PREVIEW = 900;//查看照片大图

    /**
     * The order matters here. setContentView must come before ButterKnife.bind, because bind finds
     * views in the inflated layout. The adapter must be attached before loadFullProfile or
     * showProfile, because showProfile pushes the photo list into photoAdapter.
     */
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        httpClient = new RequestConfig(getBaseActivity());
        imagePicker = new PhotoPicker(this);

        // The add tile opens the picker, and the chosen file is compressed and then uploaded.
        // Tapping an existing photo opens the previewer for that index.
        photoAdapter = new PhotoAdapter(4, new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onAddClick() {
                imagePicker.showPicker(new PhotoPicker.PickCallback() {
                    @Override
                    public void onPicked(String filePath) {
                        compressAndUploadPhoto(filePath);
                    }
                });
            }

            @Override
            public void onPhotoClick(int index, String url) {
                Intent preViewIntent = buildPreviewIntent(url, index, true);
                // The index travels through the preview activity and comes back as "request_value"
                // for removePhoto.
                startActivityForResult(preViewIntent, REQUEST_PREVIEW);
            }
        });
        // The photos scroll sideways in one row.
        mPhotoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotoRv.setAdapter(photoAdapter);
        loadFullProfile();

        // Every editable row shares one debounced listener, which switches on the view id.
        layoutNickname.setOnClickListener(clickListener);
        layoutGender.setOnClickListener(clickListener);
        layoutDesc.setOnClickListener(clickListener);
        layoutAge.setOnClickListener(clickListener);
        layoutHeight.setOnClickListener(clickListener);
        layoutSingle.setOnClickListener(clickListener);
        layoutEducation.setOnClickListener(clickListener);
        layoutJob.setOnClickListener(clickListener);
        layoutLocation.setOnClickListener(clickListener);
        Intent intent = getIntent();
        // The extra may be absent. In that case profile stays unset until the fetched profile is
        // shown.
        profile = (UserFullProfileBean) intent.getSerializableExtra("fullProfileBean");
        if (profile != null) {
            showProfile(profile);
        }
    }

    /**
     * Picks an image and crops it with a requested size of 800 by 800. The cropped file goes
     * straight to uploadAvatar, with no separate compression step.
     */
    @OnClick(R.id.imgAvatar)
    void changeAvatar() {
        imagePicker.showPicker(new PhotoPicker.PickCallback() {
            @Override
            public void onPicked(String filePath) {
                imagePicker.startCrop(filePath, new PhotoPicker.CropCallback() {
                    @Override
                    public void onCropped(String croppedFilePath) {
                        uploadAvatar(croppedFilePath);
                    }
                }, 800, 800);
            }
        });
    }

    /**
     * Opens the photo-permission dialog preset to the current setting. A request is sent only when
     * the user picks the other value.
     */
    @OnClick(R.id.layoutPhotoPermission)
    void changePermission() {
        PhotoPermissionDialog dialog = new PhotoPermissionDialog(this,
                new PhotoPermissionDialog.PhotoPermissionListener() {
                    @Override
                    public void onSelect(final boolean enabled) {
                        // Choosing the value that is already set ends here, with no request made.
                        if (enabled != profile.isPublicPhoto()) {
                            // The setting is sent as "1" when enabled and "0" when disabled.
                            RequestParams params = buildUpdateParams("photos_setting", enabled ? "1" : "0");
                            submitUpdate(params, new UpdateCallback() {
                                @Override
                                public void onSuccess() {
                                    // The cached user is updated before the in-memory profile. A
                                    // null cached user would throw here.
                                    UserBean user = CommonPrefs.getLastUser();
                                    user.setPhotoPermission(enabled);
                                    CommonPrefs.setLastUser(user);
                                    profile.setPhotoPermission(enabled);
                                    refreshProfile(profile);
                                }
                            });
                        }
                    }
                });
        dialog.setPermissionEnabled(profile.isPublicPhoto());
        dialog.show();
    }


    /**
     * Called only from the success handler of submitUpdate, so local state changes only after the
     * server accepts the change.
     */
    private interface UpdateCallback {
        void onSuccess();
    }

    /**
     * Wraps the single URL in a one-element array for the previewer. The position comes back as
     * "request_value" in onActivityResult. The flag is passed as "delete_info".
     */
    private Intent buildPreviewIntent(String url, int position, boolean isPermission) {
        String[] imgUrls = new String[1];
        imgUrls[0] = url;
        Intent intent = new Intent(this, ImagesPreviewer.class);
        intent.putExtra("key_type", "key_type_url");
        intent.putExtra("image_source", imgUrls);
        intent.putExtra("image_source", imgUrls);
        intent.putExtra("delete_info", isPermission);
        intent.putExtra("request_value", position);
        return intent;
    }

    /**
     * After the upload succeeds, the new URL is shown at once and then stored on both the profile
     * and the cached user. It is also marked as a change for finish.
     */
    private void uploadAvatar(String filePath) {
        AvatarUploader.uploadAvatar(getBaseActivity(), filePath, new AvatarUploader.AvatarUploadCallback() {
            @Override
            public void onUploaded(String url) {
                profileChanged = true;
                ImageHelper.display(url, mAvatarIv);
                profile.setAvatar(url);

                //保存进本地
                UserBean user = CommonPrefs.getLastUser();
                user.setAvatar(url);
                CommonPrefs.setLastUser(user);
            }
        });
    }

    /**
     * Uploads one photo to "user/update" as the file field "photos_file", along with the current
     * comma-joined list of existing photos. Failed uploads are not retried.
     */
    private void uploadPhoto(String filePath) {
        AvatarUploader.UploadParams params = new AvatarUploader.UploadParams();
        params.activity = getBaseActivity();
        params.message = "";
        params.url = ApiUrls.apiUrl("user/update");
        params.formField = "photos";
        params.fileField = "photos_file";
        params.filePath = filePath;
        params.existingAvatars = profile.getPhotos();
        params.retryOnFailure = false;
        params.callback = new AvatarUploader.AvatarUploadCallback() {
            @Override
            public void onUploaded(String url) {
                profileChanged = true;
                // The URL is added to the adapter's list and handed back through setItems. The
                // profile's comma string is then rebuilt from that list, so the two stay the same.
                List<String> photos = photoAdapter.getPhotos();
                photos.add(url);
                photoAdapter.setItems(photos);
                profile.setPhotos(AppUtils.joinList(photoAdapter.getPhotos(), ","));
            }
        };
        AvatarUploader.startUpload(params);
    }


    /**
     * The compressor takes a list, so the single path is wrapped in a one-element list and
     * compressed to PHOTO_WIDTH by PHOTO_HEIGHT.
     */
    private void compressAndUploadPhoto(String filePath) {
        ArrayList<String> filePaths = new ArrayList<String>(1);
        filePaths.add(filePath);
        ImageHelper.compressImages(filePaths, new ImageHelper.CompressCallback() {
            @Override
            public void onCompressed(ArrayList<File> photoFiles) {
                // Only one path went in, so only index 0 is read.
                String filePath = photoFiles.get(0).getPath();
                uploadPhoto(filePath);
            }

            @Override
            public void onCompressFailed() {
                MessageDialogs.showShortToast("");
            }
        }, PHOTO_WIDTH, PHOTO_HEIGHT);
    }


    /**
     * Removes the photo at an index by sending the full remaining list. For example, with photos
     * [a, b, c] and index 1, "a,c" is posted. The adapter drops index 1 only once the server
     * replies.
     */
    private void removePhoto(final int index) {
        // -1 is the default when the preview result carries no index, so nothing is sent.
        if (index == -1) {
            return;
        }
        // The list is copied so the adapter's own list stays untouched if the request fails.
        ArrayList<String> newPhotos = AppUtils.copyList(photoAdapter.getPhotos());
        newPhotos.remove(index);
        String photoUrls = AppUtils.joinList(newPhotos, ",");
        RequestParams params = createBaseParams()
                .addParam("photos", photoUrls);
        postUpdate(params, new NetworkResponseHandler(httpClient) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                profileChanged = true;
                // The item is removed by position from the adapter's live list, and then the
                // profile's comma string is rebuilt from it.
                photoAdapter.getPhotos().remove(index);
                photoAdapter.notifyDataSetChanged();
                profile.setPhotos(AppUtils.joinList(photoAdapter.getPhotos(), ","));
            }
        });
    }

    /**
     * Builds the uid/token base plus the single field being edited. uid falls back to "0" when no
     * user is cached. A field name not listed here gets only the base pair.
     */
    private RequestParams buildUpdateParams(String field, String newValue) {
        RequestParams myParam = new RequestParams();
        myParam.addParam("uid", CommonPrefs.getLastUser() == null ? "0" : CommonPrefs.getUserId());
        myParam.addParam("token", CommonPrefs.getBlankString());
        if ("nickname".equals(field)) {
            myParam.addParam(field, newValue);
        } else if ("gender".equals(field)) {
            myParam.addParam(field, newValue.equals("") ? "" : "");
        } else if ("introduce".equals(field)) {
            myParam.addParam(field, newValue);
        } else if ("birthday".equals(field)) {
            // A birthday or height that fails validation makes this method return null. The age
            // and height handlers check for null before submitting.
            if (UserInfoValidator.validateAny(getBaseActivity(), newValue)) {
                myParam.addParam(field, newValue);
            } else {
                myParam = null;
            }
        } else if ("height".equals(field)) {
            if (UserInfoValidator.validateHeight(getBaseActivity(), newValue)) {
                myParam.addParam(field, newValue);
            } else {
                myParam = null;
            }
        } else if ("single".equals(field)) {
            myParam.addParam(field, newValue);
        } else if ("job".equals(field)) {
            myParam.addParam(field, newValue);
        } else if ("hobbies".equals(field)) {
            myParam.addParam(field, newValue);
        } else if ("education".equals(field)) {
            myParam.addParam(field, TextUtils.equals(EditInfoActivity.EMPTY_TEXT, newValue) ? "" : newValue);
        } else if ("photos_setting".equals(field)) {
            myParam.addParam(field, newValue);
        }
        return myParam;
    }

    /**
     * Every call builds its own RequestConfig with a loading text. On success it shows a short
     * toast and then runs the callback, which may be null.
     */
    private void submitUpdate(RequestParams params, final UpdateCallback callback) {
        RequestConfig client = new RequestConfig(getBaseActivity());
        client.setLoadingText("");
        postUpdate(params, new NetworkResponseHandler(client) {

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                Toast.makeText(EditInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Each case follows the same pattern. It opens a dialog preset from the profile, compares the
     * choice with the current value and builds params. Then it submits, and on success updates the
     * profile and the cached user and redraws.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.layoutNickname://修改昵称
                    TextInputDialog.TextInputOptions options = new TextInputDialog.TextInputOptions();
                    options.title = "";
                    options.initialText = profile.getNickname();
                    TextInputDialog dialog = new TextInputDialog(EditInfoActivity.this, options, new TextInputDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(final String text, MessageDialog dlg) {
                            dlg.dismiss();

                            // The trimmed input is compared with the nickname shown on screen, so
                            // re-entering the same name sends nothing. A name that fails
                            // validation is dropped without a request.
                            if (text != null && !text.trim().equals(tvNickname.getText().toString().trim())) {
                                if (UserInfoValidator.validateName(getBaseActivity(), text.trim())) {
                                    RequestParams params = buildUpdateParams("nickname", text.trim());
                                    submitUpdate(params, new UpdateCallback() {
                                        @Override
                                        public void onSuccess() {
                                            profile.setNickname(text);

                                            //保存昵称进本地
                                            UserBean user = CommonPrefs.getLastUser();
                                            user.setNickname(text);
                                            CommonPrefs.setLastUser(user);
                                            refreshProfile(profile);
                                        }
                                    });
                                }

                            }
                        }
                    });
                    dialog.show();
                    break;
                case R.id.layoutGender://性别
                    final GenderPickerDialog genderDialog = new GenderPickerDialog(EditInfoActivity.this, new GenderPickerDialog.GenderSelectListener() {
                        @Override
                        public void onSelect(final String value) {
                            // Here the comparison is against the stored profile value, not the
                            // label text.
                            if (!value.equals(profile.getGender())) {
                                RequestParams params = buildUpdateParams("gender", value);
                                submitUpdate(params, new UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        String gender = value.equals("") ? "" : "";
                                        profile.setGender(gender);
                                        //保存性别到本地
                                        UserBean user = CommonPrefs.getLastUser();
                                        user.setGender(gender);
                                        CommonPrefs.setLastUser(user);
                                        refreshProfile(profile);
                                    }
                                });
                            }
                        }
                    });
                    genderDialog.setSelectedGender("".equals(profile.getGender()) ? "" : "");
                    genderDialog.show();
                    break;
                case R.id.layoutDesc://一句话介绍
                    TextInputDialog.TextInputOptions introduceOptions = new TextInputDialog.TextInputOptions();
                    introduceOptions.title = "";
                    introduceOptions.initialText = profile.getIntroduce();
                    TextInputDialog introduceDialog = new TextInputDialog(EditInfoActivity.this, introduceOptions, new TextInputDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(final String text, MessageDialog dlg) {
                            dlg.dismiss();
                            // Same flow as the nickname, but the introduction is not validated.
                            if (text != null && !text.trim().equals(tvDesc.getText().toString().trim())) {
                                RequestParams params = buildUpdateParams("introduce", text.trim());
                                submitUpdate(params, new UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        profile.setIntroduce(text);

                                        //保存数据到本地
                                        UserBean user = CommonPrefs.getLastUser();
                                        user.setIntroduce(text);
                                        CommonPrefs.setLastUser(user);
                                        refreshProfile(profile);
                                    }
                                });
                            }
                        }
                    });
                    introduceDialog.show();
                    break;
                case R.id.layoutLocation:
                    // Location is edited in its own activity. onResume shows the cached address
                    // when this screen comes back.
                    LocationActivity.startWithCurrent(getBaseActivity());
                    break;
                case R.id.layoutAge:
                    BirthYearPickerDialog birthYearDialog = new BirthYearPickerDialog(EditInfoActivity.this, new BirthYearPickerDialog.BirthYearSelectListener() {
                        @Override
                        public void onSelect(final int year) {
                            // The birth year is compared as a string with the stored birthday. For
                            // example, picking 1990 when "1990" is stored sends nothing.
                            if (!String.valueOf(year).equals(profile.getBirthday())) {
                                RequestParams params = buildUpdateParams("birthday", year + "");
                                if (params != null) {
                                    submitUpdate(params, new UpdateCallback() {
                                        @Override
                                        public void onSuccess() {
                                            profile.setBirthday(year + "");
                                            //保存年龄进本地
                                            UserBean user = CommonPrefs.getLastUser();
                                            user.setBirthday(year + "");
                                            CommonPrefs.setLastUser(user);
                                            refreshProfile(profile);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    try {
                        // A missing birthday becomes the string "null", which makes parseInt
                        // throw. The exception is caught, so the dialog still opens with its own
                        // default year.
                        birthYearDialog.setSelectedYear(Integer.parseInt(profile.getBirthday() + ""));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    birthYearDialog.show();
                    break;
                case R.id.layoutHeight:
                    HeightPickerDialog heightDialog = new HeightPickerDialog(EditInfoActivity.this, new HeightPickerDialog.HeightSelectListener() {
                        @Override
                        public void onSelect(final int height) {
                            // The chosen height is compared with the label text. For example, 175
                            // against a label of "175" sends nothing.
                            if (!(height + "").equals(tvHeight.getText().toString())) {
                                RequestParams params = buildUpdateParams("height", height + "");
                                if (params != null) {
                                    submitUpdate(params, new UpdateCallback() {
                                        @Override
                                        public void onSuccess() {
                                            profile.setHeight(height + "");
                                            //保存身高
                                            UserBean user = CommonPrefs.getLastUser();
                                            user.setHeight(height + "");
                                            CommonPrefs.setLastUser(user);
                                            refreshProfile(profile);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    try {
                        // A null or non-numeric height throws from parseInt. The dialog still
                        // opens without a preset.
                        heightDialog.setSelectedHeight(Integer.parseInt(profile.getHeight()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    heightDialog.show();
                    break;
                case R.id.layoutSingle:
                    EmotionPickerDialog emotionDialog = new EmotionPickerDialog(EditInfoActivity.this, new EmotionPickerDialog.EmotionSelectListener() {
                        @Override
                        public void onSelect(final String text, final int value) {
                            // The dialog supplies a label and a number. The label is compared with
                            // the shown text, but the number is what gets sent and stored.
                            if (!tvSingle.getText().toString().equals(text)) {
                                RequestParams params = buildUpdateParams("single", "" + value);
                                submitUpdate(params, new UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        profile.setSingle(value + "");
                                        //保存是否单身进本地
                                        UserBean user = CommonPrefs.getLastUser();
                                        user.setSingle(value + "");
                                        CommonPrefs.setLastUser(user);
                                        refreshProfile(profile);
                                    }
                                });
                            }
                        }
                    });
                    try {
                        // The stored value is used directly as the dialog's selected index, so it
                        // must be a valid index into the dialog's options.
                        int singleValue = Integer.parseInt(profile.getSingle());
                        Log.i("StartYueBarXX:", "singleValue:" + singleValue);
                        emotionDialog.setSelectedIndex(singleValue);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    emotionDialog.show();
                    break;
                case R.id.layoutEducation://修改学历
                    EducationPickerDialog educationDialog = new EducationPickerDialog(EditInfoActivity.this, new EducationPickerDialog.EducationSelectListener() {
                        @Override
                        public void onSelect(final String value) {
                            // Compared with the label, so picking the level already shown sends
                            // nothing.
                            if (!value.equals(tvEducation.getText().toString())) {
                                RequestParams params = buildUpdateParams("education", value);
                                submitUpdate(params, new UpdateCallback() {
                                    @Override
                                    public void onSuccess() {
                                        profile.setEducation(value + "");
                                        //保存进本地
                                        UserBean user = CommonPrefs.getLastUser();
                                        user.setEducation(value + "");
                                        CommonPrefs.setLastUser(user);
                                        refreshProfile(profile);
                                    }
                                });
                            }
                        }
                    });
                    educationDialog.setSelectedLevel(profile.getEducation());
                    educationDialog.show();
                    break;
                case R.id.layoutJob://职业
                    TextInputDialog.TextInputOptions jobOptions = new TextInputDialog.TextInputOptions();
                    jobOptions.title = "";
                    jobOptions.initialText = profile.getJob();
                    TextInputDialog jobDialog = new TextInputDialog(EditInfoActivity.this, jobOptions, new TextInputDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(final String text, MessageDialog dlg) {
                            dlg.dismiss();
                            // Unlike the nickname, the job text is sent and stored exactly as
                            // typed, without trimming.
                            if (!text.equals(tvJob.getText().toString())) {
                                RequestParams params = buildUpdateParams("job", text);
                                if (params != null) {
                                    submitUpdate(params, new UpdateCallback() {
                                        @Override
                                        public void onSuccess() {
                                            profile.setJob(text + "");
                                            //保存进本地
                                            UserBean user = CommonPrefs.getLastUser();
                                            user.setJob(text + "");
                                            CommonPrefs.setLastUser(user);
                                            refreshProfile(profile);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    jobDialog.show();
                    break;
            }

            if (false) {
                startActivityForResult(null, REQUEST_FIELD_EDIT);
            }
        }
    };
    /**
     * Runs on every return to this screen, including after LocationActivity. A missing cached user
     * or an empty address clears the location label.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserBean user = CommonPrefs.getLastUser();
        if(user!=null && !TextUtils.isEmpty(user.getAddress())) {
            tvLocation.setText(user.getAddress());
        } else {
            tvLocation.setText("");
        }
    }

    /**
     * Fetches the full profile with the cached uid and token. Gson turns the response data into a
     * UserFullProfileBean, which showProfile then renders and stores as the current profile.
     */
    private void loadFullProfile() {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());

        NetworkClient.post2(ApiUrls.apiUrl("user/fullProfile"), params, new NetworkResponseHandler(httpClient) {

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                Gson gson = new Gson();
                UserFullProfileBean userFullProfileBean = gson.fromJson(data, new TypeToken<UserFullProfileBean>() {
                }.getType());
                showProfile(userFullProfileBean);
            }
        });
    }


    /**
     * The parameter shadows the field. showProfile writes it back into this.profile, and the flag
     * makes finish report RESULT_OK.
     */
    private void refreshProfile(UserFullProfileBean profile) {
        profileChanged = true;
        showProfile(profile);
    }

    /**
     * Stores the profile and redraws every field from it. The photo string is split on commas into
     * the adapter's list.
     */
    private void showProfile(UserFullProfileBean profile) {
        this.profile = profile;
        ImageHelper.display(profile.getAvatar(), mAvatarIv);
        ArrayList<String> photoList = AppUtils.splitToList(profile.getPhotos(), ",");
        photoAdapter.setItems(photoList);
        mPhotoPermissionStatusTv.setText(profile.isPublicPhoto()?"":"");
        ViewUtil.setTextOrEmpty(tvNickname, profile.getNickname());
        ViewUtil.setTextOrEmpty(tvGender, TextUtils.equals(profile.getGender(), "") ? "" : "");
        ViewUtil.setTextOrEmpty(tvDesc, profile.getIntroduce());

        // A null, empty or "0" birthday shows a blank age. Otherwise the age is the current year
        // minus the stored year. For example, a stored year 30 below the current year shows 30.
        ViewUtil.setTextOrEmpty(tvAge,
                (profile.getBirthday() == null || TextUtils.isEmpty(profile.getBirthday()) || "0".equals(profile.getBirthday())) ? "" : (DateTimeUtils.getCurrentYear() - AppUtils.parseIntOrDefault(profile.getBirthday(), 0) + ""));

        // Height follows the same rule: a null, empty or "0" height shows blank, and any other
        // value is shown as stored.
        ViewUtil.setTextOrEmpty(tvHeight,
                (profile.getHeight() == null || TextUtils.isEmpty(profile.getHeight()) || "0".equals(profile.getHeight())) ? "" : (profile.getHeight() + ""));
        ViewUtil.setTextOrEmpty(tvSingle, TextUtils.equals(profile.getSingle() + "", "1") ? "" : "");
        ViewUtil.setTextOrEmpty(tvEducation, TextUtils.isEmpty(profile.getEducation()) ? "" : profile.getEducation());
        ViewUtil.setTextOrEmpty(tvJob, profile.getJob());
    }

    /**
     * Shared uid and token base for update requests. Unlike buildUpdateParams, it has no "0"
     * fallback for uid.
     */
    public static RequestParams createBaseParams() {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        return params;
    }

    /**
     * Every profile change in this class posts to the "user/update" endpoint through this method.
     */
    public static void postUpdate(RequestParams params, NetworkResponseHandler handler) {
        NetworkClient.post2(ApiUrls.apiUrl("user/update"), params, handler);
    }

    /**
     * Results are handled only when they are RESULT_OK, and data is read without a null check for
     * these request codes. The gender branch returns early, so imagePicker never receives that
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GENDER) {
                final String gender = TextUtils.equals(data.getStringExtra("Gender"), "") ? "" : "";
                postUpdate(createBaseParams().addParam("gender", gender), new NetworkResponseHandler(httpClient) {
                    @Override
                    public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                        profile.setGender(gender);
                        refreshProfile(profile);
                    }
                });
                return;
            } else if (requestCode == REQUEST_SINGLE) {
                // The extra is read once to send it, and read again from the captured intent when
                // the reply arrives.
                RequestParams myParam = createBaseParams().addParam("single", data.getStringExtra("single"));
                postUpdate(myParam, new NetworkResponseHandler(httpClient) {
                    @Override
                    public void handleData(String dataJson, String content) throws JSONException, JsonSyntaxException {
                        profile.setSingle(data.getStringExtra("single"));
                        refreshProfile(profile);
                    }
                });
            } else if (requestCode == REQUEST_FIELD_EDIT) {
                // The result carries the RequestParams that were used and the name of the edited
                // field. The new value is looked up by that name.
                RequestParams myParam = (RequestParams) data.getSerializableExtra("MyParam");
                // Only nickname, gender, introduce, birthday, single and invisible are copied to
                // the cached user. Height, job, education and hobbies change only the in-memory
                // profile.
                UserBean user = CommonPrefs.getLastUser();
                String field = data.getStringExtra("field");
                String value = myParam.getParam(field);
                //修改内存数据
                if (TextUtils.equals(field, "nickname")) {
                    profile.setNickname(value);
                    user.setNickname(value);//保存昵称到本地
                } else if (TextUtils.equals(field, "gender")) {
                    profile.setGender(value);
                    user.setGender(value);
                    //保存性别到本地
                } else if (TextUtils.equals(field, "introduce")) {
                    profile.setIntroduce(value);
                    user.setIntroduce(value);
                    //保存自我介绍到本地
                } else if (TextUtils.equals(field, "birthday")) {
                    profile.setBirthday(value);
                    profile.setBirthday_syns(myParam.getParam("birthday_syns"));
                    user.setBirthday(value);
                    //保存年龄进本地
                } else if (TextUtils.equals(field, "height")) {
                    profile.setHeight(value);
                    profile.setHeight_syns(myParam.getParam("height_syns"));
                } else if (TextUtils.equals(field, "job")) {
                    profile.setJob(value);
                    profile.setJob_syns(myParam.getParam("job_syns"));
                } else if (TextUtils.equals(field, "single")) {
                    profile.setSingle(value);
                    profile.setSingle_syns(myParam.getParam("single_syns"));
                    user.setSingle(value);
                } else if (TextUtils.equals(field, "education")) {
                    profile.setEducation(value);
                    profile.setEducation_syns(myParam.getParam("education_syns"));
                } else if (TextUtils.equals(field, "hobbies")) {
                    profile.setHobbies(value);
                } else if (TextUtils.equals(field, "invisible")) {
                    profile.setInvisible(value);
                    user.setInvisible(AppUtils.parseIntOrDefault(value, 0));
                }
                // The cached user is saved again even when the field matched no branch.
                CommonPrefs.setLastUser(user);
                refreshProfile(profile);
            } else if (requestCode == REQUEST_PREVIEW) {//相册删除功能
                // A missing index defaults to -1, which removePhoto ignores.
                int position = data.getIntExtra("request_value", -1);
                removePhoto(position);
            }
        }
        // Every result except REQUEST_GENDER reaches the picker, including those not marked
        // RESULT_OK.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set after any successful edit or upload, and read only in finish.
     */
    private boolean profileChanged = false;

    /**
     * RESULT_OK with an empty intent is set only when something changed. Otherwise finish sets no
     * result itself, and the caller gets whatever result was set earlier.
     */
    @Override
    public void finish() {
        Intent i = new Intent();
        if (profileChanged) {
            setResult(RESULT_OK, i);
        }
        super.finish();
    }
}
