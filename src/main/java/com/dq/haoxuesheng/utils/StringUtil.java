package com.dq.haoxuesheng.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * @return true if {@code s} contains {@code part}
     */
    public static boolean isBe(String s, String part) {
        // A null on either side gives false. An empty part matches any non-null s.
        return s != null && part != null && s.contains(part);
    }
}
