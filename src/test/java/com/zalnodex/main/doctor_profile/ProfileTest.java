/*
 * Checks the doctor-profile screen that online_consultation.MainActivity shows for "Data" =
 * "video" or "chat" and an "id_doctor". A profile counts as loaded once its book button has a
 * click listener. From there the tests follow the fragment held in R.id.fragment through the
 * agenda, question or payment screens. They read the "booking" argument each screen is given, and
 * check the favourite toggle, hidden headings, Arabic texts and insured visits against the seed
 * data.
 */
package com.zalnodex.main.doctor_profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.Application;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.reservation.online_consultation.ConfirmPayment;
import com.zalnodex.main.reservation.online_consultation.DoctorAgenda;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.webservice.service.models.bookingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The doctor's profile, opened from online_consultation.MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    MainActivity activity;

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.signIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("zalnodex.flavour");
        TestEnv.stop();
    }

    private void open(String data, int doctor, boolean insured) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Data", data).putExtra("id_doctor", doctor);
        if (insured) {
            // The int extra "Id" = 1 marks the visit as insured, which makes the server check full
            // insurance for the doctor.
            intent.putExtra("Id", 1);
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void openLoaded(String data, int doctor) {
        open(data, doctor, false);
        // The book button only gets its listener once the doctor has loaded, so waiting on it
        // avoids reading empty fields.
        TestEnv.waitFor(() -> view(R.id.book).hasOnClickListeners());
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private View view(int id) {
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private bookingModel booking() {
        // Every booking screen receives the same serializable "booking" argument, so this reads
        // whichever screen is current.
        return (bookingModel) screen().getArguments().getSerializable("booking");
    }

    @Test
    public void videoBookingGoesThroughTheAgendaToPayment() {
        openLoaded("video", 1);
        assertEquals("Ahmed Hassan", text(R.id.name));
        assertEquals("Cardiology", text(R.id.title));
        assertEquals("4.5", text(R.id.rate));
        assertEquals("Heart specialist.", text(R.id.aboutMe));
        assertEquals("Cairo University", text(R.id.experiences));
        assertEquals("Cairo Heart Hospital", text(R.id.learnAndTraining));
        assertEquals("Egyptian Society of Cardiology", text(R.id.memberIn));
        assertEquals("12 years", text(R.id.experienceYear));

        view(R.id.book).performClick();
        TestEnv.waitFor(() -> screen() instanceof DoctorAgenda);
        assertEquals(1, booking().id_doctor);
        assertEquals(bookingModel.bookingType.online, booking().id_doctor_kind);

        view(R.id.next).performClick();
        TestEnv.waitFor(() -> screen() instanceof ConfirmPayment);
        // The activity's own title changes with the payment screen.
        assertEquals(activity.getString(R.string.confirmPay), activity.title.getText().toString());
    }

    @Test
    public void chatBookingIsFreeOrPaid() {
        // Doctor 1's chat costs nothing: straight to the question.
        openLoaded("chat", 1);
        view(R.id.book).performClick();
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion);
        // The free chat books kind 4 with payment way 6 for the signed-in client, and skips
        // payment.
        assertEquals(4, booking().id_doctor_kind);
        assertEquals(6, booking().id_payment_way);
        assertEquals(1, booking().id_doctor);
        assertEquals(Application.userModel.id, booking().id_client);

        // Doctor 2's chat is priced: payment first.
        openLoaded("chat", 2);
        view(R.id.book).performClick();
        TestEnv.waitFor(() -> screen() instanceof ConfirmPayment);
        assertEquals(2, booking().id_doctor);
    }

    @Test
    public void favouriteTogglesOnTheServer() {
        // A liked doctor shows white text on a red tint. A doctor who is not liked shows
        // primary-colour text on a white tint.
        int red = color(R.color.red), white = color(R.color.white), primary = color(R.color.colorPrimary);
        // The seed user already likes doctor 2.
        openLoaded("chat", 2);
        TextView favourite = (TextView) view(R.id.favourite);
        assertEquals(red, favourite.getBackgroundTintList().getDefaultColor());
        assertEquals(white, favourite.getCurrentTextColor());

        favourite.performClick();
        // The colour only changes after the server answers, hence the wait.
        TestEnv.waitFor(() -> favourite.getCurrentTextColor() == primary);
        assertEquals(white, favourite.getBackgroundTintList().getDefaultColor());

        // Reopening reads the state back from the server, so the unlike must have been stored
        // there.
        openLoaded("chat", 2);
        TextView reopened = (TextView) view(R.id.favourite);
        assertEquals(primary, reopened.getCurrentTextColor());
        reopened.performClick();
        TestEnv.waitFor(() -> reopened.getCurrentTextColor() == white);
        assertEquals(red, reopened.getBackgroundTintList().getDefaultColor());
        assertEquals("Favourite", reopened.getText().toString());
    }

    private int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void emptyHeadingsAndYearsAreHidden() {
        // Doctor 4 has no texts at all; doctor 2 lacks only the membership.
        openLoaded("chat", 4);
        for (int id : new int[]{R.id.aboutTitle, R.id.gradTitle, R.id.placeTitle, R.id.memberTitle}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        openLoaded("chat", 2);
        assertEquals(View.GONE, view(R.id.memberTitle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.aboutTitle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.experienceYear).getVisibility());

        // The CHG flavour also hides the years of experience and their text, even for a doctor who
        // has them.
        System.setProperty("zalnodex.flavour", "CHG");
        openLoaded("chat", 2);
        assertEquals(View.GONE, view(R.id.experienceYear).getVisibility());
        assertEquals(View.GONE, view(R.id.experiencesText).getVisibility());
    }

    @Test
    public void arabicUsersGetTheArabicTexts() {
        // The language is read from the signed-in user when the profile is drawn, so it is set
        // before opening.
        Application.userModel.langauge = "ar";
        openLoaded("chat", 1);
        assertEquals("أحمد حسن", text(R.id.name));
        assertEquals("أمراض القلب", text(R.id.title));
        assertEquals("أخصائي أمراض القلب.", text(R.id.aboutMe));
        assertEquals("جامعة القاهرة", text(R.id.experiences));
    }

    @Test
    public void favouriteWaitsForTheDoctor() {
        // Doctor 2 refuses the insured visit, and the reviews find no server: neither screen has a doctor.
        open("video", 2, true);
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The doctor never loaded, so the favourite click must not fail, and the same must hold on
        // the reviews screen after the server is gone.
        view(R.id.favourite).performClick();
        TestEnv.stop();
        view(R.id.reviews).performClick();
        TestEnv.waitFor(() -> screen() instanceof Rates);
        view(R.id.favourite).performClick();
        // The name stays empty because no doctor data was drawn on either screen.
        assertEquals("", text(R.id.name));
    }

    @Test
    public void insuredVisitAsksForFullInsurance() {
        // Doctor 2 does not take full insurance: the server refuses and nothing is drawn.
        open("video", 2, true);
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This doctor does not support full insurance", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.name));

        // Doctor 1 takes full insurance, so the same insured request loads normally.
        open("video", 1, true);
        TestEnv.waitFor(() -> view(R.id.book).hasOnClickListeners());
        assertEquals("Ahmed Hassan", text(R.id.name));
    }
}
