package com.dq.haoxuesheng.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Screen navigation.
 */
public class JumperUtils {

    /**
     * Starts {@code to} for a result, with the given extras.
     */
    public static void JumpToForResult(Activity from, Class<?> to, Bundle extras, int requestCode) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivityForResult(intent, requestCode);
    }
}
