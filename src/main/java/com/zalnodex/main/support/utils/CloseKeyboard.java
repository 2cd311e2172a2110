/*
 * A static wrapper with no state; ChatQuestion.send calls it before starting its request.
 */
package com.zalnodex.main.support.utils;

import android.app.Activity;

import com.dinnova.sharedlibrary.utils.QuickActions;

/** Hides the soft keyboard of an activity, through the shared library's helper. */
public class CloseKeyboard {
    public static void Action(Activity activity) {
        QuickActions.closeKeyboard(activity);
    }
}
