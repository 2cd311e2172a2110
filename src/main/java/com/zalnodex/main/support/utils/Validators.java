/*
 * Stateless checks that all return false for null.
 */
package com.zalnodex.main.support.utils;

import android.util.Patterns;

/** Form checks. */
public class Validators {
    /** Non-null and not blank. */
    public static boolean checkLength(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** At least 6 characters. */
    public static boolean checkPassword(String s) {
        // Counts raw characters, so six spaces pass.
        return s != null && s.length() >= 6;
    }

    public static boolean checkEmail(String s) {
        // Trimming first means surrounding spaces do not fail Android's email pattern.
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s.trim()).matches();
    }
}
