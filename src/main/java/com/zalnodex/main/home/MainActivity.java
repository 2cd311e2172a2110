/*
 * Home screen on the shared controller layout: it sets the home title and hides the back arrow.
 */
package com.zalnodex.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dinnova.sharedlibrary.utils.views.CustomActivity;
import com.zalnodex.R;

/**
 * Home, reached after sign-up and after a booking (int extra "Id"); it shows its title. It is the
 * task's root, so it has no back arrow.
 */
public class MainActivity extends CustomActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and back views come from this layout, so it must be set before they are looked
        // up.
        setContentView(R.layout.controller);
        ((TextView) findViewById(R.id.title)).setText(R.string.homeTitle);
        findViewById(R.id.back).setVisibility(View.GONE);
    }
}
