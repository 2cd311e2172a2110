/*
 * Process-wide state: onCreate builds a fresh user model and opens the private "zalnodex"
 * preferences, both exposed as statics, so they are valid only after the application object was
 * created. Activities report themselves through setCurrentActivity on resume.
 */
package com.zalnodex.main;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zalnodex.main.support.webservice.service.models.userModel;

/**
 * Holds the signed-in user, the saved preferences (the "token") and the build flavour.
 */
public class Application extends android.app.Application {
    // A new user carries the device language until sign-up replaces it.
    public static userModel userModel = new userModel();
    public static SharedPreferences sharedPreferences;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the instance made by the field initializer.
        userModel = new userModel();
        sharedPreferences = getSharedPreferences("zalnodex", MODE_PRIVATE);
    }

    /** The flavour comes from the "zalnodex.flavour" setting: "", "CHG" or "THG". */
    public static boolean isCHG() {
        // With the property unset, the default makes both checks false.
        return "CHG".equals(System.getProperty("zalnodex.flavour", ""));
    }

    public static boolean isTHG() {
        return "THG".equals(System.getProperty("zalnodex.flavour", ""));
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
