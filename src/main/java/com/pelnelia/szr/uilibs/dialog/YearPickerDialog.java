/*
 * Dialog around a single NumberPicker whose values are the years themselves, from minYear to
 * maxYear. Confirming passes picker.getValue() straight to OnYearSelectedListener and then
 * dismisses. The options set the range, the preselected year, the title and an optional label
 * formatter. The picker exists only once onCreate has inflated it.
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

public class YearPickerDialog extends MessageDialog {

    public interface OnYearSelectedListener {
        void onYearSelected(int year);
    }

    NumberPicker picker;
    private OnYearSelectedListener listener;
    private YearPickerOptions options;

    public YearPickerDialog(Context context, YearPickerOptions options
            , OnYearSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.options = options;
        DialogConfig config = new DialogConfig();
        config.title = options.title;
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
                YearPickerDialog.this.listener.onYearSelected(picker.getValue());
                dialog.dismiss();
            }
        };

        applyConfig(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.flCenter)).addView(createContentView(getContext()));
    }

    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.uilib_my_year_picker_dialog_center, null);
        picker = (NumberPicker) view.findViewById(R.id.numberPicker);
        picker.setMaxValue(options.maxYear);
        picker.setMinValue(options.minYear);
        if (options.formatter != null) {
            // Labels are indexed from 0 while values start at minYear, so entry i shows year
            // minYear + i; for example, the range 1960–2010 needs 51 labels.
            String[] values = new String[options.maxYear - options.minYear + 1];
            for (int i = 0; i < options.maxYear - options.minYear + 1; i++) {
                values[i] = options.formatter.format(options.minYear + i);
            }
            picker.setDisplayedValues(values);
        }
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setValue(options.currentYear);
        return view;
    }

    /**
     * Returns the currently selected year; picker is null before onCreate.
     */
    public int setupDismissListener() {
        return picker.getValue();
    }

    /**
     * Before onCreate there is no picker, so the call is ignored, and currentYear in the options
     * decides the initial value.
     */
    public void setSelectedYear(int year) {
        if (picker != null) {
            picker.setValue(year);
        }
    }

    public static class YearPickerOptions {
        public int maxYear = 2010;
        public int minYear = 1960;
        public int currentYear = 1990;
        /**
         * When null, the picker shows plain year numbers.
         */
        public NumberPicker.Formatter formatter;
        public String title = "";
    }
}
