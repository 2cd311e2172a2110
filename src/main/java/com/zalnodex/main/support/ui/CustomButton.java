/*
 * Subclass of AppCompatButton that adds no behaviour; both constructors only pass through, the
 * second for XML inflation.
 */
package com.zalnodex.main.support.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button in the app's text style. */
public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
