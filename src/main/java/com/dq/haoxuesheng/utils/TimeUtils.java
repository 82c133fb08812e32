package com.dq.haoxuesheng.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time display.
 */
public class TimeUtils {

    /**
     * @param millis time in milliseconds
     * @return the time as "yyyy-MM-dd HH:mm"
     */
    public static String format(long millis) {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe. The device time
        // zone applies: 0 gives "1970-01-01 08:00" at UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
