/*
 * Sign-up host: sets the shared controller layout with its top bar hidden, puts one of two sign-up
 * forms into R.id.fragment on first creation and hands it the whole set of intent extras as
 * arguments. On resume it registers itself with the Application, and openMain starts home and ends
 * this activity.
 */
package com.zalnodex.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dinnova.sharedlibrary.utils.views.CustomActivity;
import com.zalnodex.R;
import com.zalnodex.main.Application;

/**
 * The launcher: hosts sign-up in R.id.fragment. An intent carrying "Id" (the country's name code,
 * with "Data" the phone number) gets the short form CreateAccount2, any other gets CreateAccount.
 */
public class MainActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controller);
        // The forms carry their own back arrow and picture, so the bar above them is hidden.
        findViewById(R.id.top).setVisibility(View.GONE);
        // On recreation the fragment manager restores the form; a new replace would discard the
        // restored form and its input.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = getIntent().hasExtra("Id") ? new CreateAccount2() : new CreateAccount();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Application) getApplication()).setCurrentActivity(this);
    }

    /** Called by the forms once sign-up succeeded. */
    public void openMain() {
        // Finishing after starting home means back from home does not return to sign-up.
        startActivity(new Intent(this, com.zalnodex.main.home.MainActivity.class));
        finish();
    }
}
