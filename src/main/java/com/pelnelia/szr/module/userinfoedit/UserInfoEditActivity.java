/*
 * Shows a profile form that collects an avatar, nickname, gender, location, birth year, height,
 * relationship status, education, job and introduction, then posts it to the user/register
 * endpoint. Row clicks go through one debounced listener, which focuses a text field, opens a
 * picker dialog, starts the location screen or starts the photo picker. Picker callbacks write
 * both the visible text and the shared profile bean. On submit, buildRegisterRequest validates the
 * form and builds RequestParams; uploadAvatarAndSubmit uploads the avatar first and passes the
 * result on to submitProfile. When the reply carries an id, the user is stored and the screen
 * closes.
 */
package com.pelnelia.szr.module.userinfoedit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.common.bean.LocationBean;
import com.pelnelia.szr.module.datinguserinfo.bean.UserFullProfileBean;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.userinfo.UserBean;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.BirthYearPickerDialog;
import com.pelnelia.szr.uilibs.dialog.EducationPickerDialog;
import com.pelnelia.szr.uilibs.dialog.EmotionPickerDialog;
import com.pelnelia.szr.uilibs.dialog.GenderPickerDialog;
import com.pelnelia.szr.uilibs.dialog.HeightPickerDialog;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the birth-year dialog and for the photo picker's pick and crop
 * steps, so those results arrive as onSelect, onPicked and onCropped below.
 */
public class UserInfoEditActivity extends BackTitleBarActivity implements BirthYearPickerDialog.BirthYearSelectListener, PhotoPicker.CropCallback, PhotoPicker.PickCallback {

  /**
   * Created in onViewCreated; onActivityResult forwards every result it does not consume to this
   * helper.
   */
  private PhotoPicker photoHelper;

  /**
   * Read from CommonPrefs in onViewCreated and sent unchanged as the phone and token parameters.
   */
  private String phone, token;

  /**
   * Assigned by the view binder during ButterKnife.bind in onViewCreated and null before that.
   */
  @Bind(R.id.resizeLayout)
  ResizeRelativeLayout resizeLayout;
  @Bind(R.id.titleBar)
  BaseTitleBar titleBar;
  @Bind(R.id.scrollView)
  ScrollView scrollView;
  @Bind(R.id.iv_head)
  ImageView ivHead;
  @Bind(R.id.iv_selectIcon)
  ImageView ivSelect;
  @Bind(R.id.layoutName)
  RelativeLayout layoutName;
  @Bind(R.id.etName)
  EditText etName;
  @Bind(R.id.layoutSex)
  RelativeLayout layoutSex;
  @Bind(R.id.tvSex)
  TextView tvSex;
  @Bind(R.id.layoutLocation)
  RelativeLayout layoutLocation;
  @Bind(R.id.tvLocation)
  TextView tvLocation;
  @Bind(R.id.layoutAge)
  RelativeLayout layoutAge;
  @Bind(R.id.tvAge)
  TextView tvAge;
  @Bind(R.id.layoutHeight)
  RelativeLayout layoutHeight;
  @Bind(R.id.tvHeight)
  TextView tvHeight;
  @Bind(R.id.layoutEmotion)
  RelativeLayout layoutEmotion;
  @Bind(R.id.tvEmotion)
  TextView tvEmotion;
  @Bind(R.id.layoutSchool)
  RelativeLayout layoutSchool;
  @Bind(R.id.tvSchool)
  TextView tvSchool;
  @Bind(R.id.layoutWork)
  RelativeLayout layoutWork;
  @Bind(R.id.etWork)
  EditText etWork;
  @Bind(R.id.layoutDesc)
  LinearLayout layoutDesc;
  @Bind(R.id.etDesc)
  EditText etDesc;
  @Bind(R.id.btnRegist)
  Button btnRegist;

  /**
   * Intent extra read after a successful save; true, which is also the default when the extra is
   * missing, runs the register flow instead of only showing a toast.
   */
  public static final String EXTRA_IS_REGISTER = "EXTRA_IS_REGISTER";

  private BirthYearPickerDialog ageDialog;

  /**
   * Keeps the values the UI shows in another form: the birth year as text, the height in cm
   * without a unit, the relationship index and the education level.
   */
  private UserFullProfileBean profile = new UserFullProfileBean();

  public static void start(Context context ,boolean isRegist){
    Intent intent = new Intent(context,UserInfoEditActivity.class);
    intent.putExtra(EXTRA_IS_REGISTER,isRegist);
    context.startActivity(intent);
  }

  @Override
  protected void onViewCreated(Bundle savedInstanceState) {
    super.onViewCreated(savedInstanceState);

    // The layout must be set before ButterKnife.bind, and binding must finish before the listeners
    // below touch any field.
    setContentView(R.layout.user_info_edit_activity);
    ButterKnife.bind(this);

    phone = CommonPrefs.getPhone();
    token = CommonPrefs.getBlankString();

    photoHelper = new PhotoPicker(this);

    layoutName.setOnClickListener(clickListener);
    layoutDesc.setOnClickListener(clickListener);
    layoutSex.setOnClickListener(clickListener);
    layoutAge.setOnClickListener(clickListener);
    layoutHeight.setOnClickListener(clickListener);
    layoutEmotion.setOnClickListener(clickListener);
    layoutSchool.setOnClickListener(clickListener);
    layoutLocation.setOnClickListener(clickListener);

    ivHead.setOnClickListener(clickListener);
    ivSelect.setOnClickListener(clickListener);

    btnRegist.setOnClickListener(clickListener);

    // Prefills the location row only when the saved position has an address; onResume later writes
    // the same text view from the building name.
    location = CommonPrefs.getPositionBeforeRegister();
    if (location != null && !TextUtils.isEmpty(location.getAddress())) {
      latitude = Double.valueOf(location.getLatitude());
      longitude = Double.valueOf(location.getLongitude());
      tvLocation.setText(location.getAddress());
      Log.i(TAG, "addressTextUn:" + location.getAddress() + ",latitude:" + latitude + ",longtitude:" + longitude);
    }

    // When the keyboard opens while the introduction field has focus, the scroll view is nudged 50
    // pixels down.
    resizeLayout.setOnResizeListener(new ResizeRelativeLayout.OnSizeChangeListener() {
      @Override
      public void onKeyboardShown() {
        if (etDesc.hasFocus()) {
          scrollView.smoothScrollBy(0, 50);
        }
      }

      @Override
      public void onKeyboardHidden() {
      }
    });
    // The Handler is created on the main thread, so the focus request runs there 100 ms later
    // instead of at once.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        etName.requestFocus();
      }
    },100);
    // Seeds the education picker's preselection only; buildRegisterRequest sends the education
    // from tvSchool's text, not from this bean.
    profile.setEducation("本科");
  }

  @Override
  public void onPicked(String picPath) {
    // The picked image goes straight to cropping, bounded to MAX_IMAGE_SIZE (800) in both width
    // and height, with the result arriving in onCropped.
    photoHelper.startCrop(picPath, this, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
  }

  @Override
  public void onCropped(String imagePath) {
    ImageHelper.display("file://" + imagePath, ivHead);
    // The tag holds the cropped file's path; validation treats a missing tag as no avatar, and
    // buildRegisterRequest attaches the file at this path.
    ivHead.setTag(imagePath);
    ivSelect.setVisibility(View.GONE);
  }

  private LocationBean location;

  @Override
  public void onResume() {
    super.onResume();
    // Rereads the saved position on every resume, which is how a choice made in LocationActivity
    // appears here; without a building name the row shows the placeholder that validation rejects.
    location = CommonPrefs.getPositionBeforeRegister();
    if (location != null && !TextUtils.isEmpty(location.getBuilding())) {
      tvLocation.setText(location.getBuilding());
    } else {
      tvLocation.setText("选择位置");
    }
  }


  double latitude, longitude;

  /**
   * Opens the soft keyboard for the field, focuses it and puts the cursor at the end, e.g. at
   * index 5 for a five-character name.
   */
  private void focusEditText(EditText editText) {
    AppUtils.toggleSoftInput(true, this, editText);
    editText.requestFocus();
    editText.setSelection(editText.getText().toString().length());
  }

  private View.OnTouchListener touchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Returning true consumes every touch event; focusing happens only on ACTION_DOWN, and the
      // view must be an EditText for the cast to succeed.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        focusEditText((EditText) v);
      }
      return true;
    }
  };

  private DebouncedClickListener clickListener = new DebouncedClickListener() {
    @Override
    public void onSingleClick(View v) {
      // Every row, both avatar images and the submit button share this listener, which branches on
      // the clicked view's id.
      switch (v.getId()) {
        case R.id.layoutName:
          focusEditText(etName);
          break;
        case R.id.layoutDesc:
          focusEditText(etDesc);
          break;


        case R.id.layoutSex:
          GenderPickerDialog dialog = new GenderPickerDialog(UserInfoEditActivity.this, new GenderPickerDialog.GenderSelectListener() {
            @Override
            public void onSelect(String gender) {
              // Only the text changes; validation and the gender parameter both read tvSex later.
              tvSex.setText(gender);
            }
          });
          String gender = tvSex.getText().toString();
          // Preselects whatever tvSex currently shows.
          dialog.setSelectedGender(gender);
          dialog.show();
          break;
        case R.id.layoutLocation:
          // No result comes back through this call; onResume reads the new position from
          // CommonPrefs.
          LocationActivity.startWithCurrent(getBaseActivity());
          break;


        case R.id.layoutAge:
          // This activity is the listener, so a chosen year arrives in onSelect(int) at the end of
          // the class.
          BirthYearPickerDialog ageDialog = new BirthYearPickerDialog(UserInfoEditActivity.this, UserInfoEditActivity.this);
          String birthday = profile.getBirthday();
          // parseInt can fail while no year has been chosen yet; the exception is printed and the
          // dialog opens without a preselected year.
          try {
            ageDialog.setSelectedYear(Integer.parseInt(birthday));
          } catch (Exception e) {
            e.printStackTrace();
          }
          ageDialog.show();
          break;
        case R.id.layoutHeight:
          HeightPickerDialog heightPickerDialog = new HeightPickerDialog(UserInfoEditActivity.this, new HeightPickerDialog.HeightSelectListener() {
            @Override
            public void onSelect(int height) {
              // Shows e.g. 170cm, while the bean keeps just 170, which is the value sent as
              // height.
              tvHeight.setText(height + "cm");
              profile.setHeight("" + height);
            }
          });
          try {
            heightPickerDialog.setSelectedHeight(Integer.parseInt(profile.getHeight()));
          } catch (Exception e) {
            e.printStackTrace();
          }
          heightPickerDialog.show();
          break;
        case R.id.layoutIcon:
        case R.id.iv_head:
        case R.id.iv_selectIcon:
          photoHelper.showPicker(UserInfoEditActivity.this);
          break;


        case R.id.layoutEmotion:
          EmotionPickerDialog emotionPickerDialog = new EmotionPickerDialog(UserInfoEditActivity.this, new EmotionPickerDialog.EmotionSelectListener() {
            @Override
            public void onSelect(String emotion,int index) {
              tvEmotion.setText(emotion);
              // Stores the picked index as text for preselection; the single parameter is instead
              // derived from tvEmotion's text in buildRegisterRequest.
              profile.setSingle(""+index);
            }
          });
          try {
            emotionPickerDialog.setSelectedIndex(Integer.parseInt(profile.getSingle()));
          } catch (Exception e) {
            e.printStackTrace();
          }
          emotionPickerDialog.show();
          break;

        case R.id.layoutSchool: {
          EducationPickerDialog educationPickerDialog = new EducationPickerDialog(UserInfoEditActivity.this, new EducationPickerDialog.EducationSelectListener() {
            @Override
            public void onSelect(String level) {
              tvSchool.setText(level);
              profile.setEducation(level);
            }
          });
          educationPickerDialog.setSelectedLevel(profile.getEducation());
          educationPickerDialog.show();
        }
        break;

        case R.id.btnRegist: {
          // With true, the first failing check shows a hint and null comes back, and
          // uploadAvatarAndSubmit then does nothing.
          RequestParams params = buildRegisterRequest(true);
          uploadAvatarAndSubmit(params);
        }
        break;
      }
    }
  };

  @Override
  public void onTitleRightClick(View rightView) {
    // The title bar's right button submits exactly like btnRegist.
    RequestParams params = buildRegisterRequest(true);
    uploadAvatarAndSubmit(params);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key also broadcasts a switch to tab 1 before the default key handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Intent intent = new Intent("szr.intent.action.changetab");
      intent.putExtra("tab", 1);
      this.sendBroadcast(intent);
    }
    return super.onKeyDown(keyCode, event);
  }

  /** Validates the form; returns null (optionally with a hint) when something is missing. */
private RequestParams buildRegisterRequest(boolean isShowError) {
    RequestParams params = null;
    // Checks run in this order: avatar, nickname, gender, location, then nickname characters; only
    // the first failure is reported.
    if (ivHead.getTag() == null || TextUtils.isEmpty(String.valueOf(ivHead.getTag()))) {
      if (isShowError) {
        MessageDialogs.showShortToast("请设置头像");
      }
      return params;
    }
    if (TextUtils.isEmpty(etName.getText().toString())) {
      if (isShowError) {
        MessageDialogs.showShortToast("请输入昵称");
      }
      return params;
    }
    // Gender text must be exactly one of the two labels 男 or 女.
    if (!(TextUtils.equals(tvSex.getText().toString(), "男") || TextUtils.equals(tvSex.getText().toString(), "女"))) {
      if (isShowError) {
        MessageDialogs.showShortToast("请设置性别");
      }
      return params;
    }
    if (TextUtils.isEmpty(tvLocation.getText().toString()) || TextUtils.equals(tvLocation.getText().toString(), "选择位置")) {
      if (isShowError) {
        MessageDialogs.showShortToast("请设置位置");
      }
      return params;
    }
    // The whole name must consist of CJK ideographs U+4E00 to U+9FA5, ASCII letters, digits or
    // underscore; the contains check then rejects underscores, so "ab_c" fails and "ab12" passes.
    Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9_]+$");
    Matcher m = p.matcher(etName.getText().toString());
    if (!m.find() || etName.getText().toString().contains("_")) {
      if (isShowError) {
        MessageDialogs.showNoticeDialog(UserInfoEditActivity.this, "昵称只能输入由中文、数字、英文组合成的名字哦");
      }
      return null;
    }

    params = new RequestParams();
    params.addParam("phone", phone);
    params.addParam("token", token);
    params.addParam("uid", "0");

    // Sent as a file part named avatar; submitProfile swaps it for avatar_url when the upload
    // returns signatures.
    params.addFile("avatar", new File(String.valueOf(ivHead.getTag())), "image/jpeg");

    params.addParam("nickname", etName.getText().toString());
    // Validation already restricted gender to the two labels, so anything other than 男 is sent as
    // f.
    params.addParam("gender", TextUtils.equals(tvSex.getText().toString(), "男") ? "m" : "f");
    // location is the value last read in onResume; when it is null the location parameters are
    // omitted.
    if (location != null) {
      params.addParam("latitude", location.getLatitude());
      params.addParam("longitude", location.getLongitude());
      params.addParam("country", location.getCountry());
      params.addParam("province", location.getProvince());
      params.addParam("city", location.getCity());
      params.addParam("district", location.getDistrict());
      params.addParam("township", location.getTownship());
      params.addParam("building", location.getBuilding());
    }
    params.addParam("birthday", profile.getBirthday());
    params.addParam("height", profile.getHeight());
    // 单身 maps to 1 and 保密 maps to 0; any other text sends no single parameter at all.
    if (tvEmotion.getText().equals("单身")) {
      params.addParam("single", "1");
    } else if (tvEmotion.getText().equals("保密")) {
      params.addParam("single", "0");
    }
    final String school = tvSchool.getText().toString();
    // An empty school or the placeholder 选择学历 is sent as an empty string.
    params.addParam("education", (TextUtils.isEmpty(school) || TextUtils.equals(school, "选择学历")) ? "" : school);
    params.addParam("job", etWork.getText().toString());
    params.addParam("introduce", etDesc.getText().toString());

    Log.i(TAG, params.toString());

    return params;
  }

  private void uploadAvatarAndSubmit(RequestParams params) {
    if (params != null) {
      ArrayList<File> fileList = new ArrayList<>();
      // Only an avatar file part triggers an upload; without one the form is posted directly.
      if (params.getFiles().size() > 0 && params.getFiles().containsKey("avatar")) {
        fileList.add(params.getFiles().get("avatar").getFile());
        // the profile is submitted whether or not the avatar upload succeeds
        UpYunUploadUtils.UploadCallback uploadCallback = new UpYunUploadUtils.UploadCallback() {
          @Override
          public void onSuccess(ArrayList<String> keyList, List<UpYunUploadUtils.UpYunSignaturesBean> signaturesList) {
            submitProfile(params, signaturesList);
            Log.i(TAG, "success uploadFile");
          }

          @Override
          public void onFailure() {
            // A null signature list leaves the avatar file part in params, so the post then
            // carries the image itself.
            submitProfile(params, null);
            Log.i(TAG, "fail uploadFile");
          }
        };
        // The upload is filed under "avatar" with the current user id from CommonPrefs.
        UpYunUploadUtils.uploadFiles(fileList, "avatar", CommonPrefs.getUserId(), uploadCallback);
      } else {
        submitProfile(params, null);
      }
    }
  }

  private void submitProfile(RequestParams params, List<UpYunUploadUtils.UpYunSignaturesBean> signaturesList) {
    if (params != null) {
      // Only the first signature's save key is used, and the file part is dropped only when a key
      // replaces it.
      if (!AppUtils.isListEmpty(signaturesList)) {
        params.getFiles().remove("avatar");
        params.addParam("avatar_url", signaturesList.get(0).getSave_key());
      }

      RequestConfig config = new RequestConfig(this);
      // The request is marked not cancelable and shows 正在保存 as its loading text.
      config.setCancelable(false);
      config.setLoadingText("正在保存");

      final String url = ApiUrls.apiUrl("user/register");
      Log.i(TAG, "beforeRequest");
      NetworkClient.post2(url, params, new NetworkResponseHandler(config) {
        @Override
        public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
          Log.i(TAG, "myOnSuccess " + data);
          JSONObject json = new JSONObject(data);
          // A reply counts as success only if its JSON object has an id key; otherwise a retry
          // toast appears and the screen stays open.
          if (json.has("id")) {
            Gson gson = new Gson();
            // The whole reply is parsed into UserBean and stored as the last user before any
            // navigation.
            UserBean bean = gson.fromJson(data, new TypeToken<UserBean>() {
            }.getType());
            CommonPrefs.setLastUser(bean);
            boolean isRegister = getIntent().getBooleanExtra(EXTRA_IS_REGISTER, true);
            if (isRegister) {
              // With a usable saved position, saveLocation runs and finishes the activity from its
              // callback; otherwise the tab broadcast is sent and the activity finishes at once.
              if (CommonPrefs.getPositionBeforeRegister() != null && CommonPrefs.getPositionBeforeRegister().isDataOK()) {
                LocationActivity.saveLocation(CommonPrefs.getPositionBeforeRegister(), UserInfoEditActivity.this, new Runnable() {
                  @Override
                  public void run() {
                    UserInfoEditActivity.this.finish();
                  }
                });
              } else {
                Intent intent = new Intent("szr.intent.action.changetab");
                intent.putExtra("tab", 1);
                UserInfoEditActivity.this.sendBroadcast(intent);

                UserInfoEditActivity.this.finish();
              }
            } else {
              MessageDialogs.showShortToast("保存成功");
              UserInfoEditActivity.this.finish();
            }
          } else {
            MessageDialogs.showShortToast("失败,请重试");
          }
        }
      });

    }
  }

  /**
   * Request codes handled in onActivityResult; results under any other code go to photoHelper.
   */
  public static final int REQUEST_GENDER = 101;
  public static final int REQUEST_EDIT_FIELD = 102;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only OK results with these two codes are consumed; every other result, cancelled ones
    // included, falls through to the photo picker.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_GENDER) {
        tvSex.setText(data.getStringExtra("Gender"));
        return;
      } else if (requestCode == REQUEST_EDIT_FIELD) {
        // The returned params hold the edited value under the name given in the field extra.
        RequestParams params = (RequestParams) data.getSerializableExtra("MyParam");
        String field = data.getStringExtra("field");
        String value = params.getParam(field);
        if ("birthday".equals(field)) {
          Calendar instance = Calendar.getInstance();
          // Age is the current calendar year minus the parsed year, e.g. 1990 gives the current
          // year minus 1990.
          tvAge.setText("" + (instance.get(Calendar.YEAR) - Integer.parseInt(value)));
          profile.setBirthday(value);
        } else if ("height".equals(field)) {
          tvHeight.setText(value);
          profile.setHeight(value);
        } else if ("single".equals(field)) {
          int single = Integer.parseInt(value);
          // 1 shows 单身 and 0 shows 保密; any other number keeps the old text but is still stored in
          // the bean.
          if (single == 1) {
            tvEmotion.setText("单身");
          } else if (single == 0) {
            tvEmotion.setText("保密");
          }
          profile.setSingle(value);
        } else if ("education".equals(field)) {
          tvSchool.setText(value);
          profile.setEducation(value);
        }
        return;
      }
    }

    if (photoHelper != null) {
      photoHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onTitleLeftClick() {
    confirmExit();
  }

  @Override
  public void onBackPressed() {
    confirmExit();
  }

  private void confirmExit() {
    // buildRegisterRequest(false) is a silent check: only a form that would pass validation asks
    // before leaving, while an incomplete one leaves at once.
    if (buildRegisterRequest(false) != null) {
      MessageDialogs.showNoticeDialog(this, "当前修改未保存,确定要返回吗?", new MessageDialog.ButtonClickListener() {
        @Override
        public void onClick2(MessageDialog dialog) {
          dialog.dismiss();
          // Calls the base class's handler directly, because this class's override would open the
          // dialog again.
          UserInfoEditActivity.super.onTitleLeftClick();
        }
      }, true);
    } else {
      super.onTitleLeftClick();
    }
  }

  public static final String TAG = UserInfoEditActivity.class.getSimpleName();

  /**
   * Crop bound in both width and height, passed to PhotoPicker.startCrop.
   */
  public static final int MAX_IMAGE_SIZE = 800;

  @Override
  public void onSelect(int year) {
    // Age is the current year minus the picked year with the 岁 suffix, e.g. 1995 shows the current
    // year minus 1995 followed by 岁; the bean keeps the year as text for the birthday parameter
    // and for preselecting the dialog.
    Calendar instance = Calendar.getInstance();
    tvAge.setText((instance.get(Calendar.YEAR) - year) + "岁");
    profile.setBirthday("" + (year));
  }
}
