/*
 * AppCompatRadioButton subclass with no added behaviour; the two-argument constructor is the one
 * used when the button comes from a layout.
 */
package com.zalnodex.main.support.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** A radio button in the app's text style. */
public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
