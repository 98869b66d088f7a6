/*
 * Second sign-up step: collects education, occupation and hobbies through dialogs, and writes each
 * answer both to its button label and to the shared registerBean. initData attaches one listener
 * to all three buttons and fills in a fixed sample avatar and message. The listener switches on
 * the clicked view id to open the matching dialog. Each registerBean setter fires that bean's
 * change listener, so whoever set it hears every edit.
 */
package com.pelnelia.szr.module.startyueba;

import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelia.szr.R;
import com.pelnelia.szr.module.common.ui.OptionButton;
import com.pelnelia.szr.module.datinguserinfo.UserInfoSimpleEditActivity;
import com.pelnelia.szr.uilibs.ResizeRelativeLayout;
import com.pelnelia.szr.uilibs.component.DebouncedClickListener;
import com.pelnelia.szr.uilibs.dialog.MessageDialog;
import com.pelnelia.szr.uilibs.dialog.TextInputDialog;
import com.pelnelia.szr.uilibs.dialog.YearPickerDialog;
import com.pelnelia.szr.utils.InputUtils;

public class StartYueBaFramgentTwo extends StartYueBaFragmentBase {
    @Bind(R.id.imgIcon)
    RoundedImageView imgIcon;
    @Bind(R.id.btnEducation)
    OptionButton btnEducation;
    @Bind(R.id.btnOccupation)
    OptionButton btnOccupation;
    @Bind(R.id.layoutResize)
    ResizeRelativeLayout layoutResize;
    @Bind(R.id.btnDescription)
    OptionButton btnDescription;
    @Bind(R.id.tvMsg)
    TextView tvMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.start_yue_ba_fragment_two;
    }

    /**
     * Shared by all three option buttons; the view id decides which dialog opens.
     */
    private DebouncedClickListener optionClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btnEducation: {
                    final YearPickerDialog.YearPickerOptions options = new YearPickerDialog.YearPickerOptions();
                    // The year picker is used as a list of indices from 0 to 4, starting at 2, and
                    // the formatter turns each index into an education label.
                    options.maxYear = 4;
                    options.minYear = 0;
                    options.currentYear = 2;
                    options.title = "请选择学历";
                    options.formatter = new NumberPicker.Formatter() {
                        @Override
                        public String format(int value) {
                            // An index past the end of educationLevels shows as an empty label
                            // instead of throwing.
                            return UserInfoSimpleEditActivity.educationLevels.length > value ? UserInfoSimpleEditActivity.educationLevels[value] : "";
                        }
                    };
                    YearPickerDialog dialog = new YearPickerDialog(getActivity(), options, new YearPickerDialog.OnYearSelectedListener() {
                        @Override
                        public void onYearSelected(int year) {
                            // The label and the stored value come from the same index: picking
                            // index 2 shows educationLevels[2] and stores "3".
                            btnEducation.setText(options.formatter.format(year));
                            // Education levels are stored 1-based
                            registerBean.setEducation("" + (year + 1));
                        }
                    });
                    dialog.show();
                    break;
                }
                case R.id.btnOccupation: {
                    TextInputDialog.TextInputOptions textOptions = new TextInputDialog.TextInputOptions();
                    textOptions.title = "请输入您的职业";
                    // Prefills the current job, so reopening the dialog edits the previous answer.
                    textOptions.initialText = registerBean.getJob();
                    TextInputDialog textDialog = new TextInputDialog(getActivity(), textOptions, new TextInputDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(String text, MessageDialog dialog) {
                            // Empty input keeps the old job and label, but the dialog still
                            // closes.
                            if (!TextUtils.isEmpty(text)) {
                                btnOccupation.setText(text);
                                registerBean.setJob(text);
                            }
                            dialog.dismiss();
                        }
                    });
                    textDialog.show();
                    // The limit of 8 is passed to InputUtils.setMaxLength after show(), on
                    // whatever setupDismissListener returns.
                    InputUtils.setMaxLength(textDialog.setupDismissListener(), 8);
                    break;
                }
                // Unlike the cases above, this case has no braces; its local names compile only
                // because the occupation case keeps its variables of the same names inside braces.
                case R.id.btnDescription:
                    TextInputDialog.TextInputOptions textOptions = new TextInputDialog.TextInputOptions();
                    textOptions.title = "请输入您的兴趣爱好";
                    textOptions.initialText = registerBean.getIntroduce();
                    TextInputDialog textDialog = new TextInputDialog(getActivity(), textOptions, new TextInputDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(String text, MessageDialog dialog) {
                            if (!TextUtils.isEmpty(text)) {
                                btnDescription.setText(text);
                                registerBean.setIntroduce(text);
                            }
                            dialog.dismiss();
                        }
                    });
                    textDialog.show();
                    // Hobbies get a limit of 30, against 8 for occupation.
                    InputUtils.setMaxLength(textDialog.setupDismissListener(), 30);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // The buttons do nothing until these listeners are attached.
        btnEducation.setOnClickListener(optionClickListener);
        btnOccupation.setOnClickListener(optionClickListener);
        btnDescription.setOnClickListener(optionClickListener);
        // The sample avatar and message are fixed and do not depend on registerBean.
        imgIcon.setImageResource(R.mipmap.start_yue_ba_avatar2);
        tvMsg.setText("我本科毕业，现在做运营，平时喜欢爬山、去图书馆、偶尔去健身房瑜伽，你大概是个怎样的人呢？");
    }
}
