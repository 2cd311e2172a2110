/*
 * Walks the characters once and maps each digit by its offset from the zero of its block.
 */
package com.zalnodex.main.support.utils;

/** Turns Arabic-Indic and Eastern Arabic-Indic digits into Latin ones; other characters stay. */
public class ConvertArabicNumbers {
    public static String convert(String text) {
        if (text == null) {
            // Null passes through as null.
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= '\u0660' && c <= '\u0669') {
                chars[i] = (char) ('0' + (c - '\u0660'));
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                chars[i] = (char) ('0' + (c - '\u06F0'));
            }
        }
        return new String(chars);
    }
}
