/*
 * Adds nothing to AppCompatButton; it has only the constructor that layout inflation uses, so it
 * cannot be built from a context alone.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The plug-in's Button, inflated from its layouts.
 */
public class FawryPluginCustomButton extends AppCompatButton {
    public FawryPluginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
