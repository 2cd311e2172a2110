/*
 * AppCompatEditText subclass with no added behaviour; the two-argument constructor is the one used
 * when the field comes from a layout.
 */
package com.zalnodex.main.support.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field in the app's text style. */
public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
