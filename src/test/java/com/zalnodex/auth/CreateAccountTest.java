package com.zalnodex.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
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
import java.util.Calendar;

/** The full sign-up form, as the launcher shows it without an "Id" extra. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        TestEnv.start();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private void launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private void fill(String first, String email, String password, String phone) {
        ((TextView) view(R.id.firstName)).setText(first);
        ((TextView) view(R.id.lastName)).setText("Samir");
        ((TextView) view(R.id.email)).setText(email);
        ((TextView) view(R.id.password)).setText(password);
        ((CountryCodePicker) view(R.id.phoneCode)).setCountryForNameCode("EG");
        ((TextView) view(R.id.phone)).setText(phone);
    }

    /** Opens the birth-date picker and accepts the date it offers. */
    private DatePickerDialog pickDate() {
        click(R.id.datePicker);
        DatePickerDialog dialog = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("birthDay");
        dialog.getDialog().findViewById(R.id.mdtp_ok).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return dialog;
    }

    /** Taps the picture: grants the storage request, then answers the picker with the file. */
    private void pickPicture(File file) {
        click(R.id.logo);
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        if (ask != null) {
            assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ask.requestedPermissions);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File png() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Intent startedHome() {
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.zalnodex.main.home.MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return home;
    }

    @Test
    public void registerPostsTheFormWithPictureAndOpensHome() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        fill("Lina", "lina@example.com", "secret12", "1005556667");
        pickDate();
        click(R.id.male);
        ((TextView) view(R.id.codeCoupon)).setText("FRIEND");
        click(R.id.termsAndCondtion);
        pickPicture(png());
        click(R.id.register);
        startedHome();
        assertEquals("Lina", Application.userModel.first_name_en);
        assertEquals("201005556667", Application.userModel.phone);
        assertEquals(1, Application.userModel.id_gender);
        assertTrue(Application.userModel.image, Application.userModel.image.endsWith("/me.png"));
        assertEquals(Application.userModel.token, Application.sharedPreferences.getString("token", ""));
    }

    @Test
    public void facebookDataPrefillsTheFormAndItsPictureIsSent() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Data", "{\"email\":\"nour@example.com\",\"first_name\":\"Nour\",\"last_name\":\"Adel\",\"id\":\"42\"}"));
        assertEquals("nour@example.com", text(R.id.email));
        assertEquals("Nour", text(R.id.firstName));
        assertEquals("Adel", text(R.id.lastName));
        ((TextView) view(R.id.password)).setText("secret12");
        ((TextView) view(R.id.phone)).setText("1005556668");
        pickDate();
        click(R.id.termsAndCondtion);
        click(R.id.register);
        startedHome();
        assertTrue(Application.userModel.image.endsWith("/42/picture?type=large"));
        assertEquals(2, Application.userModel.id_gender);
    }

    @Test
    public void birthDatePickerStopsTenYearsBack() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        DatePickerDialog dialog = pickDate();
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, -10);
        assertEquals(max.get(Calendar.YEAR), dialog.getMaxDate().get(Calendar.YEAR));
        assertEquals(max.get(Calendar.DAY_OF_YEAR), dialog.getMaxDate().get(Calendar.DAY_OF_YEAR));
        // Today is offered first, and the picker moves it back to the limit.
        assertEquals(max.get(Calendar.YEAR) + "/" + (max.get(Calendar.MONTH) + 1) + "/" + max.get(Calendar.DAY_OF_MONTH),
                text(R.id.dateText));
    }

    @Test
    public void termsTextOpensTheTermsPage() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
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
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ImageView logo = view(R.id.logo);
        pickPicture(png());
        TestEnv.waitFor(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.camera);
        pickPicture(new File(activity.getCacheDir(), "gone.png"));
        TestEnv.waitFor(() -> logo.getDrawable() != null && shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.camera);
    }

    @Test
    public void sendCodeChecksThePhoneThenSendsTheCode() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(R.id.sendCode);
        assertEquals(activity.getString(R.string.errorData), ShadowToast.getTextOfLatestToast());
        fill("Lina", "lina@example.com", "", "1001234567");
        click(R.id.sendCode);
        TestEnv.waitFor(() -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) view(R.id.phone)).setText("1005556667");
        click(R.id.sendCode);
        TestEnv.waitFor(() -> "We have sent you a confirmation code".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerMarksEachBadFieldAndNeedsTheTerms() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(R.id.register);
        String error = activity.getString(R.string.errorData);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.firstName, R.id.lastName, R.id.email, R.id.password, R.id.phone, R.id.dateText}) {
            assertEquals(error, ((TextView) view(id)).getError().toString());
        }
        // A short password and a bad email are refused too.
        fill("Lina", "lina@", "12345", "1005556667");
        ((TextView) view(R.id.firstName)).setError(null);
        click(R.id.register);
        assertNull(((TextView) view(R.id.firstName)).getError());
        assertEquals(error, ((TextView) view(R.id.password)).getError().toString());
        assertEquals(error, ((TextView) view(R.id.email)).getError().toString());
        // Every field right but the terms unchecked: nothing is sent.
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ShadowToast.reset();
        fill("Lina", "lina@example.com", "secret12", "1005556667");
        pickDate();
        click(R.id.register);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(((TextView) view(R.id.firstName)).getError());
        long end = System.currentTimeMillis() + 500;
        TestEnv.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
