package com.zalnodex.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The short sign-up form, shown when the launcher's intent carries the country ("Id") and phone ("Data"). */
@RunWith(RobolectricTestRunner.class)
public class CreateAccount2Test {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestEnv.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("zalnodex.flavour");
        TestEnv.stop();
    }

    private void launch(String phone) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Id", "EG").putExtra("Data", phone)).setup().get();
    }

    private <T extends View> T view(int id) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView().findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String error(int id) {
        CharSequence error = ((TextView) view(id)).getError();
        return error == null ? null : error.toString();
    }

    private void create() {
        view(R.id.create).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private void waitForHome() {
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(com.zalnodex.main.home.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void prefilledPhoneSignsUpAndOpensHome() {
        launch("1003334445");
        assertEquals("1003334445", ((TextView) view(R.id.phone)).getText().toString());
        assertEquals("20", ((CountryCodePicker) view(R.id.phoneCode)).getSelectedCountryCode());
        assertEquals(View.GONE, view(R.id.governorateLayout).getVisibility());
        // The test build is not debuggable, so the password fields are shown and sent.
        assertEquals(0, activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        assertEquals(View.VISIBLE, view(R.id.passwordLayout).getVisibility());
        type(R.id.firstName, "Hana");
        type(R.id.lastName, "Fathy");
        type(R.id.password, "secret12");
        type(R.id.confirmPassword, "secret12");
        create();
        waitForHome();
        assertEquals("201003334445", Application.userModel.phone);
        assertEquals("Hana", Application.userModel.first_name_ar);
        assertFalse(Application.userModel.IsCovidIsolation);
        assertEquals(Application.userModel.token, Application.sharedPreferences.getString("token", ""));
    }

    @Test
    public void bothEyesShowAndHideTheirPassword() {
        launch("1003334445");
        int[][] pairs = {{R.id.passwordVisibleButton, R.id.password}, {R.id.confirmPasswordVisibleButton, R.id.confirmPassword}};
        for (int[] pair : pairs) {
            ImageView eye = view(pair[0]);
            TextView field = view(pair[1]);
            assertEquals(0x81, field.getInputType());
            eye.performClick();
            assertEquals(0x90, field.getInputType());
            assertEquals(R.drawable.ic_baseline_visibility_24, shadowOf(eye.getDrawable()).getCreatedFromResId());
            eye.performClick();
            assertEquals(0x81, field.getInputType());
            assertEquals(R.drawable.ic_baseline_visibility_off_24, shadowOf(eye.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void governorateListForCHGWithOtherAsFreeText() {
        System.setProperty("zalnodex.flavour", "CHG");
        launch("1003334446");
        Spinner spinner = view(R.id.governorateSpinner);
        TestEnv.waitFor(() -> spinner.getCount() == 5);
        assertEquals(View.VISIBLE, view(R.id.governorateLayout).getVisibility());
        assertEquals("Cairo", spinner.getItemAtPosition(0));
        assertEquals(View.GONE, view(R.id.governorateOther).getVisibility());
        spinner.setSelection(4);
        TestEnv.waitFor(() -> view(R.id.governorateOther).getVisibility() == View.VISIBLE);
        type(R.id.firstName, "Hana");
        type(R.id.lastName, "Fathy");
        type(R.id.password, "secret12");
        type(R.id.confirmPassword, "secret12");
        create();
        assertEquals(activity.getString(R.string.enterYourGovernrate), error(R.id.governorateOther));
        type(R.id.governorateOther, "Luxor");
        create();
        waitForHome();
        assertEquals("Luxor", Application.userModel.GovernmentOther);
        assertEquals(5, Application.userModel.Fk_Government);
    }

    @Test
    public void checksMarkEachBadFieldAndSendNothing() {
        launch("");
        type(R.id.password, "secret12");
        type(R.id.confirmPassword, "secret13");
        create();
        assertEquals(activity.getString(R.string.enterFirstName), error(R.id.firstName));
        assertEquals(activity.getString(R.string.enterLastName), error(R.id.lastName));
        assertEquals(activity.getString(R.string.enterPhone), error(R.id.phone));
        assertEquals(activity.getString(R.string.passwordNotMatch), error(R.id.confirmPassword));
        assertNull(error(R.id.password));
        type(R.id.password, " ");
        create();
        assertEquals(activity.getString(R.string.password), error(R.id.password));
        // A phone number someone already uses is refused by the backend.
        launch("1001234567");
        type(R.id.firstName, "Hana");
        type(R.id.lastName, "Fathy");
        type(R.id.password, "secret12");
        type(R.id.confirmPassword, "secret12");
        create();
        TestEnv.waitFor(() -> "This phone number is already registered".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
