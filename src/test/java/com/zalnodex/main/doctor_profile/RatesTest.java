/*
 * Checks the reviews screen reached from the doctor profile's reviews button. openRates opens the
 * profile for a doctor, clicks reviews, and waits until the Rates fragment has its list adapter.
 * The tests read the header and review rows, then book through the EstsharaTypeDialog. That dialog
 * offers chat and video with their prices, or is skipped for a doctor without chat. They also
 * toggle the favourite and follow the "booking" argument into the next screen.
 */
package com.zalnodex.main.doctor_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.reservation.online_consultation.ConfirmPayment;
import com.zalnodex.main.reservation.online_consultation.DoctorAgenda;
import com.zalnodex.main.reservation.online_consultation.EstsharaTypeDialog;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.webservice.service.models.bookingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The reviews screen, reached by the profile's reviews button. */
@RunWith(RobolectricTestRunner.class)
public class RatesTest {
    MainActivity activity;

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.signIn();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private void openRates(int doctor) {
        activity = TestEnv.openDoctor("chat", doctor);
        // The reviews button exists only once the profile's view is built, so the click waits for
        // it.
        TestEnv.waitFor(() -> view(R.id.reviews) != null);
        view(R.id.reviews).performClick();
        // Both parts are needed: the fragment swaps first and the adapter is set only after the
        // reviews arrive.
        TestEnv.waitFor(() -> screen() instanceof Rates && list().getAdapter() != null);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private View view(int id) {
        return screen().getView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.rateList);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private EstsharaTypeDialog typeDialog() {
        // Scans every dialog shown so far and returns the first one still showing, or null when
        // the book click opened none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof EstsharaTypeDialog && dialog.isShowing()) {
                return (EstsharaTypeDialog) dialog;
            }
        }
        return null;
    }

    private bookingModel booking() {
        return (bookingModel) screen().getArguments().getSerializable("booking");
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show both reviews
    public void reviewsAreListedAndVideoIsBookedThroughTheDialog() {
        openRates(1);
        View header = screen().getView();
        assertEquals("Ahmed Hassan", text(header, R.id.name));
        assertEquals("Cardiology", text(header, R.id.title));
        assertEquals("4.5", text(header, R.id.rate));
        // The rows appear with the next drawn frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list().getChildCount());
        View row = list().getChildAt(0);
        assertEquals("منى سعيد", text(row, R.id.name));
        assertEquals("Very helpful.", text(row, R.id.description));
        assertEquals("5.0", text(row, R.id.rate));
        assertEquals("05/03/2021", text(row, R.id.date));

        view(R.id.book).performClick();
        EstsharaTypeDialog dialog = typeDialog();
        // The dialog shows prices as a decimal followed by EGP, and doctor 1's chat is free.
        assertEquals("0.0 EGP", text(dialog.chattingLayout, R.id.chatPrice));
        assertEquals("200.0 EGP", text(dialog.videoLayout, R.id.videoPrice));
        dialog.videoLayout.performClick();
        TestEnv.waitFor(() -> screen() instanceof DoctorAgenda);
        // Choosing an option dismisses the dialog before the agenda opens.
        assertFalse(dialog.isShowing());
        assertEquals(bookingModel.bookingType.online, booking().id_doctor_kind);
        // id_sub takes the doctor's id, 1 here and 3 for doctor 3 below.
        assertEquals(1, booking().id_sub);
    }

    @Test
    public void chatChoiceGoesToQuestionOrPaymentByPrice() {
        openRates(1);
        view(R.id.book).performClick();
        // Doctor 1's free chat goes straight to the question with kind 4 and payment way 6, the
        // same as from the profile.
        typeDialog().chattingLayout.performClick();
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion);
        assertEquals(4, booking().id_doctor_kind);
        assertEquals(6, booking().id_payment_way);

        // Doctor 2 is available to chat, for a price.
        openRates(2);
        view(R.id.book).performClick();
        assertEquals("100.0 EGP", text(typeDialog().chattingLayout, R.id.chatPrice));
        typeDialog().chattingLayout.performClick();
        TestEnv.waitFor(() -> screen() instanceof ConfirmPayment);
        assertEquals(2, booking().id_doctor);
    }

    @Test
    public void doctorWithoutChatGoesStraightToTheAgenda() {
        openRates(3);
        view(R.id.book).performClick();
        TestEnv.waitFor(() -> screen() instanceof DoctorAgenda);
        // A doctor without chat gets no dialog, and the book button opens the agenda directly.
        assertNull(typeDialog());
        assertEquals(bookingModel.bookingType.online, booking().id_doctor_kind);
        assertEquals(3, booking().id_sub);
    }

    @Test
    public void favouriteTogglesFromTheReviews() {
        int red = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.red);
        int primary = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorPrimary);
        // Doctor 1 is not yet a favourite of the seed user.
        openRates(1);
        TextView favourite = (TextView) view(R.id.favourite);
        assertEquals(primary, favourite.getCurrentTextColor());
        favourite.performClick();
        // Liking turns the tint red once the server has answered.
        TestEnv.waitFor(() -> favourite.getBackgroundTintList().getDefaultColor() == red);

        // Reopening reads the favourite back from the server, so it shows red straight away, and
        // the next click restores primary-colour text.
        openRates(1);
        TextView again = (TextView) view(R.id.favourite);
        assertEquals(red, again.getBackgroundTintList().getDefaultColor());
        again.performClick();
        TestEnv.waitFor(() -> again.getCurrentTextColor() == primary);
    }
}
