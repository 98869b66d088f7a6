/*
 * Two-option switch picker. OPTIONS index 0 means disabled and index 1 means enabled. toIndex and
 * isEnabledAt convert between that index and a boolean in each direction. The constructor wires
 * confirm to report the boolean. onCreate adds the picker to the center frame, and selectedIndex
 * holds a preset until the picker exists.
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

public class PhotoPermissionDialog extends MessageDialog {

    NumberPicker picker;
    public static final String[] OPTIONS = {
            "关闭","开放"
    };
    int selectedIndex = 0;
    private PhotoPermissionListener selectListener;
    public interface PhotoPermissionListener {
        void onSelect(boolean type);
    }

    public PhotoPermissionDialog(Context context, PhotoPermissionListener listener) {
        super(context);
        this.selectListener = listener;
        final DialogConfig config = new DialogConfig();
        config.title = "照片权限";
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
                // Value 0 reports false and value 1 reports true.
                selectListener.onSelect(isEnabledAt(picker.getValue()));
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
     * true selects index 1 and false selects index 0; the index is applied at once if the picker
     * is built.
     */
    public void setPermissionEnabled(boolean enabled) {
        selectedIndex = toIndex(enabled);
        if (picker != null) {
            picker.setValue(selectedIndex);
        }
    }

    private int toIndex(boolean enabled) {
        return enabled ? 1 : 0;
    }

    /**
     * Any index other than 0 counts as enabled.
     */
    private boolean isEnabledAt(int index) {
        return index != 0;
    }

}
