/*
 * Runs one activity by hand and prints what its screen shows. It starts the backend server and
 * signs in the seed user unless the launcher is chosen. It then builds the intent from the
 * "extras" property and sets the activity up. The main looper is pumped for 1.5 s, the texts of
 * the shown views are printed, and the server is stopped.
 */
package com.zalnodex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): starts the backend stand-in, launches an activity under Robolectric with
 * the extras given on the command line, and prints the texts that its screen shows.
 * -Dactivity=CLASS (default the launcher), -Dextras="key=value,key=int:1". Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        TestEnv.start();
        String name = System.getProperty("activity", "com.zalnodex.auth.MainActivity");
        // Only screens other than the launcher get a signed-in user, so the launcher opens as for
        // a new visitor.
        if (!name.equals("com.zalnodex.auth.MainActivity")) {
            TestEnv.signIn();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // For example "Id=EG,id_doctor=int:1" gives the string extra Id = "EG" and the int extra
        // id_doctor = 1. The split limit of 2 keeps any later '=' in the value. Entries without
        // '=' are skipped, and a non-numeric "int:" value throws NumberFormatException.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[1].startsWith("int:")) intent.putExtra(pair[0], Integer.parseInt(pair[1].substring(4)));
            else intent.putExtra(pair[0], pair[1]);
        }
        // setup() drives the activity through create, start and resume. asSubclass throws
        // ClassCastException when the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // The condition only turns true once the clock passes end, so waitFor keeps idling the
        // looper for about 1.5 s and lets server replies land. This stays under its 10 s failure
        // limit.
        long end = System.currentTimeMillis() + 1500;
        TestEnv.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== " + activity.getClass().getName() + " shows:");
        print(activity.getWindow().getDecorView());
        TestEnv.stop();
    }

    /**
     * Walks the view tree depth first. A view that is not shown returns before the recursion, so
     * its whole subtree is skipped. A TextView prints its text, or its hint only when the text is
     * empty and a hint is set.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  (hint) " + text.getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
