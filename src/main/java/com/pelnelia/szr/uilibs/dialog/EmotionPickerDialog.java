/*
 * Two-option status picker. The NumberPicker shows OPTIONS by index, and confirm reports the
 * chosen text together with a numeric type taken from the index. The constructor configures the
 * buttons through DialogConfig. onCreate adds the picker to the center frame, starting at
 * selectedIndex.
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

public class EmotionPickerDialog extends MessageDialog {

    NumberPicker picker;
    public static final String[] OPTIONS = {
            "保密","单身"
    };
    /**
     * The default is the second option, index 1.
     */
    int selectedIndex = 1;
    private EmotionSelectListener selectListener;
    public interface EmotionSelectListener {
        void onSelect(String txt, int type);
    }

    public EmotionPickerDialog(Context context, EmotionSelectListener listener) {
        super(context);
        this.selectListener = listener;
        final DialogConfig config = new DialogConfig();
        config.title = "情感状态";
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
                String level = OPTIONS[picker.getValue()];
                // type is 0 for index 0 and 1 for any other index. With two options this equals
                // the index; for example, index 1 gives the second text and type 1.
                selectListener.onSelect(level, picker.getValue() == 0 ? 0 : 1);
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
        picker.setDisplayedValues(OPTIONS);
        picker.setMinValue(0);
        picker.setMaxValue(OPTIONS.length - 1);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setValue(selectedIndex);
        return view;
    }

    /**
     * The index is stored for later creation and applied now if the picker already exists.
     */
    public void setSelectedIndex(int s) {
        selectedIndex = s;
        if (picker != null) {
            picker.setValue(s);
        }
    }

}
