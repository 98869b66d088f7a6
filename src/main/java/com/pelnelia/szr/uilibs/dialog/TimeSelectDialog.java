/*
 * Dialog with two NumberPickers for choosing an activity slot: one of the next dayCount days from
 * today, and either an hour or a period entry. Confirm reports the chosen day label, its date
 * string, the time label and the time entry's int value, then dismisses. onCreate builds the day
 * list and then the time list. Whenever the day selection moves onto or off today, the time list
 * is rebuilt, because today's list omits hours already passed; each rebuild resets the time choice
 * to its first entry.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeSelectDialog extends MessageDialog {
    public interface OnTimeSelectedListener {
        void onSelected(String dayName, String day, String timeName, int hour);
    }

    NumberPicker dayPicker;
    NumberPicker timePicker;
    private OnTimeSelectedListener listener;
    /**
     * With 14, day indices run from 0 to 13, and index 0 is today.
     */
    private final int dayCount = 14;//从今天起的n天
    List<PopupMenuItem> timeOptions;
    List<PopupMenuItem> dayOptions;
    /**
     * Start empty so they are never null; onCreate and setupDismissListener replace them with
     * arrays parallel to the option lists.
     */
    String[] dayLabels = new String[]{};
    String[] timeLabels = new String[]{};

    public TimeSelectDialog(Context context, OnTimeSelectedListener listener) {
        super(context);
        this.listener = listener;
        DialogConfig config = new DialogConfig();
        config.title = "活动日期";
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
                // Each picker's value serves as an index into both its label array and its option
                // list, which are built from the same list and stay in step.
                TimeSelectDialog.this.listener.onSelected(
                        dayLabels[dayPicker.getValue()],
                        dayOptions.get(dayPicker.getValue()).getStringValue(),
                        timeLabels[timePicker.getValue()],
                        timeOptions.get(timePicker.getValue()).getIntValue()
                );
                dialog.dismiss();
            }
        };
        applyConfig(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.flCenter)).addView(createContentView(getContext()));
        // Runs after createContentView has assigned the pickers; the time picker is filled last
        // because setupDismissListener reads the day picker's value, here 0 for today.
        dayOptions = buildDayOptions(dayCount);
        dayLabels = toLabels(dayOptions);
        dayPicker.setMaxValue(dayLabels.length - 1);
        dayPicker.setMinValue(0);
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setValue(0);
        setupDismissListener();
    }

    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sponsore_time_select, null);
        dayPicker = (NumberPicker) view.findViewById(R.id.dayPicker);
        timePicker = (NumberPicker) view.findViewById(R.id.timePicker);

        //切换到今天或离开今天的时候，需要重新构造一下小时选择控件
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Example: moving from index 0 (today) to 1 rebuilds the full 0–23 hour list,
                // while moving from 1 to 2 leaves the time list and its selection alone.
                String oldSelDate = dayOptions.get(oldVal).getStringValue();
                String newSelDate = dayOptions.get(newVal).getStringValue();
                String todayDate = formatDate(Calendar.getInstance());
                if (TextUtils.equals(oldSelDate, todayDate)
                        || TextUtils.equals(newSelDate, todayDate)) {
                    setupDismissListener();
                }
            }
        });

        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);
        timePicker.setFocusable(true);
        timePicker.setFocusableInTouchMode(true);
        return view;
    }

    private void setupDismissListener() {
        timeOptions = buildTimeOptions(TextUtils.equals(dayOptions.get(dayPicker.getValue())
                .getStringValue(), formatDate(Calendar.getInstance())));
        timeLabels = toLabels(timeOptions);
        // Clearing the old labels before changing the range keeps the picker from pairing the
        // previous, possibly shorter, label array with the new max value.
        timePicker.setDisplayedValues(null);
        timePicker.setMaxValue(timeLabels.length - 1);
        timePicker.setMinValue(0);
        timePicker.setDisplayedValues(timeLabels);
        timePicker.setValue(0);
    }

    private String[] toLabels(List<PopupMenuItem> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getLabel();
        }
        return labels;
    }

    private List<PopupMenuItem> buildTimeOptions(boolean isTodaySelected) {
        List<PopupMenuItem> items = new ArrayList<>();
        boolean buildMorning = true;
        boolean buildNoon = true;
        boolean buildAfternoon = true;
        boolean buildNight = true;

        //选择今天时，已经过去的小时和时段不再返回
        int currentHour = 0;
        // For today, the hour list starts at the current hour, and each period entry survives only
        // while its cut-off hour has not passed.
        if (isTodaySelected) {
            currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            buildMorning = currentHour <= 11;
            buildNoon = currentHour <= 12;
            buildAfternoon = currentHour <= 18;
            buildNight = currentHour <= 23;
        }
        // Example at 15:xx today: hours 15–23 (nine entries), the entry valued 24, then only the
        // period entries valued 27 and 28, twelve items in all.
        for (int i = currentHour; i < 24; i++) {
            items.add(new PopupMenuItem(i + "点", i));
        }
        // Non-hour entries take values 24 to 28, above any hour 0–23, so a caller can tell them
        // apart by value.
        items.add(new PopupMenuItem("不限", 24));
        if (buildMorning) {
            items.add(new PopupMenuItem("上午", 25));
        }

        if (buildNoon) {
            items.add(new PopupMenuItem("中午", 26));
        }

        if (buildAfternoon) {
            items.add(new PopupMenuItem("下午", 27));
        }

        if (buildNight) {
            items.add(new PopupMenuItem("晚上", 28));
        }
        return items;
    }

    private List<PopupMenuItem> buildDayOptions(int length) {
        List<PopupMenuItem> items = new ArrayList<>();
        String[] weekdayNames = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] options = new String[length];
        for (int i = 0; i < length; i++) {
            // A fresh Calendar for each day, advanced by i days; add rolls across the ends of
            // months and years.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            // Calendar.MONTH is zero-based, hence the +1; DAY_OF_WEEK starts at SUNDAY = 1, so
            // subtracting 1 indexes the seven weekday names starting with Sunday's.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            String dateLabel = String.format(Locale.US, "%d月%d号(%s)", month, day
                    , weekdayNames[weekday - 1]);
            items.add(new PopupMenuItem(dateLabel, formatDate(calendar)));
        }
        return items;
    }

    /**
     * Joins year, one-based month and day with hyphens and no zero padding; the day options and
     * every check for today use this method, so their strings compare equal for the same day.
     */
    private String formatDate(Calendar calendar) {
        return String.format(Locale.US, "%s-%s-%s", calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
