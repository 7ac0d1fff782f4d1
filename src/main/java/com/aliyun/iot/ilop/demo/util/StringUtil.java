package com.aliyun.iot.ilop.demo.util;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True for null or "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
