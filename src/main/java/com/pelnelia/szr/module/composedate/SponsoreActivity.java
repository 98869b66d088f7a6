/*
 * Builds and submits a form for composing a dating activity: cover photo, title, people count,
 * target, fees, time, location and a remark. Callers start it through createIntent, or through
 * createIntentFromTheme, which pre-fills a ComposeBean and can lock the time and location.
 * onViewCreated binds the views and reads those extras, and after that the three option groups and
 * the pickers write every choice into the shared bean. Tapping OK validates the bean in
 * checkInputs and asks PayDialog2 for a bail amount and payment method. After any required
 * payment, publish posts the bean and finishes with RESULT_OK.
 */
package com.pelnelia.szr.module.composedate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonSyntaxException;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.PayDialog2;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.UpYunUploadUtils;
import com.pelnelia.szr.module.common.UserActions;
import com.pelnelia.szr.module.common.pay.PayCallback;
import com.pelnelia.szr.module.common.pay.alipay.AlipayRecharge;
import com.pelnelia.szr.module.common.pay.wxpay.WeChatPayLauncher;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.module.composedate.bean.ComposeBean;
import com.pelnelia.szr.module.datingdetail.model.DatingPlaceholder;
import com.pelnelia.szr.module.datingdetail.model.DatingTheme;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.ProgressDialog;
import com.pelnelia.szr.uilibs.dialog.TimeSelectDialog;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.MessageDialogs;
import com.pelnelia.szr.utils.PhotoPicker;
import com.pelnelia.szr.utils.ScreenUtil;
import com.pelnelia.szr.utils.net.ApiUrls;
import com.pelnelia.szr.utils.net.NetworkClient;
import com.pelnelia.szr.utils.net.NetworkResponseHandler;
import com.pelnelia.szr.utils.net.RequestConfig;
import com.pelnelia.szr.utils.net.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class SponsoreActivity extends BackTitleBarActivity {
    /**
     * Intent extra keys. EXTRA_BEAN carries a Serializable ComposeBean, which onViewCreated reads
     * back.
     */
    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";
    private static final String EXTRA_BEAN = "extra_bean";
    private static final String EXTRA_HAS_TIME = "extra_has_time";//是否预设时间（预设后不可修改）
    private static final String EXTRA_TIME_VAL = "extra_time_val";//日期，时间戳

    private static final String EXTRA_HAS_LOCATION = "extra_has_location";//是否预设地址（预设后不可修改）

    /**
     * These fields are filled by SponsoreActivity$$ViewBinder during ButterKnife.bind, and its
     * unbind sets them back to null.
     */
    @Bind(R.id.flowLayoutType)
    ChildCheckableFlowLayout mFlowLayout;
    @Bind(R.id.flowSingle)
    ChildCheckableFlowLayout mFlowGender;
    @Bind(R.id.flowSpend)
    ChildCheckableFlowLayout mFlowSpend;
    @Bind(R.id.ivPhoto)
    ImageView mImagePhoto;
    @Bind(R.id.tvLocation)
    TextView mLocation;
    @Bind(R.id.tvTime)
    TextView mTime;
    @Bind(R.id.etSubject)
    EditText mSubject;
    @Bind(R.id.etPostScript)
    EditText mPostScript;
    @Bind(R.id.mainScroll)
    ScrollView mScrollView;

    /**
     * Request code checked in onActivityResult. A result with this code carries the cover in its
     * "image" extra.
     */
    private static final int REQUEST_IMAGE = 123;


    /**
     * The position of each label is what the listener in setupPeopleButtons maps to a count. The
     * labels themselves are never sent.
     */
    private String[] peopleLabels = {"1人", "2人", "3-5人", "6-10人", "不限"};

    /**
     * Each item's value becomes the button tag and is sent as "target". Value 2 is only offered
     * when exactly one person is chosen.
     */
    private PopupMenuItem[] genderOptions = {new PopupMenuItem("妹子", 1), new PopupMenuItem("妹子(可带1闺蜜)", 2),
            new PopupMenuItem("汉子", 3), new PopupMenuItem("不限", 4)};

    /**
     * Each value becomes "fees". Value 3 is hidden while the people count is one or not yet
     * chosen.
     */
    private PopupMenuItem[] feeOptions = {new PopupMenuItem("我请客", 1), new PopupMenuItem("AA制", 2),
            new PopupMenuItem("男A女免", 3), new PopupMenuItem("无费用", 4)};


    private PhotoPicker photoPicker;
    private ProgressDialog loadingDialog;

    /**
     * Holds all form state shared by the listeners, the pickers and publish. onViewCreated
     * replaces it with the intent's bean when there is one.
     */
    private ComposeBean bean = new ComposeBean();

    /**
     * Kept in a field so that its own callbacks can unregister it.
     */
    private WeChatPayLauncher weChatPayTask;


    /**
     * Sets only the circle id. With no bean extra, onViewCreated starts from an empty ComposeBean
     * and locks nothing.
     */
    public static Intent createIntent(Context context, String circleId) {
        Intent intent = new Intent(context, SponsoreActivity.class);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        return intent;
    }


    public static Intent createIntentFromTheme(Context context, String circleId, DatingTheme theme) {
        Intent intent = createIntent(context, circleId);
        ComposeBean bean = new ComposeBean();
        bean.setTitle(theme.getTitle());
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric theme id, so
        // the caller gets an exception instead of an intent.
        bean.setThemeId(Integer.parseInt(theme.getThemeId()));

        bean.setCover(theme.getCover());
        // Location and coordinates are copied only when a location string exists. The flag then
        // makes onViewCreated show that location and disable the field.
        if (!TextUtils.isEmpty(theme.getLocation())) {
            bean.setLocation(theme.getLocation());
            bean.setLatitude(theme.getLat());
            bean.setLongitude(theme.getLng());
            intent.putExtra(EXTRA_HAS_LOCATION, true);
        }

        // Both the date and the time slot must be present and not "0". The date is in seconds,
        // hence the multiplication by 1000.
        if (isSetValue(theme.getDate()) && isSetValue(theme.getDateTime())) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(theme.getDate()) * 1000);

            // Formats year-month-day in the device's time zone. Calendar months start at 0, so 1
            // is added, and month and day are not zero-padded.
            String date = String.format(Locale.US, "%s-%s-%s", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            bean.setDating_date(date);
            bean.setDating_time(Integer.parseInt(theme.getDateTime()));

            intent.putExtra(EXTRA_HAS_TIME, true);
            // The raw seconds value travels separately so that onViewCreated can format it with
            // formatDateTime.
            intent.putExtra(EXTRA_TIME_VAL, Long.parseLong(theme.getDate()));
        }

        intent.putExtra(EXTRA_BEAN, bean);
        return intent;
    }


    /**
     * Treats null, empty and "0" as unset, so a theme whose date is "0" counts as having no time.
     */
    private static boolean isSetValue(String val) {
        return !TextUtils.isEmpty(val) && !TextUtils.equals("0", val);
    }


    /**
     * Turns a timestamp in seconds and a slot code into text of the form month月day号(weekday) slot.
     * Codes up to 23 show as the hour plus 点, and 24 through 28 pick fixed words, so 14 gives
     * "14点" and 26 gives "中午". Any code above 28 leaves the slot text empty. DAY_OF_WEEK is 1 for
     * Sunday, so subtracting 1 indexes the array from 星期天.
     */
    private String formatDateTime(long timestamp, int period) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp * 1000);

        String[] weekday = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String periodText = "";
        if (period <= 23) {
            periodText = period + "点";
        } else if (period == 24) {
            periodText = "不限";
        } else if (period == 25) {
            periodText = "上午";
        } else if (period == 26) {
            periodText = "中午";
        } else if (period == 27) {
            periodText = "下午";
        } else if (period == 28) {
            periodText = "晚上";
        }

        return String.format(Locale.US, "%d月%d号(%s) %s", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
                weekday[cal.get(Calendar.DAY_OF_WEEK) - 1], periodText);
    }


    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which fills the @Bind fields and
        // attaches the listeners through the generated binder.
        setContentView(R.layout.sponsore_activity);
        ButterKnife.bind(this);
        // Default result, so leaving without publishing reports a cancel. The success dialog in
        // publish switches it to RESULT_OK.
        setResult(RESULT_CANCELED);

        photoPicker = new PhotoPicker(this);
        this.bean = (ComposeBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        boolean hasLocation = getIntent().getBooleanExtra(EXTRA_HAS_LOCATION, false);

        // The plain createIntent path carries no bean, so the form starts empty.
        if (bean == null) {
            bean = new ComposeBean();
        }
        if (hasLocation) {
            mLocation.setText(bean.getLocation());

            // A disabled TextView delivers no clicks, so chooseLocation cannot replace a preset
            // location.
            mLocation.setEnabled(false);
        }

        boolean hasTime = getIntent().getBooleanExtra(EXTRA_HAS_TIME, false);
        if (hasTime) {
            // EXTRA_TIME_VAL is only written together with EXTRA_HAS_TIME, so the 0 default is not
            // reached on the themed path.
            long timestamp = getIntent().getLongExtra(EXTRA_TIME_VAL, 0);

            String datetime = formatDateTime(timestamp, bean.getDating_time());

            mTime.setText(datetime);
            // The bean already holds dating_date and dating_time from the theme. Disabling the
            // field keeps selectTime from changing them.
            mTime.setEnabled(false);
        }


        mPostScript.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the outer ScrollView from taking over drags that start in the remark box,
                // so the box can scroll its own text. Returning false lets the EditText still
                // handle the touch.
                mScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The people group must come first. The gender and spend groups read bean.getPeoples() to
        // choose which options to show, and both are rebuilt whenever the people choice changes.
        setupPeopleButtons();
        setupGenderButtons();
        setupSpendButtons();

        mSubject.setText(bean.getTitle());
        // Shows the theme's cover, or clears the image when there is none.
        showCover(bean.getCover());
    }


    /**
     * Rebuilds the fee group from scratch, because every people change calls it again. It adds one
     * button per allowed option, then inserts a zero-height spacer sized from the button widths,
     * then attaches the listener.
     */
    private void setupSpendButtons() {
        mFlowSpend.removeAllViews();
        mFlowSpend.getChildCheckableLayoutMarginDelegate().setChildMarginTop(0);

        int widthSum = 0;
        int count = 0;
        for (int i = 0; i < feeOptions.length; i++) {
            PopupMenuItem menuItem = feeOptions[i];

            //单人活动 不显示男A女免
            if (bean.getPeoples() <= 1 && menuItem.getValue() == 3) {
                continue;
            }
            // Anonymous subclass so each button gets its rounded-layout mode and a text size of 12
            // sp during its own initialisation.
            SzrRatioButton checkBox = new SzrRatioButton(this) {
                @Override
                protected void initView(Context context, AttributeSet attrs) {
                    super.initView(context, attrs);
                    roundLayout.getDelegate().setMode(2);

                    tvText.setTextSize(12);
                }
            };

            checkBox.setText(menuItem.getLabel());
            // The option value is stored as the tag so the select listener can read it back
            // without looking it up by index.
            checkBox.setTag(menuItem.getValue());

            mFlowSpend.addView(checkBox);


            // widthSum receives the full unconstrained width of the first two buttons added and
            // half the width of the third. Later buttons are not measured.
            if (count < 2) {
                checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widthSum += checkBox.getMeasuredWidth();

                count++;
                continue;
            }

            if (count == 2) {
                checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widthSum += checkBox.getMeasuredWidth() / 2;

                count++;
                continue;
            }
        }
        View view = new View(this);
        // The spacer width is 60% of the screen width minus both side margins, less widthSum and
        // two child spacings. Example: screen 1080, margin 30, buttons 150 and 150 with a third of
        // 200, spacing 10. That gives (1080 - 60) * 0.6 = 612, widthSum = 150 + 150 + 100 = 400,
        // and width = 612 - 400 - 20 = 192.
        double width = (ScreenUtil.getScreenWidth(this) -
                getResources().getDimension(R.dimen.compose_date_base_left_right_margin) * 2) * 0.6;
        float divideBy = getResources().getDimension(R.dimen.child_checkable_layout_child_spacing);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (int) (width - widthSum - divideBy * 2),
                0);
        // Inserted at index 0 with height 0, so it takes horizontal room ahead of the buttons
        // without adding any height.
        mFlowSpend.addView(view, 0, layoutParams);


        mFlowSpend.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View child, int childIndex) {
                // The tag holds the feeOptions value. Deselecting sets fees back to 0, which
                // checkInputs rejects.
                int fee = (int) child.getTag();
                bean.setFees(fee);
            }


            @Override
            public void onDeselected(View child, int childIndex) {
                bean.setFees(0);
            }
        });
    }


    /**
     * Built the same way as setupSpendButtons, except that genderOptions values are written to
     * bean.target.
     */
    private void setupGenderButtons() {
        mFlowGender.removeAllViews();

        mFlowGender.getChildCheckableLayoutMarginDelegate().setChildMarginTop(0);

        int widthSum = 0;
        int count = 0;
        for (int i = 0; i < genderOptions.length; i++) {
            PopupMenuItem menuItem = genderOptions[i];

            // Value 2 survives only when the count is exactly 1, so it is also hidden before any
            // people choice, while the count is still 0.
            if (bean.getPeoples() != 1 && menuItem.getValue() == 2) {
                //非单人活动 不显示闺蜜可带
                continue;
            }


            SzrRatioButton checkBox = new SzrRatioButton(this) {
                @Override
                protected void initView(Context context, AttributeSet attrs) {
                    super.initView(context, attrs);
                    roundLayout.getDelegate().setMode(2);

                    tvText.setTextSize(12);
                }
            };

            checkBox.setText(menuItem.getLabel());
            checkBox.setTag(menuItem.getValue());

            mFlowGender.addView(checkBox);


            if (count < 2) {
                checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widthSum += checkBox.getMeasuredWidth();

                count++;
                continue;
            }

            if (count == 2) {
                checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widthSum += checkBox.getMeasuredWidth() / 2;

                count++;
                continue;
            }
        }

        View view = new View(this);
        double width = (ScreenUtil.getScreenWidth(this) -
                getResources().getDimension(R.dimen.compose_date_base_left_right_margin) * 2) * 0.6;
        float divideBy = getResources().getDimension(R.dimen.child_checkable_layout_child_spacing);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (int) (width - widthSum - divideBy * 2),
                0);
        mFlowGender.addView(view, 0, layoutParams);


        mFlowGender.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View child, int childIndex) {
                // The tag is the genderOptions value. Setting 0 on deselect makes checkInputs ask
                // for a target again.
                int target = (int) child.getTag();
                bean.setTarget(target);
            }


            @Override
            public void onDeselected(View child, int childIndex) {
                bean.setTarget(0);
            }
        });
    }

    /**
     * Runs once, from onViewCreated, so unlike the other two groups it does not clear existing
     * views first. These buttons carry no tag; the listener maps childIndex to a count instead.
     */
    private void setupPeopleButtons() {
        mFlowLayout.getChildCheckableLayoutMarginDelegate().setChildMarginTop(0);

        int widthSum = 0;
        int count = 0;
        for (int i = 0; i < peopleLabels.length; i++) {
            SzrRatioButton checkBox = new SzrRatioButton(this) {
                @Override
                protected void initView(Context context, AttributeSet attrs) {
                    super.initView(context, attrs);
                    roundLayout.getDelegate().setMode(2);

                    tvText.setTextSize(12);
                }
            };

            checkBox.setText(peopleLabels[i]);
            mFlowLayout.addView(checkBox);

            if (count < 2) {
                checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widthSum += checkBox.getMeasuredWidth();

                count++;
                continue;
            }

            if (count == 2) {
                checkBox.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widthSum += checkBox.getMeasuredWidth() / 2;

                count++;
                continue;
            }
        }

        View view = new View(this);
        double width = (ScreenUtil.getScreenWidth(this) -
                getResources().getDimension(R.dimen.compose_date_base_left_right_margin) * 2) * 0.6;
        float divideBy = getResources().getDimension(R.dimen.child_checkable_layout_child_spacing);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (int) (width - widthSum - divideBy * 2),
                0);
        mFlowLayout.addView(view, 0, layoutParams);


        mFlowLayout.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View child, int childIndex) {
                int peoples = 0;
                // Each range maps to its lowest count: "3-5人" sends 3, "6-10人" sends 6, and "不限"
                // sends 100. Any other index leaves peoples at 0.
                switch (childIndex) {
                    case 0:
                        peoples = 1;
                        break;

                    case 1:
                        peoples = 2;
                        break;

                    case 2:
                        //3/4/5
                        peoples = 3;
                        break;

                    case 3:
                        //6/7/8/9/10
                        peoples = 6;
                        break;

                    case 4:
                        //不限
                        peoples = 100;
                        break;
                }

                bean.setPeoples(peoples);
                // The gender and fee option sets depend on the new count, so both groups are
                // rebuilt. Rebuilding removes their old buttons and attaches a fresh listener.
                setupGenderButtons();
                setupSpendButtons();
            }


            @Override
            public void onDeselected(View child, int childIndex) {
                // A count of 0 means no choice to checkInputs. The rebuild then hides gender value
                // 2 and fee value 3.
                bean.setPeoples(0);
                setupGenderButtons();
                setupSpendButtons();
            }
        });
    }


    /**
     * Called through the binder's TextWatcher after every edit. The icon acts as a hint while the
     * remark is empty and is removed as soon as it contains text.
     */
    @OnTextChanged(value = R.id.etPostScript, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterRemarkChange(Editable editable) {
        if (editable.length() > 0) {
            mPostScript.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_postscript);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            mPostScript.setCompoundDrawables(drawable, null, null, null);
        }
    }


    @OnClick(R.id.ll_edit_area)
    void clickedEditArea() {
        mPostScript.requestFocus();
        mPostScript.setSelection(mPostScript.getText().length());
        AppUtils.toggleSoftInput(true, this, mPostScript);
    }

    @OnClick(R.id.layoutPhoto)
    void choosePhoto() {
        photoPicker.showPicker(new PhotoPicker.PickCallback() {
            @Override
            public void onPicked(String uri) {
                photoPicker.startCrop(uri, new PhotoPicker.CropCallback() {
                    @Override
                    public void onCropped(String uri) {

                        uploadCover(uri);
                    }
                }, 550, 240);
            }
        });
    }


    /**
     * Stores the loading dialog in loadingDialog, then uploads the single file. On success the
     * cover becomes a URL built from the first signature's save key. Both outcomes dismiss the
     * dialog inside runOnUiThread because they touch views.
     */
    private void uploadCover(String file) {
        loadingDialog = MessageDialogs.showLoadingDialog((Activity) this, "正在上传");
        File uploadFile = new File(file);
        ArrayList<File> files = new ArrayList<>(1);
        files.add(uploadFile);
        UpYunUploadUtils.uploadFiles(files, "tweet", CommonPrefs.getUserId(),
                new UpYunUploadUtils.UploadCallback() {
                    @Override
                    public void onSuccess(final ArrayList<String> response, final List<UpYunUploadUtils.UpYunSignaturesBean> signatures) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // Only the first signature is read, matching the one file placed
                                // in the list.
                                String url = ApiUrls.subdomainUrl("images", signatures.get(0).getSave_key());

                                bean.setCover(url);
                                showCover(url);
                            }
                        });
                    }


                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialogs.showLongToast("上传失败");

                                loadingDialog.dismiss();
                            }
                        });
                    }
                });
    }


    @OnClick(R.id.tvLocation)
    void chooseLocation() {
        // The selected place returns through onActivityResult under
        // LocationActivity.REQUEST_CODE_LOCATION.
        LocationActivity.start(getBaseActivity(), 0, 0, LocationActivity.ACTION_SELECT_AND_SAVE);
    }

    @OnClick(R.id.tvTime)
    void selectTime() {
        // The dialog's tag is stored as dating_date and its type as the dating_time slot. The
        // shown label joins day and text with a space.
        TimeSelectDialog dialog = new TimeSelectDialog(this, new TimeSelectDialog.OnTimeSelectedListener() {
            @Override
            public void onSelected(String day, String tag, String text, int type) {
                bean.setDating_date(tag);
                bean.setDating_time(type);
                mTime.setText(day + " " + text);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, including those meant for photoPicker.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                String image = data.getStringExtra("image");
                bean.setCover(image);

                showCover(image);
            } else if (requestCode == LocationActivity.REQUEST_CODE_LOCATION) {
                //地址选择结果
                bean.setLocation(data.getStringExtra("location"));
                // The coordinates arrive as strings and are stored unchanged. The location text is
                // both stored and displayed.
                bean.setLatitude(data.getStringExtra("latitude"));
                bean.setLongitude(data.getStringExtra("longitude"));
                mLocation.setText(data.getStringExtra("location"));
            } else if (photoPicker.isValidRequest(requestCode)) {
                photoPicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showCover(String path) {
        // A null or empty path clears the image instead of loading one.
        if (TextUtils.isEmpty(path)) {
            mImagePhoto.setImageDrawable(null);
        } else {
            ImageHelper.display(path, mImagePhoto);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one, showing a toast and
     * returning false. The title is written to the bean before the later checks run. The remark is
     * copied only after every check passes, and it may be empty.
     */
    private boolean checkInputs() {
        boolean result = false;

        // Only null counts as missing here; an empty cover string passes.
        if (bean.getCover() == null) {
            Toast.makeText(this, "请选择活动封面", Toast.LENGTH_SHORT).show();
            return result;
        }
        String title = mSubject.getText().toString();
        // A title made only of whitespace is rejected, but the stored title keeps its original,
        // untrimmed text.
        if (title.trim().length() == 0) {
            Toast.makeText(this, "请输入活动标题", Toast.LENGTH_SHORT).show();
            return result;
        }
        bean.setTitle(title);

        if (bean.getPeoples() <= 0) {
            Toast.makeText(this, "请选择活动人数", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (bean.getTarget() <= 0) {
            Toast.makeText(this, "请选择活动对象", Toast.LENGTH_SHORT).show();
            return result;
        }

        // Set either by selectTime or, for a theme, by createIntentFromTheme.
        if (bean.getDating_date() == null) {
            Toast.makeText(this, "请选择活动时间", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (bean.getLocation() == null || bean.getLocation().trim().length() == 0) {
            Toast.makeText(this, "请选择活动地点", Toast.LENGTH_SHORT).show();
            return result;
        }

        if (bean.getFees() <= 0) {
            Toast.makeText(this, "请选择费用", Toast.LENGTH_SHORT).show();
            return result;
        }


        bean.setRemark(mPostScript.getText().toString());

        result = true;
        return result;
    }

    @OnClick(R.id.tvOK)
    void requestApi() {
        // Nothing is sent unless checkInputs passes, and that call also copies the title and
        // remark into the bean.
        boolean checked = checkInputs();
        if (!checked) {
            return;
        }

        new PayDialog2(this, new PayDialog2.PayConfirmListener() {
            @Override
            public void onConfirm(int amount, int total, int method) {
                // The bail values are stored before any payment so publish sends them whichever
                // method is chosen.
                bean.setBail_amount(amount);
                bean.setBail_checkin(total);

                // Methods -1 and 0 publish at once, with 0 also calling UserActions.updateHeader.
                // Methods 1 and 2 publish only after their payment succeeds. Any other method does
                // nothing.
                switch (method) {
                    case -1:
                        publish();
                        break;

                    case 0:
                        UserActions.updateHeader();

                        publish();
                        break;

                    case 1:
                        //微信支付
                        weChatPayTask = new WeChatPayLauncher(SponsoreActivity.this, amount, new PayCallback() {
                            @Override
                            public void onPaySuccess(int amount) {
                                // The launcher stays subscribed until told, and a later payment
                                // would reach it again.
                                weChatPayTask.unregister();
                                MessageDialogs.showShortToast("支付成功");
                                UserActions.updateHeader();
                                publish();
                            }

                            @Override
                            public void onPayFailure() {
                                // Also unregistered on failure, so a second attempt creates a new
                                // launcher while the old one no longer listens.
                                weChatPayTask.unregister();
                                MessageDialogs.showShortToast("支付失败");
                            }
                        });
                        break;

                    case 2:
                        //支付宝
                        new AlipayRecharge(SponsoreActivity.this, amount, new PayCallback() {
                            @Override
                            public void onPaySuccess(int amount) {
                                MessageDialogs.showShortToast("支付成功");
                                UserActions.updateHeader();

                                publish();
                            }

                            @Override
                            public void onPayFailure() {
                                MessageDialogs.showShortToast("支付失败");
                            }
                        });
                        break;
                }
            }
        }).show();
    }


    /**
     * Numbers are sent as strings. The bail values are already in fen (PayDialog2 gives 20元 as
     * 2000), so they go as they are.
     */
    private void publish() {
        RequestParams params = new RequestParams();
        params.addParam("uid", CommonPrefs.getUserId());
        params.addParam("token", CommonPrefs.getBlankString());
        params.addParam("title", bean.getTitle());
        params.addParam("cover", bean.getCover());
        params.addParam("location", bean.getLocation());
        params.addParam("latitude", bean.getLatitude());
        params.addParam("longitude", bean.getLongitude());
        params.addParam("remark", bean.getRemark());
        params.addParam("dating_date", bean.getDating_date());
        params.addParam("dating_time", "" + bean.getDating_time());
        params.addParam("peoples", "" + bean.getPeoples());
        params.addParam("target", "" + bean.getTarget());
        params.addParam("fees", "" + bean.getFees());
        params.addParam("bail_amount", "" + bean.getBail_amount());
        params.addParam("bail_checkin", "" + bean.getBail_checkin());
        params.addParam("theme_id", String.valueOf(bean.getThemeId()));
        // circle_id comes from the intent rather than the bean, so it is sent on both the plain
        // and the themed path.
        params.addParam("circle_id", getIntent().getStringExtra(EXTRA_CIRCLE_ID));


        RequestConfig requestConfig = new RequestConfig(getBaseActivity());
        requestConfig.setLoadingText("正在发布");
        // The success handler ignores the response data and only shows a dialog.
        NetworkClient.post2(ApiUrls.apiUrl("dating/compose"), params, new NetworkResponseHandler(requestConfig) {
            @Override
            public void handleData(String data, String content) throws JSONException, JsonSyntaxException {
                MessageDialogs.showDialogWithTitle(SponsoreActivity.this.getBaseActivity(), "发布成功", new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClick2(MessageDialog dialog) {
                        dialog.dismiss();

                        // The result, the event and finish happen only when the user taps the
                        // dialog button, not when the request returns. The empty DatingPlaceholder
                        // event notifies EventBus subscribers that a new activity was published.
                        SponsoreActivity.this.setResult(RESULT_OK);
                        DatingPlaceholder placeholder = new DatingPlaceholder();
                        de.greenrobot.event.EventBus.getDefault().post(placeholder);

                        SponsoreActivity.this.getBaseActivity().finish();
                    }
                });
            }
        });
    }


}
