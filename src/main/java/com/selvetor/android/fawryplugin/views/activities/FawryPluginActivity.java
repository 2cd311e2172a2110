/*
 * Single activity that shows one step fragment at a time in its container. A fragment-lifecycle
 * callback fires whenever a BaseFragment resumes; it records that fragment as currentStep and
 * rebuilds the app bar from it. Every step therefore drives the title, the up arrow and the extra
 * menu item, whether it was shown by a replace or by popping the back stack, without calling the
 * activity. Both back paths ask currentStep before leaving.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.utils.UiUtils;

/**
 * Hosts the plug-in's steps, starting with CustomerDataFragment. The app bar follows the step
 * shown: its title, its second action button and whether back works.
 */
public class FawryPluginActivity extends AppCompatActivity {
    private static final int SECOND_ACTION_ID = 1;
    private BaseFragment currentStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fawry_plugin_activity);
        // false limits the callback to fragments in this activity's own manager, not their child
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof BaseFragment)
                    showStep((BaseFragment) f);
            }
        }, false);
        // On a restore the fragment manager recreates the shown step itself, so adding the first
        // step again would stack a duplicate.
        if (savedInstanceState == null)
            UiUtils.addFragmentToActivity(this, new CustomerDataFragment(), false, false, "customer_data_fragment_tag");
    }

    private void showStep(BaseFragment step) {
        currentStep = step;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(step.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(step.enableAppBarBackButton());
        }
        // Makes the framework call onCreateOptionsMenu again so the menu matches the step just
        // shown.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Built afresh on each invalidation; a step whose label is null gets no extra item.
        if (currentStep != null && currentStep.getSecondActionButtonLabel() != null)
            menu.add(Menu.NONE, SECOND_ACTION_ID, Menu.NONE, currentStep.getSecondActionButtonLabel())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == SECOND_ACTION_ID) {
            Runnable runnable = currentStep.getSecondActionButtonRunnable();
            if (runnable != null)
                runnable.run();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes straight to the default back handling, not this class's
            // onBackPressed, so only enableAppBarBackButton decides it.
            if (currentStep == null || currentStep.enableAppBarBackButton())
                super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back leaves a step only when it allows it; back on the first step closes the plug-in. */
    @Override
    public void onBackPressed() {
        if (currentStep == null || currentStep.enablePhysicalBackButton())
            super.onBackPressed();
    }
}
