/*
 * Robolectric tests cover booking a chat with a doctor: reaching ChatQuestion from the profile and
 * sending a question, the chat-package ConfirmPayment given hand-built arguments, and the chat
 * MainActivity. Each test starts the backend and signs in through TestEnv. openProfile opens a
 * doctor with TestEnv.openDoctor, and screen, view and text read the fragment that currently fills
 * R.id.fragment.
 */
package com.zalnodex.main.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.reservation.chat.ChatMain;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.reservation.chat.ConfirmPayment;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.service.models.userModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The chat side of booking: ChatQuestion, chat.ConfirmPayment and chat.MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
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

    private void openProfile(int id) {
        activity = TestEnv.openDoctor("chat", id);
        // Waits until book has a click listener, which the tests take as the profile being ready.
        TestEnv.waitFor(() -> activity.findViewById(R.id.book).hasOnClickListeners());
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

    @Test
    public void questionIsSentWithTheBookingAndHomeOpens() {
        // Doctor 1's chat is free, so book goes straight to the question.
        openProfile(1);
        activity.findViewById(R.id.book).performClick();
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion);

        ((EditText) view(R.id.question)).setText("   ");
        view(R.id.send).performClick();
        // An always-true wait, used to let pending work run before checking that nothing happened.
        TestEnv.waitFor(() -> true);
        assertEquals("Write your question first", ((EditText) view(R.id.question)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) view(R.id.question)).setText("Is this rash serious?");
        view(R.id.send).performClick();
        // Sending finishes this activity and starts home with the clear-task and new-task flags,
        // so no booking screens stay behind.
        TestEnv.waitFor(() -> activity.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.zalnodex.main.home.MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("Id", 0));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // The question ends up in the fragment's "booking" argument, which was filled in place.
        assertEquals("Is this rash serious?", ((bookingModel) screen().getArguments().getSerializable("booking")).question);
    }

    @Test
    public void chatConfirmPaymentWorksWithItsOwnLayout() throws Exception {
        openProfile(2);
        userModel doctor;
        // Doctor 2 is read from the seed file as the second entry of doctors and is passed with
        // the booking as the fragment's arguments.
        try (InputStreamReader in = new InputStreamReader(
                getClass().getResourceAsStream("/stub/backend/seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = new Gson().fromJson(in, JsonObject.class);
            doctor = new Gson().fromJson(seed.getAsJsonArray("doctors").get(1), userModel.class);
        }
        bookingModel booking = new bookingModel();
        booking.id_doctor = 2;
        booking.id_doctor_kind = 4;
        Bundle args = new Bundle();
        args.putSerializable("doctor", doctor);
        args.putSerializable("booking", booking);
        ConfirmPayment confirmPayment = new ConfirmPayment();
        confirmPayment.setArguments(args);
        // Replacing R.id.fragment directly, with state loss allowed, shows the chat ConfirmPayment
        // over the profile.
        activity.getSupportFragmentManager().beginTransaction().addToBackStack("ConfirmPayment")
                .replace(R.id.fragment, confirmPayment).commitAllowingStateLoss();
        // Waits for this very instance and for its price view to become visible.
        TestEnv.waitFor(() -> screen() == confirmPayment && view(R.id.totalCostAfterDiscount).getVisibility() == View.VISIBLE);

        assertEquals("Confirm payment", activity.title.getText().toString());
        assertEquals("Mona Adel", text(R.id.name));
        assertEquals("Chat", text(R.id.type));
        assertEquals("WELCOME10", text(R.id.codeCoupon));
        // In this layout totalCostAfterDiscount holds the base 100.0 without a currency, and
        // totalCost holds 90.0 EGP, the price after WELCOME10's 10 %.
        assertEquals("100.0", text(R.id.totalCostAfterDiscount));
        assertEquals("90.0 EGP", text(R.id.totalCost));
        assertEquals("Add credit card", text(R.id.userCreditCard));

        // Confirming the default code again keeps one discount: the booking carries one coupon.
        view(R.id.confirmCode).performClick();
        // The confirm button hides once a code is applied.
        TestEnv.waitFor(() -> view(R.id.confirmCode).getVisibility() == View.GONE);
        assertEquals("90.0 EGP", text(R.id.totalCost));
        assertFalse(view(R.id.codeCoupon).isEnabled());

        view(R.id.confirmPay).performClick();
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion);
        // booking is the same object that went into the arguments, so the fragment's writes show
        // up here: payment way 6 and coupon 1.
        assertEquals(6, booking.id_payment_way);
        assertEquals(1, booking.id_coupon_client);
    }

    @Test
    public void chatMainActivityOpensChatMainAndItsBackArrowCloses() {
        com.zalnodex.main.reservation.chat.MainActivity chat =
                Robolectric.buildActivity(com.zalnodex.main.reservation.chat.MainActivity.class).setup().get();
        Fragment first = chat.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(first instanceof ChatMain);
        assertEquals("Chat", ((TextView) first.getView().findViewById(R.id.screenTitle)).getText().toString());
        chat.findViewById(R.id.back).performClick();
        TestEnv.waitFor(chat::isFinishing);
    }
}
