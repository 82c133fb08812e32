// Replacement for Android-PickerView (wheel pickers), written for this app.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Date picker: year, month and day wheels (those chosen by setType), kept within the range and
 * starting at the set date. 确定 reports the picked day.
 */
public class TimePickerView extends BasePickerView {

    private final Calendar start;
    private final Calendar end;
    private final Calendar picked;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate;
        end = options.endDate;
        picked = (Calendar) options.date.clone();
    }

    @Override
    protected void addWheels(LinearLayout row) {
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int year = yearWheel != null ? yearWheel.getValue() : picked.get(Calendar.YEAR);
                int month = monthWheel != null ? monthWheel.getValue() : picked.get(Calendar.MONTH) + 1;
                int day = dayWheel != null ? dayWheel.getValue() : picked.get(Calendar.DAY_OF_MONTH);
                picked.set(Calendar.DAY_OF_MONTH, 1);
                picked.set(Calendar.YEAR, year);
                picked.set(Calendar.MONTH, month - 1);
                picked.set(Calendar.DAY_OF_MONTH,
                        Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                update();
            }
        };
        boolean[] type = options.type;
        if (type[0]) {
            yearWheel = wheel(row, 0, changed);
        }
        if (type[1]) {
            monthWheel = wheel(row, 1, changed);
        }
        if (type[2]) {
            dayWheel = wheel(row, 2, changed);
        }
        update();
    }

    private NumberPicker wheel(LinearLayout row, int labelIndex,
                               NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = addWheel(row);
        wheel.setWrapSelectorWheel(false);
        final String label = options.labels[labelIndex];
        if (label.length() > 0) {
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
        }
        wheel.setOnValueChangedListener(listener);
        return wheel;
    }

    /** Keeps the picked day within the range and sets the wheels' bounds and values. */
    private void update() {
        if (picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        }
        if (picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
        int year = picked.get(Calendar.YEAR);
        int month = picked.get(Calendar.MONTH) + 1;
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH) + 1;
        int endMonth = end.get(Calendar.MONTH) + 1;
        int monthMin = year == startYear ? startMonth : 1;
        int monthMax = year == endYear ? endMonth : 12;
        int dayMin = year == startYear && month == startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = picked.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            dayMax = Math.min(dayMax, end.get(Calendar.DAY_OF_MONTH));
        }
        setWheel(yearWheel, startYear, endYear, year);
        setWheel(monthWheel, monthMin, monthMax, month);
        setWheel(dayWheel, dayMin, dayMax, picked.get(Calendar.DAY_OF_MONTH));
    }

    private static void setWheel(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setDisplayedValues(null);
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(value);
    }

    @Override
    protected void returnData(View clickView) {
        options.timeSelectListener.onTimeSelect(picked.getTime(), clickView);
    }
}
