/*
 * Formats epoch milliseconds as day, short month, year and 24-hour time; Locale.US keeps month
 * names in English on every device.
 */
package com.selvetor.android.fawryplugin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /** e.g. "05 Mar 2024 14:30", in the device's time zone. */
    public static String convertTimeStampToFormattedDate(long timeStamp) {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date(timeStamp));
    }
}
