/*
 * Adds nothing to TextInputEditText; its single constructor is the two-argument one that layout
 * inflation calls, so code cannot create it from a context alone.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The plug-in's EditText, inflated from its layouts.
 */
public class FawryPluginCustomEditText extends TextInputEditText {
    public FawryPluginCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
