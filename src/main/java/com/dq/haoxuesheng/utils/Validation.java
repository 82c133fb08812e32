package com.dq.haoxuesheng.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class Validation {
    /**
     * The whole string must match: 1 followed by exactly 10 digits. 13800000001 passes, while
     * 1390000 and 12345 fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * @return true if the text is neither null nor ""
     */
    public static boolean StrNotNull(String s) {
        // Whitespace-only text counts as not null.
        return s != null && s.length() > 0;
    }

    /**
     * @return true if the text is null or ""
     */
    public static boolean StrisNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @return true for an 11-digit mainland mobile number starting with 1
     */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }
}
