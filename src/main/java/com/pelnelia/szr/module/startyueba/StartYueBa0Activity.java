/*
 * Screen that collects a birth year, a height and up to three photos, then registers them with the
 * server. onViewCreated seeds birthday and height from the intent extras or from the last stored
 * user, shows them, and then requests the full profile, which may replace those values. All taps
 * go through one debounced listener. The age and height pickers write into profile. An empty photo
 * slot starts a pick with selectedIndex naming the slot, and a filled slot opens a preview whose
 * OK result empties it again. submit checks the shown values, compresses the photos and uploads
 * them; registerUser then posts either the upload save keys or the compressed files themselves.
 */
package com.pelnelia.szr.module.startyueba;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.datinguserinfo.ImagesPreviewer;
import com.pelnelia.szr.module.datinguserinfo.bean.UserFullProfileBean;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.BirthYearPickerDialog;
import com.pelnelia.szr.uilibs.dialog.HeightPickerDialog;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppState;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * Implementing CropCallback lets the photo picker hand cropped image paths back through onCropped.
 */
public class StartYueBa0Activity extends BackTitleBarActivity implements PhotoPicker.CropCallback {

    private static final String TAG = StartYueBa0Activity.class.getSimpleName();
    /**
     * submit passes this as the first size bound and 800 * 3 / 4 = 600 as the second bound to
     * ImageHelper.compressImages.
     */
    public static final int MAX_IMAGE_SIZE = 800;

    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.tvAge)
    TextView tvAge;
    @Bind(R.id.tvHeight)
    TextView tvHeight;

    @Bind(R.id.iv_head1)
    ImageView ivHead1;
    @Bind(R.id.iv_selectIcon1)
    ImageView ivSelect1;
    @Bind(R.id.iv_head2)
    ImageView ivHead2;
    @Bind(R.id.iv_selectIcon2)
    ImageView ivSelect2;
    @Bind(R.id.iv_head3)
    ImageView ivHead3;
    @Bind(R.id.iv_selectIcon3)
    ImageView ivSelect3;
    @Bind(R.id.btnLatter)
    Button btnLatter;
    @Bind(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Opened in submit and closed either when compression fails or when the register request
     * finishes.
     */
    private ProgressDialog loadingDialog;

    /**
     * Request configuration for the profile load; registerUser builds a separate one of its own.
     */
    private RequestConfig requestHelper;

    /**
     * Holds birthday as a year string and height as a string. It starts empty, and a successful
     * profile load replaces the whole object.
     */
    private UserFullProfileBean profile = new UserFullProfileBean();

    /**
     * Request codes for the preview screens of slots 0, 1 and 2; onActivityResult turns an OK
     * result on one of them back into emptying that slot.
     */
    private static final int REQUEST_HEAD1 = 769, REQUEST_HEAD2 = 770, REQUEST_HEAD3 = 771;

    /**
     * Local file path of each slot's photo, where null means empty. The index matches
     * selectedIndex and the ivHead/ivSelect pair of the same number.
     */
    private String[] photoPaths = new String[3];
    private PhotoPicker imagePicker;

    /**
     * Only the photo-slot clicks set it, and nothing sets it back to -1, so after the first pick
     * it keeps the last slot chosen.
     */
    private int selectedIndex = -1;//-1表示未选择，0代表第一张，1代表第二张，2代表第三张

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        setContentView(R.layout.start_yue_ba_zero_activity);

        ButterKnife.bind(this);

        // Must exist before loadUserProfile below, which passes it to the response handler.
        requestHelper = new RequestConfig(getBaseActivity());

        initOnClickListener();
        // Created before any tap can reach pickImage; onActivityResult also forwards results to
        // it.
        imagePicker = new PhotoPicker(this);

        //获取生日，身高
        String age = null, height = null;
        // When extras are present they take priority even if a key is missing; in that case the
        // value stays null and the stored user is not consulted.
        if (getIntent().getExtras() != null) {
            age = getIntent().getExtras().getString("birthday");
            height = getIntent().getExtras().getString("height");
        } else {
            age = CommonPrefs.getLastUser().getBirthday();
            height = CommonPrefs.getLastUser().getHeight();
        }
        Log.i("Test", "height:" + height + ",birthday:" + age);
        // "0" counts as unset here. For a stored year Y, the label shows the current year minus Y,
        // followed by 岁.
        if (age != null && !"0".equals(age)) {
            profile.setBirthday(age);
            tvAge.setText(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(age) + "岁");
        }
        if (height != null && !"0".equals(height)) {
            profile.setHeight(height);
            tvHeight.setText(height + "cm");
        }

        // A successful load replaces profile, keeping birthday and height set above when the
        // loaded values are empty or zero.
        loadUserProfile();
    }

    /**
     * One shared listener for every clickable view; the branch is chosen by the view id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tvAge:
                    //年龄可选
                    BirthYearPickerDialog birthYearPickerDialog = new BirthYearPickerDialog(StartYueBa0Activity.this, new BirthYearPickerDialog.BirthYearSelectListener() {
                        @Override
                        public void onSelect(int year) {
                            // The age shown is the current year minus the picked year, while
                            // profile keeps the year itself.
                            tvAge.setText(Calendar.getInstance().get(Calendar.YEAR) - year + "岁");
                            profile.setBirthday(year + "");
                        }
                    });
                    // The picker is pre-set to the current birthday year. A null, empty or
                    // non-numeric value throws on parsing and is caught, so the dialog still
                    // opens, just without a preselected year.
                    String birth = profile.getBirthday();
                    try {
                        birthYearPickerDialog.setSelectedYear(Integer.parseInt(birth));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    birthYearPickerDialog.show();
                    break;
                case R.id.tvHeight:
                    final HeightPickerDialog heightPickerDialog = new HeightPickerDialog(StartYueBa0Activity.this, new HeightPickerDialog.HeightSelectListener() {
                        @Override
                        public void onSelect(int height) {
                            tvHeight.setText(height + "cm");
                            profile.setHeight(height + "");
                        }
                    });
                    try {
                        // Same as the birthday case: an unparsable height is caught and the picker
                        // opens without a preselection.
                        heightPickerDialog.setSelectedHeight(Integer.parseInt(profile.getHeight()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    heightPickerDialog.show();
                    break;
                case R.id.iv_head1:
                case R.id.iv_selectIcon1:
                    // A filled slot opens the preview. An empty slot records its index first, so
                    // the pick and crop callbacks know which slot to fill.
                    if (photoPaths[0] != null) {
                        Intent intent = createPreviewIntent(photoPaths[0]);
                        startActivityForResult(intent, REQUEST_HEAD1);
                    } else {
                        selectedIndex = 0;
                        pickImage();
                    }
                    break;
                case R.id.iv_head2:
                case R.id.iv_selectIcon2:
                    if (photoPaths[1] != null) {
                        Intent intent = createPreviewIntent(photoPaths[1]);
                        startActivityForResult(intent, REQUEST_HEAD2);
                    } else {
                        selectedIndex = 1;
                        pickImage();
                    }
                    break;
                case R.id.iv_head3:
                case R.id.iv_selectIcon3:
                    if (photoPaths[2] != null) {
                        Intent intent = createPreviewIntent(photoPaths[2]);
                        startActivityForResult(intent, REQUEST_HEAD3);
                    }else {
                        selectedIndex = 2;
                        pickImage();
                    }
                    break;
                // Leaves without sending anything to the server.
                case R.id.btnLatter:
                    finish();
                    break;
                case R.id.btnSubmit:
                    submit();
                    break;
            }
        }
    };

    private void initOnClickListener() {
        ivHead1.setOnClickListener(clickListener);
        ivSelect1.setOnClickListener(clickListener);
        ivHead2.setOnClickListener(clickListener);
        ivSelect2.setOnClickListener(clickListener);
        ivHead3.setOnClickListener(clickListener);
        ivSelect3.setOnClickListener(clickListener);
        tvAge.setOnClickListener(clickListener);
        tvHeight.setOnClickListener(clickListener);
        btnLatter.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
    }

    /**
     * Posts uid and token to user/fullProfile. On a successful response, the data part is parsed
     * into a UserFullProfileBean and passed to applyProfile.
     */
    private void loadUserProfile() {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getToken());
        NetworkClient.post2(ApiUrls.apiUrl("user/fullProfile"), params, new NetworkResponseHandler(requestHelper) {

            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                UserFullProfileBean bean = new Gson().fromJson(data, new TypeToken<UserFullProfileBean>() {
                }.getType());
                applyProfile(bean);
            }
        });
    }

    /**
     * Swaps in the loaded bean as profile, but keeps the earlier birthday or height whenever the
     * loaded value is empty or "0" and an earlier value exists. For example, a loaded height of
     * "0" with an earlier "170" keeps "170". A null bean leaves profile and the labels unchanged.
     */
    private void applyProfile(UserFullProfileBean bean) {
        if (bean == null) {
            return;
        }
        UserFullProfileBean old = profile;
        profile = bean;
        if ((TextUtils.isEmpty(bean.getBirthday()) || "0".equals(bean.getBirthday())) && old.getBirthday() != null) {
            profile.setBirthday(old.getBirthday());
        }
        if ((TextUtils.isEmpty(bean.getHeight()) || "0".equals(bean.getHeight())) && old.getHeight() != null) {
            profile.setHeight(old.getHeight());
        }

        refreshAgeAndHeight();
    }

    /**
     * Labels are updated only when both birthday and height are non-null. If either is null,
     * neither label changes and both keep what onViewCreated showed. Within that case, an empty or
     * "0" value also leaves its own label untouched.
     */
    private void refreshAgeAndHeight() {
        if (profile != null && profile.getBirthday() != null && profile.getHeight() != null) {
            if (!TextUtils.isEmpty(profile.getBirthday()) && !"0".equals(profile.getBirthday())) {
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(profile.getBirthday());
                tvAge.setText(age + "岁");
            }
            if (!TextUtils.isEmpty(profile.getHeight()) && !"0".equals(profile.getHeight())) {
                tvHeight.setText(profile.getHeight() + "cm");
            }
        }
    }

    private void pickImage() {
        imagePicker.showPicker(new PhotoPicker.PickCallback() {
            @Override
            public void onPicked(String path) {
                ImageView iv = null, show = null;
                // With selectedIndex still -1, iv stays null and the picked path is dropped.
                if (selectedIndex != -1) {
                    for (int i = 0; i < photoPaths.length; i++) {
                        // Rejects a path already held by any slot, so the same file cannot fill
                        // two slots.
                        if (photoPaths[i] != null && photoPaths[i].equals(path)) {
                            Toast.makeText(StartYueBa0Activity.this, "不能选同一张照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (selectedIndex == 0) {
                        iv = ivHead1;
                        show = ivSelect1;
                    } else if (selectedIndex == 1) {
                        iv = ivHead2;
                        show = ivSelect2;
                    } else if (selectedIndex == 2) {
                        iv = ivHead3;
                        show = ivSelect3;
                    }

                    // The slot swaps its select icon for the image view that will display the
                    // photo.
                    show.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                }

                if (iv != null) {
                    ImageHelper.display("file://" + path, iv);
                    photoPaths[selectedIndex] = path;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a preview empties that slot and shows its select icon again. Returning
        // early keeps the picker from handling that result; every other result, including a
        // cancelled preview, goes on to the picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_HEAD1) {
                ivHead1.setVisibility(View.GONE);
                ivSelect1.setVisibility(View.VISIBLE);
                photoPaths[0] = null;
                return;
            } else if (requestCode == REQUEST_HEAD2) {
                ivHead2.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.VISIBLE);
                photoPaths[1] = null;
                return;
            } else if (requestCode == REQUEST_HEAD3) {
                ivHead3.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.VISIBLE);
                photoPaths[2] = null;
                return;
            }
        }
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    //提交资料
    private void submit() {
        // Nothing is shown or sent unless the age label, the height label and at least one photo
        // pass the checks.
        if (validateInputs()) {
            loadingDialog = UiHelper.showLoadingDialog(this, "正在提交");

            // Filled slots are collected in slot order with gaps skipped, so slots 0 and 2 give a
            // two-element list.
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                if (photoPaths[i] != null) {
                    paths.add(photoPaths[i]);
                }
            }
            ImageHelper.compressImages(paths, new ImageHelper.CompressCallback() {
                @Override
                public void onCompressed(final ArrayList<File> outFiles) {
                    // Both outcomes continue to registerUser. Success passes the signature list,
                    // and failure passes null, so registration uses the compressed files instead.
                    UpYunUploadUtils.uploadFiles(outFiles, "avatar", CommonPrefs.getUserId(), new UpYunUploadUtils.UploadCallback() {
                        @Override
                        public void onSuccess(ArrayList<String> keys, List<UpYunUploadUtils.UpYunSignaturesBean> beanList) {
                            registerUser(beanList, outFiles);
                        }

                        @Override
                        public void onFailure() {
                            registerUser(null, outFiles);
                        }
                    });
                }

                @Override
                public void onCompressFailed() {
                    loadingDialog.dismiss();
                    UiHelper.showShortToast("压缩图片失败");
                }
            }, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE * 3 / 4);
        }
    }

    /**
     * Checks the displayed label text, not profile. For example, "25岁" becomes "25" and parses,
     * while an empty label or one with no number fails and shows a toast.
     */
    private boolean validateInputs() {
        String str_age = tvAge.getText().toString();
        String str_height = tvHeight.getText().toString();
        Log.i("Test", "age:" + str_age + ",height:" + str_height);
        try {
            Integer.parseInt(str_age.replace("岁", ""));
        } catch (Exception e) {
            Toast.makeText(StartYueBa0Activity.this, "请选择年龄", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            Integer.parseInt(str_height.replace("cm", ""));
        } catch (Exception e) {
            Toast.makeText(StartYueBa0Activity.this, "请选择身高", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (photoPaths[0] == null && photoPaths[1] == null && photoPaths[2] == null) {
            Toast.makeText(StartYueBa0Activity.this, "请至少上传一张生活照", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends uid, birthday and height from profile together with fixed education and hobbies
     * values, plus the photos in one of two forms.
     */
    public void registerUser(@Nullable final List<UpYunUploadUtils.UpYunSignaturesBean> signaturesList, final ArrayList<File> files) {
        RequestParams params = new RequestParams();

        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("birthday", profile.getBirthday());
        params.addParam("height", profile.getHeight());
        params.addParam("education", "本科");
        params.addParam("hobbies", "睡觉");

        Log.i(TAG, "11111111111111");
        //没有上传结果则直接提交图片文件，否则提交save_key
        if (ResourceUtils.isListEmpty(signaturesList)) {
            // Files are attached as photos_file[0], photos_file[1] and so on, all as image/jpeg.
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    params.addFile("photos_file[" + i + "]", files.get(i), "image/jpeg");
                    Log.i(TAG, files.get(i).getAbsolutePath());
                }
            }
        } else {
            // Builds a comma-separated list of the save keys, so keys a, b and c give "a,b,c" with
            // no trailing comma.
            String save_keys = "";
            for (UpYunUploadUtils.UpYunSignaturesBean bean : signaturesList) {
                save_keys += bean.getSave_key();
                //如果是最后一个节点，则不拼接逗号
                if (signaturesList.indexOf(bean) < (signaturesList.size() - 1)) {
                    save_keys += ",";
                }
            }
            params.addParam("photos", save_keys);
            Log.i(TAG, save_keys);
        }

        // Its own loading indicator is turned off because loadingDialog from submit is already
        // showing.
        RequestConfig requestConfig = new RequestConfig(this);
        requestConfig.setShowLoading(false);
        NetworkClient.post2(ApiUrls.apiUrl("dating/register"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                //提示提交成功并关闭页面
                UiHelper.showSingleButtonDialog(getBaseActivity(), "提交成功",
                        "约吧将会在24小时内审核您的个人资料，审核结果将会通过 @官方客服通知你",
                        new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onClick2(MessageDialog dialog) {
                                dialog.dismiss();
                                // Closes every open instance of this screen, not only this one,
                                // before finishing.
                                AppState.getInstance().finishActivitiesOfClass(StartYueBa0Activity.class);
                                finish();
                            }
                        });
            }

            @Override
            protected void onFinish2() {
                super.onFinish2();
                // Closes the dialog that submit opened, whatever the response turned out to be.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onCropped(String path) {
        ImageView iv = null, show = null;
        if (selectedIndex != -1) {

            if (selectedIndex == 0) {
                iv = ivHead1;
                show = ivSelect1;
            } else if (selectedIndex == 1) {
                iv = ivHead2;
                show = ivSelect2;
            } else if (selectedIndex == 2) {
                iv = ivHead3;
                show = ivSelect3;
            }
            if (iv != null) {
                ImageHelper.display("file://" + path, iv);
                photoPaths[selectedIndex] = path;
                show.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wraps the single path in an array and marks the source as a file path for ImagesPreviewer.
     */
    private Intent createPreviewIntent(String path) {
        String[] paths = {path};
        Intent intent = new Intent(this, ImagesPreviewer.class);
        intent.putExtra("key_type", "key_type_path");
        intent.putExtra("image_source", paths);
        return intent;
    }
}
