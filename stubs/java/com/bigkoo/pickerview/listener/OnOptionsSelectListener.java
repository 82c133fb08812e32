// Replacement for Android-PickerView (wheel pickers), written for this app.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told the indices picked on each level when the options picker is confirmed.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
