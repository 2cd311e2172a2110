/*
 * Adds nothing to TextInputLayout; its one constructor is the two-argument form used by layout
 * inflation, so it cannot be made from just a context.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The plug-in's TextInputLayout, inflated from its layouts.
 */
public class FawryPluginCustomTextInputLayout extends TextInputLayout {
    public FawryPluginCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
