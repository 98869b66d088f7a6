/*
 * Two-item picker dialog. The NumberPicker shows the genders array by index. Confirm maps index 0
 * to the first string and any other index to the second, then calls the listener. The constructor
 * wires the buttons through DialogConfig, and onCreate adds the picker to the center frame.
 * selectedIndex carries a preset into the picker when it is built.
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

public class GenderPickerDialog extends MessageDialog {

    NumberPicker picker;
    private String[] genders = {
            "男", "女"
    };
    int selectedIndex = 0;
    private GenderSelectListener selectListener;

    public interface GenderSelectListener {
        void onSelect(String txt);
    }

    public GenderPickerDialog(Context context, GenderSelectListener listener) {
        super(context);
        this.selectListener = listener;
        final DialogConfig config = new DialogConfig();
        config.title = "请选择性别";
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
                // The same two strings as the genders array are written out here, so any change to
                // that array has to be repeated here.
                String gender = picker.getValue() == 0 ? "男" : "女";
                selectListener.onSelect(gender);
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
        picker.setDisplayedValues(genders);
        picker.setMinValue(0);
        picker.setMaxValue(genders.length - 1);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setValue(selectedIndex);
        return view;
    }

    public void setSelectedIndex(int s) {
        selectedIndex = s;
        if (picker != null) {
            picker.setValue(s);
        }
    }

    /**
     * Finds gender by exact match against genders. Only a match moves a picker that is already
     * built.
     */
    public void setSelectedGender(String gender) {
        int s = -1;
        for (int i = 0; i < genders.length; i++) {
            if (genders[i].equals(gender)) {
                s = i;
                break;
            }
        }
        selectedIndex = s;
        if (picker != null && s != -1) {
            picker.setValue(s);
        }
    }

}
