/*
 * Drives the launcher's sign-up fragment under Robolectric against the backend server. Helpers
 * find views inside the fragment held in R.id.fragment, type text, and click with a looper idle so
 * that posted work runs. They also answer the date picker, the permission request and the image
 * picker. Each test launches a fresh MainActivity, with no extras for the long form or with "Id"
 * and "Data" for the short form, and checks errors, toasts, the saved user and the home activity
 * that follows.
 */
package com.zalnodex.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.google.firebase.auth.PhoneAuthProvider;
import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.utils.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

/** Sign-up from the launcher: CreateAccount without extras, CreateAccount2 with "Id" (country) and "Data" (phone). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Replaced by every launch(), so a test that relaunches works on the newest activity only.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        TestEnv.start();
    }

    @After
    public void tearDown() {
        // The flavour property is a JVM-wide setting, so it is cleared here to keep the CHG tests
        // from changing later tests.
        System.clearProperty("zalnodex.flavour");
        TestEnv.stop();
    }

    private void launch(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Extras come in key/value pairs, for example ("Id", "EG", "Data", "1003334445"). An odd
        // count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        // requireView() throws if the fragment has no view yet, so this is only used after
        // setup().
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((TextView) view(id)).getError();
        return error == null ? null : error.toString();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs what the click posted, so its toasts, errors and fragment changes are
        // visible to the next assertion.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void fill(String email, String password, String phone) {
        type(R.id.firstName, "Lina");
        type(R.id.lastName, "Samir");
        // A null email leaves the field as launched, which the short form relies on because it is
        // used with a null email.
        if (email != null) type(R.id.email, email);
        type(R.id.password, password);
        ((CountryCodePicker) view(R.id.phoneCode)).setCountryForNameCode("EG");
        type(R.id.phone, phone);
    }

    /** Opens the birth-date picker and accepts the date it offers. */
    private DatePickerDialog pickDate() {
        click(R.id.datePicker);
        // The dialog is looked up by the "birthDay" tag the fragment shows it with, and its OK
        // button accepts the date it offers.
        DatePickerDialog dialog = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("birthDay");
        dialog.getDialog().findViewById(R.id.mdtp_ok).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return dialog;
    }

    /** Taps the picture, grants the storage request when asked, and answers the picker with the file. */
    private void pickPicture(File file) {
        // Read before the click, because the grant below changes the answer. When the permission
        // is already held, no request is expected and the picker opens straight away.
        boolean asks = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        click(R.id.logo);
        if (asks) {
            ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ask.requestedPermissions);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The result is delivered through the shadow as the picker's reply, carrying the file's
        // URI as data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File png() throws Exception {
        File file = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 PNG is enough for a readable image, and the file is then uploaded with the
            // form.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picasso hands results over after a delay on its own looper, so the clock is moved on. */
    private boolean shows(ImageView logo, boolean camera) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        // True when the logo shows the camera drawable exactly when camera is true. A loaded
        // picture is not created from a resource id, so it counts as not the camera.
        return logo.getDrawable() != null && (shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.camera) == camera;
    }

    private void waitForHome() {
        TestEnv.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The picker's intent has no component and may still be queued from pickPicture, so it is
        // skipped once.
        if (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity(); // the picker
        assertEquals(com.zalnodex.main.home.MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored token must match the user the server returned, which shows the sign-up
        // persisted the session.
        assertEquals(Application.userModel.token, Application.sharedPreferences.getString("token", ""));
    }

    @Test
    public void registerPostsTheFormWithPictureAndOpensHome() throws Exception {
        launch();
        fill("lina@example.com", "secret12", "1005556667");
        pickDate();
        click(R.id.male);
        type(R.id.codeCoupon, "FRIEND");
        click(R.id.termsAndCondtion);
        pickPicture(png());
        // Only the code sent to the phone lets the sign-up go on.
        click(R.id.register);
        // Register is refused with an error on the code field before any code has been sent.
        assertEquals(activity.getString(R.string.errorData), error(R.id.confirmCode));
        click(R.id.sendCode);
        TestEnv.waitFor(() -> "We have sent you a confirmation code".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.confirmCode, "12345");
        click(R.id.register);
        assertFalse(activity.isFinishing());
        // lastSentCode() gives the code the phone provider last sent, which is the only one
        // accepted.
        type(R.id.confirmCode, PhoneAuthProvider.lastSentCode());
        click(R.id.register);
        waitForHome();
        assertEquals("Lina", Application.userModel.first_name_en);
        // The country code 20 of EG is put before the local number: "20" + "1005556667".
        assertEquals("201005556667", Application.userModel.phone);
        // Choosing R.id.male is saved as id_gender 1.
        assertEquals(1, Application.userModel.id_gender);
        assertTrue(Application.userModel.image, Application.userModel.image.endsWith("/me.png"));
    }

    @Test
    public void profileDataPrefillsTheForm() {
        launch("Data", "{\"email\":\"nour@example.com\",\"first_name\":\"Nour\",\"last_name\":\"Adel\",\"id\":\"42\"}");
        assertEquals("nour@example.com", text(R.id.email));
        assertEquals("Nour", text(R.id.firstName));
        assertEquals("Adel", text(R.id.lastName));
    }

    @Test
    public void birthDatePickerStopsTenYearsBack() {
        launch();
        DatePickerDialog dialog = pickDate();
        Calendar max = Calendar.getInstance();
        // The limit is today minus ten years. Only its year is compared, because the day can shift
        // near month ends.
        max.add(Calendar.YEAR, -10);
        assertEquals(max.get(Calendar.YEAR), dialog.getMaxDate().get(Calendar.YEAR));
        // Today is offered first, and the picker moves it back to the limit.
        assertEquals(max.get(Calendar.YEAR) + "/" + (max.get(Calendar.MONTH) + 1) + "/" + max.get(Calendar.DAY_OF_MONTH), text(R.id.dateText));
    }

    @Test
    public void termsTextOpensTheTermsPageAndBackLeaves() {
        launch();
        assertEquals("I agree to the terms and conditions", text(R.id.termsAndCondtion));
        click(R.id.checkBoxText);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.app-host.example/Home/Terms", page.getStringExtra("Data"));
        click(R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureIsPreviewedAndAFailedPreviewShowsTheCamera() throws Exception {
        launch();
        // A refused permission is not asked for again.
        click(R.id.logo);
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object is still the last one, so the denial produced no new request.
        assertSame(ask, shadowOf(activity).getLastRequestedPermission());
        // A fresh launch starts without the permission, so pickPicture takes its ask-and-grant
        // path.
        launch();
        ImageView logo = view(R.id.logo);
        pickPicture(png());
        TestEnv.waitFor(() -> shows(logo, false));
        // A file that does not exist fails to load, and the preview falls back to the camera
        // drawable.
        pickPicture(new File(activity.getCacheDir(), "gone.png"));
        TestEnv.waitFor(() -> shows(logo, true));
    }

    @Test
    public void sendCodeChecksThePhoneThenSendsTheCode() {
        launch();
        click(R.id.sendCode);
        assertEquals(activity.getString(R.string.errorData), ShadowToast.getTextOfLatestToast());
        fill("lina@example.com", "", "1001234567");
        click(R.id.sendCode);
        // The number 1001234567 is already held by a seed user, so the server refuses it.
        TestEnv.waitFor(() -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.phone, "1005556667");
        click(R.id.sendCode);
        TestEnv.waitFor(() -> "We have sent you a confirmation code".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerMarksEachBadFieldAndNeedsTheTerms() {
        launch();
        click(R.id.register);
        String bad = activity.getString(R.string.errorData);
        assertEquals(bad, ShadowToast.getTextOfLatestToast());
        // An empty form marks all six fields with the same errorData message.
        for (int id : new int[]{R.id.firstName, R.id.lastName, R.id.email, R.id.password, R.id.phone, R.id.dateText}) {
            assertEquals(bad, error(id));
        }
        launch();
        // The email without a domain and the five-character password are rejected, while the
        // filled names are not.
        fill("lina@", "12345", "1005556667");
        click(R.id.register);
        assertNull(error(R.id.firstName));
        assertEquals(bad, error(R.id.password));
        assertEquals(bad, error(R.id.email));
        // Every field right but the terms unchecked: only the toast.
        launch();
        // The toast from the earlier launch is cleared, so the assertion below only sees a toast
        // from this register.
        ShadowToast.reset();
        fill("lina@example.com", "secret12", "1005556667");
        pickDate();
        click(R.id.register);
        assertEquals(bad, ShadowToast.getTextOfLatestToast());
        assertNull(error(R.id.password));
    }

    @Test
    public void shortFormWithPrefilledPhoneSignsUpAndOpensHome() {
        launch("Id", "EG", "Data", "1003334445");
        assertEquals("1003334445", text(R.id.phone));
        // "Id" = "EG" selects Egypt in the picker, which reports the dialling code 20.
        assertEquals("20", ((CountryCodePicker) view(R.id.phoneCode)).getSelectedCountryCode());
        // The governorate block only appears for the CHG flavour.
        assertEquals(View.GONE, view(R.id.governorateLayout).getVisibility());
        // The test build is not debuggable, so the password fields are shown and checked.
        assertEquals(0, activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        assertEquals(View.VISIBLE, view(R.id.passwordLayout).getVisibility());
        fill(null, "secret12", "1003334445");
        type(R.id.confirmPassword, "secret12");
        click(R.id.create);
        waitForHome();
        assertEquals("201003334445", Application.userModel.phone);
        assertFalse(Application.userModel.IsCovidIsolation);
    }

    @Test
    public void debuggableBuildHidesAndSkipsThePasswords() {
        // Setting the flag on the application before launch makes the fragment hide the password
        // fields and create the account without them.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        launch("Id", "EG", "Data", "1003334447");
        assertEquals(View.GONE, view(R.id.passwordLayout).getVisibility());
        fill(null, "", "1003334447");
        click(R.id.create);
        waitForHome();
        assertTrue(Application.userModel.IsCovidIsolation);
    }

    @Test
    public void shortFormEyesShowAndHideTheirPassword() {
        launch("Id", "EG", "Data", "1003334445");
        for (int[] pair : new int[][]{{R.id.passwordVisibleButton, R.id.password}, {R.id.confirmPasswordVisibleButton, R.id.confirmPassword}}) {
            ImageView eye = view(pair[0]);
            TextView field = view(pair[1]);
            // The field starts at input type 0x81. One eye tap switches it to 0x90 with the
            // visibility icon, and a second tap brings back 0x81.
            assertEquals(0x81, field.getInputType());
            eye.performClick();
            assertEquals(0x90, field.getInputType());
            assertEquals(R.drawable.ic_baseline_visibility_24, shadowOf(eye.getDrawable()).getCreatedFromResId());
            eye.performClick();
            assertEquals(0x81, field.getInputType());
        }
    }

    @Test
    public void shortFormGovernorateListForCHGWithOtherAsFreeText() {
        System.setProperty("zalnodex.flavour", "CHG");
        launch("Id", "EG", "Data", "1003334446");
        Spinner spinner = view(R.id.governorateSpinner);
        // The governorate list arrives from the server, so the test waits until the spinner holds
        // all 5 entries.
        TestEnv.waitFor(() -> spinner.getCount() == 5);
        assertEquals(View.GONE, view(R.id.governorateOther).getVisibility());
        // Index 4 is the last entry, and choosing it shows the free-text field for another
        // governorate.
        spinner.setSelection(4);
        TestEnv.waitFor(() -> view(R.id.governorateOther).getVisibility() == View.VISIBLE);
        fill(null, "secret12", "1003334446");
        type(R.id.confirmPassword, "secret12");
        click(R.id.create);
        assertEquals(activity.getString(R.string.enterYourGovernrate), error(R.id.governorateOther));
        type(R.id.governorateOther, "Luxor");
        click(R.id.create);
        waitForHome();
        assertEquals("Luxor", Application.userModel.GovernmentOther);
        // Selecting index 4 is saved as Fk_Government 5, together with the typed text.
        assertEquals(5, Application.userModel.Fk_Government);
    }

    @Test
    public void shortFormForCHGNeedsTheGovernorateList() {
        System.setProperty("zalnodex.flavour", "CHG");
        // Stopping the server before launch makes the governorate request fail, which shows a
        // toast. tearDown's later stop() then finds no server.
        TestEnv.stop();
        launch("Id", "EG", "Data", "1003334446");
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        fill(null, "secret12", "1003334446");
        type(R.id.confirmPassword, "secret12");
        click(R.id.create);
        // With no list loaded, create only toasts the governorate message.
        assertEquals(activity.getString(R.string.enterYourGovernrate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortFormChecksMarkEachBadField() {
        launch("Id", "EG", "Data", "");
        // A password of a single space is rejected like an empty one.
        type(R.id.password, " ");
        type(R.id.confirmPassword, "secret13");
        click(R.id.create);
        assertEquals(activity.getString(R.string.enterFirstName), error(R.id.firstName));
        assertEquals(activity.getString(R.string.enterLastName), error(R.id.lastName));
        assertEquals(activity.getString(R.string.enterPhone), error(R.id.phone));
        assertEquals(activity.getString(R.string.password), error(R.id.password));
        assertEquals(activity.getString(R.string.passwordNotMatch), error(R.id.confirmPassword));
        // No activity was started, so nothing got past the checks.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
