/*
 * First wizard page: collects single status, age and height, and writes them into the inherited
 * registerBean. The single-or-secret choice comes from a checkable flow layout. Age and height
 * each open a number picker dialog through one shared click listener. Age is stored as a birth
 * year, which is the current year minus the chosen age.
 */
package com.pelnelia.szr.module.startyueba;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.CheckableGroup;
import com.pelnelia.szr.module.common.ui.ChildCheckableFlowLayout;
import com.pelnelia.szr.module.common.ui.OptionButton;
import com.pelnelia.szr.module.common.ui.SzrRatioButton;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.YearPickerDialog;
import com.pelnelia.szr.utils.DateTimeUtils;

public class StartYueBaFragmentOne extends StartYueBaFragmentBase {

    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.flowLayoutSingle)
    ChildCheckableFlowLayout flowLayoutSingle;

    @Bind(R.id.srbSingle)
    SzrRatioButton srbSingle;
    @Bind(R.id.srbSecret)
    SzrRatioButton srbSecret;

    @Bind(R.id.btnAge)
    OptionButton btnAge;
    @Bind(R.id.btnHeight)
    OptionButton btnHeight;
    @Bind(R.id.tvMsg)
    TextView tvMsg;

    public StartYueBaFragmentOne() {
        // Sets the inherited preload flag to false for this page.
        preload = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_yue_ba_fragment_one;
    }

    @Override
    protected void initData() {
        // Maps the selected child to the bean's single value: srbSingle gives "1" and srbSecret
        // gives "0". Any other id leaves the value unchanged.
        flowLayoutSingle.getCheckDelegate().setOnSelectListener(new CheckableGroup.SimpleSelectListener() {
            @Override
            public void onSelected(View view, int position) {
                super.onSelected(view, position);
                switch (view.getId()) {
                    case R.id.srbSingle:
                        registerBean.setSingle("1");
                        break;
                    case R.id.srbSecret:
                        registerBean.setSingle("0");
                        break;
                }
            }
        });

        // Both buttons share one listener, which dispatches on the clicked view's id.
        btnAge.setOnClickListener(clickListener);
        btnHeight.setOnClickListener(clickListener);

        imgIcon.setImageResource(R.mipmap.start_yue_ba_avatar1);
        tvMsg.setText("欢迎来到约吧，约吧是一个真实的线下发起平台，我叫小美，今年24岁，身高162，你呢？么么哒 ~");
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnAge:
                    final YearPickerDialog.YearPickerOptions options = new YearPickerDialog.YearPickerOptions();
                    // The picker range is in ages. With current year Y, the ages run from Y minus
                    // 2006 up to Y minus 1970, which corresponds to birth years 1970 through 2006.
                    // The dialog starts at 24.
                    options.maxYear = DateTimeUtils.getCurrentYear() - 1970;
                    options.minYear = DateTimeUtils.getCurrentYear() - 2006;
                    options.currentYear = 24;
                    options.title = "请选择年龄";
                    new YearPickerDialog(getActivity(), options, new YearPickerDialog.OnYearSelectedListener() {
                        @Override
                        public void onYearSelected(int year) {
                            btnAge.setText(year + "岁");
                            // The picked value is an age. An age of 30 is stored as the current
                            // year minus 30.
                            registerBean.setBirthday(String.valueOf(DateTimeUtils.getCurrentYear() - year));
                        }
                    }).show();
                    break;
                case R.id.btnHeight:
                    final YearPickerDialog.YearPickerOptions heightOption = new YearPickerDialog.YearPickerOptions();
                    // Heights range from 145 to 200 with 175 preselected. The formatter adds "cm"
                    // only to the values displayed in the picker.
                    heightOption.maxYear = 200;
                    heightOption.minYear = 145;
                    heightOption.currentYear = 175;
                    heightOption.title = "请选择身高";
                    heightOption.formatter = new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {
                            return value + "cm";
                        }
                    };
                    new YearPickerDialog(getActivity(), heightOption, new YearPickerDialog.OnYearSelectedListener() {
                        @Override
                        public void onYearSelected(int heightCm) {
                            btnHeight.setText(heightCm + "cm");
                            // Stores the bare number as a string, for example "170", without the
                            // unit.
                            registerBean.setHeight(String.valueOf(heightCm));
                        }
                    }).show();
                    break;
            }
        }
    };
}
