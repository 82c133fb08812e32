// Replacement for Android-PickerView (wheel pickers), written for this app.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * Options picker with one to three linked wheels: the level 2 items depend on the level 1 pick,
 * level 3 on level 2. Item text is the item's toString(). 确定 reports the picked indices.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /** Two linked levels. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Three linked levels. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel1 = addWheel(row);
        if (items2 != null) {
            wheel2 = addWheel(row);
        }
        if (items2 != null && items3 != null) {
            wheel3 = addWheel(row);
        }
        fill(wheel1, items1, options.option1);
        refillLevel2(options.option2, options.option3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refillLevel2(current(wheel2), current(wheel3));
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refillLevel3(current(wheel3));
                }
            });
        }
    }

    private void refillLevel2(int select2, int select3) {
        if (wheel2 == null) {
            return;
        }
        fill(wheel2, childOf(items2, current(wheel1)), select2);
        refillLevel3(select3);
    }

    private void refillLevel3(int select3) {
        if (wheel3 == null) {
            return;
        }
        List<List<T>> group = childOf(items3, current(wheel1));
        fill(wheel3, childOf(group, current(wheel2)), select3);
    }

    private static <E> List<E> childOf(List<List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private static int current(NumberPicker wheel) {
        return wheel == null ? 0 : wheel.getValue();
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        String[] values;
        if (items.isEmpty()) {
            values = new String[]{""};
        } else {
            values = new String[items.size()];
            for (int i = 0; i < values.length; i++) {
                Object item = items.get(i);
                values[i] = item == null ? "" : item.toString();
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(select, values.length - 1)));
        wheel.setEnabled(!items.isEmpty());
    }

    @Override
    protected void returnData(View clickView) {
        options.optionsSelectListener.onOptionsSelect(current(wheel1), current(wheel2),
                current(wheel3), clickView);
    }
}
