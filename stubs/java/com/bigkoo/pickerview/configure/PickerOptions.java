// Replacement for Android-PickerView (wheel pickers), written for this app.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Settings collected by the picker builders and read by the picker views.
 */
public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public String textContentTitle = "";
    public int textSizeTitle = 18;
    public boolean cancelable = true;

    /** Shown time wheels: year, month, day, hour, minute, second (only the first three are used). */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /** Labels after the year, month, day, hour, minute, second values. */
    public String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;

    public int option1;
    public int option2;
    public int option3;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
