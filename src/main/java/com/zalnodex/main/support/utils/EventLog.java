/*
 * newBooking writes one info-level line under the EventLog tag, holding the booking id, total
 * price, sub-category and payment way.
 */
package com.zalnodex.main.support.utils;

import android.content.Context;
import android.util.Log;

/** Records app events in the device log (no analytics service is used). */
public class EventLog {
    public static void newBooking(Context context, double total_price, String subCategory, String paymentWay, int id) {
        Log.i("EventLog", "new booking id=" + id + " total_price=" + total_price
                + " sub_category=" + subCategory + " payment_way=" + paymentWay);
    }
}
