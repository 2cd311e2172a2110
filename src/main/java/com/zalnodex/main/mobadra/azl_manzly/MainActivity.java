/*
 * Sets up the controller layout with the isolation title and a working back arrow, then on first
 * creation puts either FollowUpDaily, given the record id, or the request wizard AzlManzlyMain
 * into R.id.fragment. On resume it registers itself with the Application as the current activity.
 */
package com.zalnodex.main.mobadra.azl_manzly;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dinnova.sharedlibrary.utils.views.CustomActivity;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.mobadra.azl_manzly.create.AzlManzlyMain;
import com.zalnodex.main.mobadra.azl_manzly.create.FollowUpDaily;

/**
 * Hosts home isolation. With the isolation record's int "Id" it opens that record's daily
 * follow-up; without it, the request wizard.
 */
public class MainActivity extends CustomActivity {

    @Override
    protected void onResume() {
        super.onResume();
        ((Application) getApplication()).setCurrentActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controller);
        ((TextView) findViewById(R.id.title)).setText(R.string.azl_title);
        // The toolbar arrow behaves like system back.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // A rebuilt activity gets its screens back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        if (getIntent().hasExtra("Id")) {
            // Only "Id" is passed on, copied into a new bundle as an int; any other extras are
            // dropped.
            Bundle bundle = new Bundle();
            // getIntExtra gives 0 when the extra holds a value that is not an int.
            bundle.putInt("Id", getIntent().getIntExtra("Id", 0));
            fragment = new FollowUpDaily();
            fragment.setArguments(bundle);
        } else {
            fragment = new AzlManzlyMain();
        }
        // This is the same container id in which AzlPlace looks up the wizard when rebuilt.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
    }
}
