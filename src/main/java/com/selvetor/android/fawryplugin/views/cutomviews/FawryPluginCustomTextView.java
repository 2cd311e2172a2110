/*
 * Adds nothing to AppCompatTextView; it declares only the constructor layout inflation needs, so a
 * context alone cannot build it.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The plug-in's TextView, inflated from its layouts.
 */
public class FawryPluginCustomTextView extends AppCompatTextView {
    public FawryPluginCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
