/*
 * First step of composing a date: the user picks a category, writes an introduction, sets a
 * location and may add a cover, and each input is copied at once into the static ComposeBean.
 * onViewCreated creates the bean and wires the listeners only when the cached header allows
 * posting; otherwise a blocking notice closes the screen. The shared click listener starts the
 * cover and location pickers, whose results come back through onActivityResult, and toggles
 * between picked and manual location entry. The title bar's right button checks the required
 * fields and opens ComposeDate1DetailActivity, and finish clears the bean.
 */
package com.pelnelia.szr.module.composedate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.CommonPrefs;
import com.pelnelia.szr.module.common.bean.HeaderBean;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.module.composedate.bean.ComposeBean;
import com.pelnelia.szr.module.location.LocationActivity;
import com.pelnelia.szr.module.selectcover.SelectCoverActivity;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.AppUtils;
import com.pelnelia.szr.utils.ImageHelper;
import com.pelnelia.szr.utils.InputUtils;
import com.pelnelia.szr.utils.MessageDialogs;

/**
 * 发布约会第一步,选择分类,填写基本信息
 */
public class ComposeDate0Activity extends BackTitleBarActivity {
    /**
     * Draft of the date being composed, kept in a static field rather than passed in the Intent
     * that starts the next step. It is set in onViewCreated and reset to null by finish.
     */
    public static ComposeBean composeBean;
    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.srbMovie)
    SzrRatioButton srbMovie;
    @Bind(R.id.srbFood)
    SzrRatioButton srbFood;
    @Bind(R.id.srbLeisure)
    SzrRatioButton srbLeisure;
    @Bind(R.id.srbSport)
    SzrRatioButton srbSport;
    @Bind(R.id.srbOutside)
    SzrRatioButton srbOutside;
    @Bind(R.id.srbOther)
    SzrRatioButton srbOther;
    @Bind(R.id.flowLayoutType)
    ChildCheckableFlowLayout flowLayoutType;
    @Bind(R.id.tvSelectCover)
    TextView tvSelectCover;
    @Bind(R.id.tvDelete)
    TextView tvDelete;
    @Bind(R.id.tvReslect)
    TextView tvReslect;
    @Bind(R.id.layoutOperateCover)
    LinearLayout layoutOperateCover;
    @Bind(R.id.imgCover)
    ImageView imgCover;
    @Bind(R.id.etIntroduceDate)
    EditText etIntroduceDate;
    @Bind(R.id.tvSelectLocation)
    TextView tvSelectLocation;
    @Bind(R.id.etLocation)
    EditText etLocation;
    @Bind(R.id.tvLocation)
    TextView tvLocation;
    /**
     * True while the location shows as picked text in tvLocation, false while etLocation takes
     * typed input. setLocationMode changes it together with the views' visibility, and it decides
     * what tapping tvSelectLocation does.
     */
    private boolean useLocationPicker = true;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up every bound view in
        // it.
        setContentView(R.layout.compose_date_zero_activity);
        ButterKnife.bind(this);
        HeaderBean headerBean = CommonPrefs.getLastHeader();
        // Without the cached header there is no permission status to check, so the screen closes
        // before composeBean is created or any listener is set.
        if (headerBean == null) {
            finish();
            return;
        }

        // A fresh draft is made for each visit, and the cover image and its controls stay hidden
        // until a cover is chosen.
        composeBean = new ComposeBean();
        layoutOperateCover.setVisibility(View.GONE);
        imgCover.setVisibility(View.GONE);
        //判断用户能不能发布约会
        int status = headerBean.getIs_dating_post();
        // Only status 1 allows posting. Any other value shows a notice: -3, -2 and -1 each have
        // their own text, and every other value gets a general one.
        if (status != 1) {
            DialogConfig dialogConfig;
            MessageDialog.ButtonClickListener clickListener = new MessageDialog
                    .ButtonClickListener() {
                @Override
                public void onClick2(MessageDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            };
            switch (status) {
                case -3:
                    dialogConfig = MessageDialogs.buildNoticeDialog("您发布活动的权限暂时被管理员封禁",
                            clickListener);
                    break;
                case -2:
                    dialogConfig = MessageDialogs.buildNoticeDialog("您这周发布活动的数量已经达到上限",
                            clickListener);
                    break;
                case -1:
                    dialogConfig = MessageDialogs.buildNoticeDialog("您的约吧信用不够，暂时不能发布活动",
                            clickListener);
                    break;
                default:
                    dialogConfig = MessageDialogs.buildNoticeDialog("您暂时不能发布活动",
                            clickListener);
                    break;
            }
            // The dialog is not cancelable, so only its button, which dismisses it and finishes
            // the activity, closes it. The return below leaves no listeners wired.
            dialogConfig.cancelable = false;
            MessageDialog dialog = new MessageDialog(getBaseActivity());
            dialog.applyConfig(dialogConfig);
            dialog.show();

            return;
        }


        // clickListener is a field initialized with the instance, so it already exists here even
        // though it is declared further down.
        tvSelectCover.setOnClickListener(clickListener);
        tvDelete.setOnClickListener(clickListener);
        tvReslect.setOnClickListener(clickListener);
        tvSelectLocation.setOnClickListener(clickListener);
        tvLocation.setOnClickListener(clickListener);

        flowLayoutType.getCheckDelegate().setOnSelectListener(new CheckableGroup
                .SimpleSelectListener() {
            @Override
            public void onSelected(View checkable, int checkedIndex) {
                super.onSelected(checkable, checkedIndex);
                // Indexes start at 0, so storing index + 1 keeps 0 free to mean no type. For
                // example, the third chip, index 2, stores 3.
                composeBean.setType(checkedIndex + 1);
            }
        });
        etLocation.addTextChangedListener(new InputUtils.TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                InputUtils.handleTextChanged(etLocation, s);

                // Typed text has no coordinates, so latitude and longitude from an earlier map
                // pick are cleared to keep the bean consistent.
                composeBean.setLocation(s.toString());
                composeBean.setLatitude("");
                composeBean.setLongitude("");
            }
        });
        etIntroduceDate.addTextChangedListener(new InputUtils.TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                InputUtils.handleTextChanged(etIntroduceDate, s);
                composeBean.setTitle(s.toString());
            }
        });
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        // Type, title and location are required, while the cover is not checked. A type of 0 means
        // no chip was chosen.
        if (composeBean.getType() == 0 ||
                TextUtils.isEmpty(composeBean.getTitle()) ||
                TextUtils.isEmpty(composeBean.getLocation())) {
            MessageDialogs.showShortToast(AppUtils.getStringById(R.string.please_fill_info));
            return;
        }

        startActivity(new Intent(getBaseActivity(), ComposeDate1DetailActivity.class));
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so the static draft does not outlive this screen. This also
        // runs on the early-exit paths in onViewCreated.
        composeBean = null;
    }

    /**
     * Picker mode shows tvLocation and labels the toggle for switching to manual entry. Manual
     * mode shows etLocation and labels the toggle for map marking.
     */
    private void setLocationMode(boolean useLocationPicker) {
        this.useLocationPicker = useLocationPicker;
        if (useLocationPicker) {
            tvLocation.setVisibility(View.VISIBLE);
            etLocation.setVisibility(View.GONE);
            tvSelectLocation.setText("手动输入");
        } else {
            tvSelectLocation.setText("地图标注");
            tvLocation.setVisibility(View.GONE);
            etLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the cover request and REQUEST_CODE_LOCATION the location request. On RESULT_OK,
        // data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            // A returned cover replaces the select prompt with the image and its delete and
            // reselect controls.
            if (requestCode == 123) {
                String image = data.getStringExtra("image");
                composeBean.setCover(image);
                imgCover.setVisibility(View.VISIBLE);
                ImageHelper.display(image, imgCover);

                tvSelectCover.setVisibility(View.GONE);
                layoutOperateCover.setVisibility(View.VISIBLE);
            } else if (requestCode == LocationActivity.REQUEST_CODE_LOCATION) {
                // The result is written to tvLocation, not etLocation, so etLocation's watcher
                // does not fire and clear the coordinates set below.
                setLocationMode(true);
                tvLocation.setText(data.getStringExtra("location"));
                composeBean.setLocation(data.getStringExtra("location"));
                composeBean.setLatitude(data.getStringExtra("latitude"));
                composeBean.setLongitude(data.getStringExtra("longitude"));
            }
        }
    }

    /**
     * Handles each tappable view wired in onViewCreated, chosen by its id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tvSelectCover:
                // Choosing and re-choosing a cover share request 123, so onActivityResult treats
                // both the same.
                case R.id.tvReslect: {
                    startActivityForResult(new Intent(getBaseActivity(), SelectCoverActivity.class),
                            123);
                    break;
                }
                case R.id.tvDelete: {
                    // Undoes a chosen cover and returns the cover views to how onViewCreated left
                    // them.
                    imgCover.setVisibility(View.GONE);
                    composeBean.setCover(null);
                    tvSelectCover.setVisibility(View.VISIBLE);
                    layoutOperateCover.setVisibility(View.GONE);
                    break;
                }
                case R.id.tvSelectLocation: {
                    // Going from picker to manual, the bean takes whatever etLocation holds and
                    // loses its coordinates, matching the field about to be shown, and then the
                    // keyboard opens on it. Going from manual, the map picker starts, and its
                    // result switches the mode back.
                    if (useLocationPicker) {
                        composeBean.setLocation(etLocation.getText().toString());
                        composeBean.setLatitude("");
                        composeBean.setLongitude("");
                        setLocationMode(false);
                        InputUtils.showSoftInput(etLocation, getBaseActivity());
                    } else {
                        LocationActivity.start(getBaseActivity(), 0.0, 0.0,
                                LocationActivity.ACTION_SELECT_AND_SAVE);
                    }
                    break;
                }
                case R.id.tvLocation: {
                    // Tapping the shown location reopens the map picker with the same arguments as
                    // the toggle uses.
                    LocationActivity.start(getBaseActivity(), 0.0, 0.0,
                            LocationActivity.ACTION_SELECT_AND_SAVE);
                    break;
                }
            }
        }
    };
}
