/*
 * Education-level picker dialog. A NumberPicker over indices 0 to 4 displays EDUCATION_LEVELS, and
 * confirm turns the chosen index back into the level string for the listener. The constructor
 * wires the buttons through DialogConfig, and onCreate adds the picker to the center frame.
 * selectedIndex carries a preset chosen before creation into the picker.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;

public class EducationPickerDialog extends MessageDialog {

    NumberPicker picker;
    public static final String[] EDUCATION_LEVELS = {
            "高中", "专科", "本科", "硕士", "博士"
    };
    int minIndex = 0;
    int maxIndex = EDUCATION_LEVELS.length - 1;
    int selectedIndex = minIndex;
    private EducationSelectListener selectListener;
    public interface EducationSelectListener {
        void onSelect(String level);
    }

    public EducationPickerDialog(Context context, EducationSelectListener listener) {
        super(context);
        this.selectListener = listener;
        final DialogConfig config = new DialogConfig();
        config.title = "请选择学历";
        config.cancelText = AppUtils.getStringById(R.string.cancel);
        config.cancelListener = new ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                dialog.dismiss();
            }
        };
        config.confirmListener = new ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                // The picker value is an index into EDUCATION_LEVELS, because the range is 0 to
                // length - 1. For example, value 2 gives the third entry.
                String level = EDUCATION_LEVELS[picker.getValue()];
                selectListener.onSelect(level);
                dialog.dismiss();
            }
        };
        applyConfig(config);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout centerView = (FrameLayout) findViewById(R.id.flCenter);
        View pickerView = createPickerView(getContext());
        centerView.addView(pickerView);

    }

    protected View createPickerView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.uilib_my_year_picker_dialog_center,
                null);
        picker = (NumberPicker) view.findViewById(R.id.numberPicker);
        // The displayed values are set before the range; the array has five entries, matching the
        // 0 to 4 range set next.
        picker.setDisplayedValues(EDUCATION_LEVELS);
        picker.setMinValue(0);
        picker.setMaxValue(EDUCATION_LEVELS.length - 1);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setValue(selectedIndex);
        return view;
    }

    /**
     * Takes an index, not a level. It goes into the picker now if the picker is built, otherwise
     * when onCreate builds it.
     */
    public void setSelectedIndex(int s) {
        selectedIndex = s;
        if (picker != null) {
            picker.setValue(s);
        }
    }

    /**
     * Matches level against EDUCATION_LEVELS by exact string. An unknown level leaves the stored
     * index and an existing picker where they are.
     */
    public void setSelectedLevel(String level) {
        int s = -1;
        for (int i = 0; i < EDUCATION_LEVELS.length; i++) {
            if (EDUCATION_LEVELS[i].equals(level)) {
                s = i;
                break;
            }
        }
        if (s != -1) {
            selectedIndex = s;
        }
        if (picker != null && s != -1) {
            picker.setValue(s);
        }
    }

}
