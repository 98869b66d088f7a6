/*
 * Height picker dialog in centimetres. The NumberPicker works on zero-based indices whose labels
 * read "<n>cm". The code converts between index and height by adding or subtracting MIN_HEIGHT.
 * Confirm reports the height, onCreate builds the picker into the center frame, and selectedHeight
 * holds a preset until then.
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

public class HeightPickerDialog extends MessageDialog {

    public static final int MIN_HEIGHT = 145;
    public static final int MAX_HEIGHT = 200;
    int selectedHeight = 175;

    NumberPicker picker;
    private HeightSelectListener selectListener;

    public interface HeightSelectListener {
        void onSelect(int height);
    }

    public HeightPickerDialog(Context context, HeightSelectListener listener) {
        super(context);

        this.selectListener = listener;
        final DialogConfig config = new DialogConfig();
        config.title = "请设置身高";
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
                // Converts the index back to a height; for example, index 30 becomes 175.
                selectListener.onSelect(picker.getValue() + MIN_HEIGHT);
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
        // 56 entries cover 145 through 200 inclusive (200 - 145 + 1). Label i is i + 145 followed
        // by "cm".
        String[] array = new String[56];
        for (int i = 0; i < array.length; i++) {
            array[i] = (i + MIN_HEIGHT) + "cm";
        }
        picker.setDisplayedValues(array);
        picker.setMaxValue(array.length - 1);
        picker.setMinValue(0);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        // Converts the height to an index; for example, the default 175 becomes 30.
        picker.setValue(selectedHeight - MIN_HEIGHT);
        return view;
    }


    /**
     * Takes a height in cm, not an index.
     */
    public void setSelectedHeight(int s) {
        selectedHeight = s;
        if (picker != null) {
            picker.setValue(s - MIN_HEIGHT);
        }
    }


}
