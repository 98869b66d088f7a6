/*
 * Year picker dialog. The constructor builds a DialogConfig whose confirm button reads the
 * NumberPicker value and passes it to the listener. onCreate inflates the picker into the base
 * layout's center frame. selectedYear is kept apart from the picker: a year set before onCreate is
 * applied when the picker is built, and one set afterwards goes straight into the picker.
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

public class BirthYearPickerDialog extends MessageDialog {
    public static final int MIN_YEAR = 1960;
    public static final int MAX_YEAR = 2010;
    int selectedYear = 1990;

    NumberPicker picker;
    private BirthYearSelectListener selectListener;

    public interface BirthYearSelectListener {
        void onSelect(int year);
    }

    public BirthYearPickerDialog(Context context, BirthYearSelectListener listener) {
        super(context);
        this.selectListener = listener;
        final DialogConfig config = new DialogConfig();
        config.title = "请选择年份";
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
                // This relies on picker having been built in onCreate, which runs before the
                // buttons can be pressed. The value may be MAX_YEAR + 1, the extra entry that the
                // formatter shows as a text label rather than a year.
                selectListener.onSelect(picker.getValue());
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
        // The range runs one past MAX_YEAR. 1960 to 2011 gives 52 entries, and the last one is
        // rendered as text by the formatter below.
        picker.setMaxValue(MAX_YEAR + 1);
        picker.setMinValue(MIN_YEAR);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (value == MAX_YEAR + 1) {
                    return "保密";
                }
                return value + "";
            }
        });
        // Applies whatever setSelectedYear stored before creation; the default is 1990.
        picker.setValue(selectedYear);
        return view;
    }

    public void setSelectedYear(int year) {
        selectedYear = year;
        if (picker != null) {
            picker.setValue(year);
        }
    }
}
