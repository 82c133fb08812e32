package com.dq.haoxuesheng.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts without a Context argument; {@link #init(Context)} must run at app start.
 */
public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) {
        // show needs this call first, since appContext is null until then.
        appContext = context;
    }

    public static void show(String text) {
        // A null text shows nothing. Each other call queues a new short toast.
        if (text == null) {
            return;
        }
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
