// Replacement for Android-PickerView (wheel pickers), written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the date picked when the time picker is confirmed.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
