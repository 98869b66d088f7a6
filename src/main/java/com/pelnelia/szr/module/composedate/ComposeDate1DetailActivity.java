/*
 * Lets the user pick from the person, target, fee, day and time groups and type a remark, writing
 * each choice into the ComposeBean held statically by ComposeDate0Activity. Selection listeners
 * and a text watcher update date, time and remark as the user taps or types. People, target and
 * fee are read from their groups only when the title bar's right action is pressed. That action
 * checks every required value and then opens ComposeDate2ConfirmActivity, which works on the same
 * bean.
 */
package com.pelnelia.szr.module.composedate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.BackTitleBarActivity;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.module.composedate.bean.ComposeBean;
import com.pelnelia.szr.uilibs.dialog.BaseDialog;
import com.pelnelia.szr.uilibs.dialog.DialogConfig;
import com.pelnelia.szr.uilibs.dialog.YearPickerDialog;
import com.pelnelia.szr.uilibs.title.BaseTitleBar;
import com.pelnelia.szr.utils.DateTimeUtils;
import com.pelnelia.szr.utils.InputUtils;
import com.pelnelia.szr.utils.ResourceUtils;
import com.pelnelia.szr.utils.UiHelper;

import java.util.Date;

/**
 * 发布约会二
 */
public class ComposeDate1DetailActivity extends BackTitleBarActivity {

    @Bind(R.id.titleBar)
    BaseTitleBar titleBar;
    @Bind(R.id.flowLayoutPerson)
    ChildCheckableFlowLayout flowLayoutPerson;
    @Bind(R.id.flowLayoutTarget)
    ChildCheckableFlowLayout flowLayoutTarget;
    @Bind(R.id.flowLayoutFee)
    ChildCheckableFlowLayout flowLayoutFee;
    @Bind(R.id.flowLayoutDate)
    ChildCheckableFlowLayout flowLayoutDate;
    @Bind(R.id.flowLayoutTime)
    ChildCheckableFlowLayout flowLayoutTime;
    @Bind(R.id.etExtra)
    EditText etExtra;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * This is the same instance as ComposeDate0Activity.composeBean, so choices made here reach
     * the next screen without being put in the Intent.
     */
    ComposeBean composeBean;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        setContentView(R.layout.compose_date_one_detail_activity);
        ButterKnife.bind(this);

        // A fresh bean is created only when the shared one is null. Otherwise the values already
        // in it are kept and added to.
        if (ComposeDate0Activity.composeBean == null) {
            ComposeDate0Activity.composeBean = new ComposeBean();
        }
        composeBean = ComposeDate0Activity.composeBean;

        InputUtils.showKeyboard(etExtra);

        // This runs after ButterKnife.bind, because linkFlowLayouts reads the bound layouts'
        // children.
        linkFlowLayouts(flowLayoutPerson, flowLayoutTarget, flowLayoutFee);
        populateWeekButtons(getBaseActivity(), flowLayoutDate);
        // Each day button carries its Date as its tag, set in populateWeekButtons, and the date
        // string is rebuilt from that tag. The year, month and day are joined by hyphens with no
        // zero padding, so month 3 and day 5 end the string as -3-5.
        flowLayoutDate.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View childView, int checkedIndex) {
                super.onSelected(childView, checkedIndex);

                Date date = (Date) childView.getTag();
                int year = DateTimeUtils.getYear(date);
                int month = DateTimeUtils.getMonth(date);
                int day = DateTimeUtils.getDayOfMonth(date);
                composeBean.setDating_date(year + "-" + month + "-" + day);
            }
        });

        // The specific-time button uses a layout with an arrow. Because addView appends it after
        // the layout's existing children, its index comes after theirs.
        final SzrRatioButton timeButton = new SzrRatioButton(getBaseActivity()) {
            @Override
            protected int getRootLayoutId() {
                return R.layout.szr_uilib_round_ratio_button_has_arraw;
            }
        };
        timeButton.setText("具体时间");
        flowLayoutTime.addView(timeButton);

        flowLayoutTime.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View childView, int checkedIndex) {
                super.onSelected(childView, checkedIndex);

                // Resetting to -1 first means any index outside 0 to 4 leaves the time unset until
                // the picker supplies an hour. Indices 0 to 4 store 24 to 28 and restore the
                // picker button's default label.
                composeBean.setDating_time(-1);
                switch (checkedIndex) {
                    case 0:
                        composeBean.setDating_time(24);
                        timeButton.setText("具体时间");
                        break;
                    case 1:
                        composeBean.setDating_time(25);
                        timeButton.setText("具体时间");
                        break;
                    case 2:
                        composeBean.setDating_time(26);
                        timeButton.setText("具体时间");
                        break;
                    case 3:
                        composeBean.setDating_time(27);
                        timeButton.setText("具体时间");
                        break;
                    case 4:
                        composeBean.setDating_time(28);
                        timeButton.setText("具体时间");
                        break;
                }
            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier slot and checks this button through the group before the
                // picker opens, so the group shows it as selected while the dialog is up.
                composeBean.setDating_time(-1);
                flowLayoutTime.getCheckDelegate().setCheckedIndex(flowLayoutTime.indexOfChild(timeButton));

                // The year picker is used for hours here, ranging from 0 to 23 and starting at 18.
                // The chosen value is stored unchanged as dating_time.
                YearPickerDialog.YearPickerOptions options = new YearPickerDialog.YearPickerOptions();
                options.maxYear = 23;
                options.minYear = 0;
                options.currentYear = 18;
                options.title = "请选择时间";
                new YearPickerDialog(getBaseActivity(),
                        options,
                        new YearPickerDialog.OnYearSelectedListener() {
                            @Override
                            public void onYearSelected(int hour) {
                                composeBean.setDating_time(hour);
                                timeButton.setText(hour + "点");
                                timeButton.setChecked(true);
                            }
                        }) {
                    @Override
                    public void applyConfig(DialogConfig config) {
                        // The dismiss listener is put into the config before it is passed on to
                        // super.applyConfig. If the dialog closes while dating_time is still -1,
                        // meaning no hour was picked, the button is unchecked again.
                        config.dismissListener = new BaseDialog.DismissListener() {
                            @Override
                            public void onDismiss2(BaseDialog dialog) {
                                if (composeBean.getDating_time() == -1) {
                                    timeButton.setChecked(false);
                                }
                            }
                        };

                        super.applyConfig(config);
                    }
                }.show();
            }
        });

        etExtra.addTextChangedListener(new InputUtils.TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The whole text is copied on every edit, so the bean holds the latest remark,
                // including an empty string after the field is cleared.
                composeBean.setRemark(s.toString());
            }
        });
    }

    /**
     * 人数联动：只选一人时才显示约会对象的第二项，选多人时才显示费用的第三项
     *
     * @param layout       人数的FlowLayout
     * @param targetLayout 约会对象的FlowLayout
     * @param feeLayout    费用的FlowLayout
     */
    public static void linkFlowLayouts(final ChildCheckableFlowLayout layout,
                                       final ChildCheckableFlowLayout targetLayout,
                                       final ChildCheckableFlowLayout feeLayout) {
        layout.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View childView, int checkedIndex) {
                super.onSelected(childView, checkedIndex);

                // Only index 0 in the person group shows the target group's second child. Any
                // other index hides it and unchecks it, so a hidden item cannot stay selected.
                // Index 1 or higher shows the fee group's third child, and a lower index hides and
                // unchecks it. targetLayout needs at least two children and feeLayout at least
                // three, because the getChildAt results are used without checks.
                if (checkedIndex == 0) {
                    targetLayout.getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    targetLayout.getChildAt(1).setVisibility(View.GONE);
                    targetLayout.getCheckDelegate().uncheck(1);
                }

                if (checkedIndex >= 1) {
                    feeLayout.getChildAt(2).setVisibility(View.VISIBLE);
                } else {
                    feeLayout.getChildAt(2).setVisibility(View.GONE);
                    feeLayout.getCheckDelegate().uncheck(2);
                }
            }
        });
    }

    /**
     * Adds seven buttons for today and the six days after it. Each shows month/day as its first
     * text and 周 plus a weekday character as its main text, and is tagged with its Date for the
     * date group's listener.
     */
    public static void populateWeekButtons(final Activity activity, final ChildCheckableFlowLayout layout) {
        long baseTime = DateTimeUtils.getTodayStartMillis();

        String[] weekDay = {"日", "一", "二", "三", "四", "五", "六",};

        for (int i = 0; i < 7; i++) {
            // Each date is the start of today plus i whole days, so i = 2 gives the start of today
            // plus twice getMillisPerDay.
            Date d = new Date(baseTime + i * DateTimeUtils.getMillisPerDay());
            // The result is used directly as an index into weekDay, which has seven entries, so it
            // must lie between 0 and 6.
            int dayOfWeek = DateTimeUtils.getWeekdayIndex(d);
            int month = DateTimeUtils.getMonth(d);
            int day = DateTimeUtils.getDayOfMonth(d);

            SzrRatioButton button = new SzrRatioButton(activity) {
                @Override
                protected void initView(Context context, AttributeSet attrs) {
                    super.initView(context, attrs);
                    roundLayout.setPadding(
                            ResourceUtils.dpToPx(getContext(), 12.0F),
                            ResourceUtils.dpToPx(getContext(), 10.0F),
                            ResourceUtils.dpToPx(getContext(), 12.0F),
                            ResourceUtils.dpToPx(getContext(), 10.0F));
                    roundLayout.getDelegate().setCornerRadius(15);

                    tvText.setPadding(getPaddingLeft(),
                            ResourceUtils.dpToPx(getContext(), 5.0F),
                            getPaddingRight(),
                            getPaddingBottom());

                    tvText.setTextSize(11);
                    tvText0.setTextSize(10);
                }
            };

            button.setText0(month + "/" + day);
            button.setText("周" + weekDay[dayOfWeek]);
            button.setTag(d);
            layout.addView(button);
        }
    }

    /**
     * Turns the person group's checked index into the people value sent with the compose request:
     * 0 gives 1, 1 gives 2, 2 gives 3, 3 gives 6 and 4 gives 100. An index of -1 or any other
     * value returns -1, which onTitleRightClick treats as missing.
     */
    public static int toPeoples(int checkedIndex) {
        int result = -1;
        switch (checkedIndex) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 6;
                break;
            case 4:
                result = 100;
                break;
        }
        return result;
    }

    @Override
    public void onTitleRightClick(View actionView) {
        super.onTitleRightClick(actionView);

        // People, target and fees are reset before being read back from the groups. A group with
        // nothing checked therefore leaves -1 rather than a value from an earlier press.
        composeBean.setPeoples(-1);
        {
            composeBean.setTarget(-1);
            composeBean.setFees(-1);
        }

        int peoples = flowLayoutPerson.getCheckDelegate().getCheckedIndex();
        composeBean.setPeoples(toPeoples(peoples));

        int target = flowLayoutTarget.getCheckDelegate().getCheckedIndex();
        // Target and fee indices 0 to 3 become values 1 to 4, so a fee index of 2 stores 3. An
        // unchecked group returns -1 and keeps the reset value.
        switch (target) {
            case 0:
                composeBean.setTarget(1);
                break;
            case 1:
                composeBean.setTarget(2);
                break;
            case 2:
                composeBean.setTarget(3);
                break;
            case 3:
                composeBean.setTarget(4);
                break;
        }

        int fee = flowLayoutFee.getCheckDelegate().getCheckedIndex();
        switch (fee) {
            case 0:
                composeBean.setFees(1);
                break;
            case 1:
                composeBean.setFees(2);
                break;
            case 2:
                composeBean.setFees(3);
                break;
            case 3:
                composeBean.setFees(4);
                break;
        }

        // All five values must be set before moving on. Date and time come from the listeners in
        // onViewCreated, and the date only has to be non-null and non-empty. The remark is not
        // required.
        if (composeBean.getPeoples() == -1
                || composeBean.getTarget() == -1
                || composeBean.getFees() == -1
                || TextUtils.isEmpty(composeBean.getDating_date())
                || composeBean.getDating_time() == -1) {
            UiHelper.showShortToast(ResourceUtils.getStringById(R.string.please_fill_info));
            return;
        }


        // No extras are passed, because the next screen reads the shared bean.
        Intent intent = new Intent(this, ComposeDate2ConfirmActivity.class);
        startActivity(intent);
    }
}
