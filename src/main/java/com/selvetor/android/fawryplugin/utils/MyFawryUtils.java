/*
 * Null-safe; matches must cover the whole string, so spaces, dashes or a country prefix fail.
 */
package com.selvetor.android.fawryplugin.utils;

public class MyFawryUtils {
    /** An Egyptian mobile number: 010, 011, 012 or 015 and 8 more digits. */
    public static boolean isValidMobileNumber(String mobile) {
        return mobile != null && mobile.matches("01[0125][0-9]{8}");
    }
}
