/*
 * Base of each step. The defaults give the generic title, no extra action, and both back buttons
 * enabled. FawryPluginActivity reads these methods only when the step resumes, so an override that
 * changes its answer later shows the change on the next resume.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selvetor.android.fawryplugin.R;

/**
 * A step of the plug-in. FawryPluginActivity reads these methods for its app bar each time a step
 * is shown: the title, an optional second action (label and what it runs) and which back buttons
 * work.
 */
public abstract class BaseFragment extends Fragment {

    /** Steps look up their views here; the base has nothing to set up. */
    public void initUi(View view) {
    }

    public String getTitle() {
        return getString(R.string.fawry_plugin_title);
    }

    /** null: no second action button. */
    public String getSecondActionButtonLabel() {
        return null;
    }

    /**
     * FawryPluginActivity runs this when the extra item is tapped; null makes the tap do nothing.
     */
    public Runnable getSecondActionButtonRunnable() {
        return null;
    }

    public boolean enableAppBarBackButton() {
        return true;
    }

    public boolean enablePhysicalBackButton() {
        return true;
    }
}
