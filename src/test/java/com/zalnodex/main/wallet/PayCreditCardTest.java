/*
 * Runs PayCreditCard inside the consultation MainActivity and follows a card payment through the
 * plug-in activity to one of two ends: a saved booking and a fresh home task, or a visible message
 * with the screen kept. GatewayStub.setCardPaymentsPaid picks the outcome. Because that setting is
 * static, setUp and tearDown both reset it to unpaid. Each test must call openPayCreditCard before
 * using host. payByCardInPlugin is public and static and works on any host that shows
 * PayCreditCard.
 */
package com.zalnodex.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.FawryPluginTest;
import com.selvetor.android.fawryplugin.views.activities.FawryPluginActivity;
import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.webservice.service.models.bookingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.backend.GatewayStub;

@RunWith(RobolectricTestRunner.class)
public class PayCreditCardTest {
    private MainActivity host;

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.signIn();
        GatewayStub.setCardPaymentsPaid(false);
    }

    @After
    public void tearDown() {
        GatewayStub.setCardPaymentsPaid(false);
        TestEnv.stop();
    }

    /** Opens PayCreditCard in the consultation activity as ConfirmPayment hands a THG booking over. */
    private void openPayCreditCard() {
        // Opens doctor 1 in the video kind; the booking below names the same doctor and the online
        // kind.
        host = TestEnv.openDoctor("video", 1);
        bookingModel booking = new bookingModel();
        booking.id_doctor = 1;
        booking.id_doctor_kind = bookingModel.bookingType.online;
        booking.finalPrice = 150;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", booking);
        PayCreditCard payCreditCard = new PayCreditCard();
        payCreditCard.setArguments(bundle);
        // commitNow, so the fragment's views exist when payAmount and payButton are looked up
        // right after.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, payCreditCard).commitNow();
    }

    /** Pays by card in the plug-in that PayCreditCard in host started, then closes its receipt. */
    public static void payByCardInPlugin(Activity host) {
        host.findViewById(R.id.payButton).performClick();
        // Takes the started plug-in intent and clears the queue, so a later getNextStartedActivity
        // sees only what the payment itself starts.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).clearNextStartedActivities();
        assertEquals(FawryPluginActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the plug-in is built from that intent by
        // hand.
        FawryPluginActivity plugin = Robolectric.buildActivity(FawryPluginActivity.class, intent).setup().get();
        FawryPluginTest.customer(plugin, "patient@example.com", "01012345678");
        FawryPluginTest.card(plugin, "4111111111111111", "12/30", "123");
        FawryPluginTest.pay(plugin, com.selvetor.android.fawryplugin.R.id.fawry_plugin_card_radio);
        FawryPluginTest.clickAppBarButton(plugin, "Close");
        assertTrue(plugin.isFinishing());
    }

    @Test
    public void paidBookingIsSavedAndHomeOpens() {
        GatewayStub.setCardPaymentsPaid(true);
        openPayCreditCard();
        // The amount comes from the finalPrice set in openPayCreditCard.
        assertEquals("150.0 EGP", ((TextView) host.findViewById(R.id.payAmount)).getText().toString());
        payByCardInPlugin(host);
        TestEnv.waitFor(host::isFinishing);
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(com.zalnodex.main.home.MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("Id", 0));
        // Home becomes a new task, with the earlier activities cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        // The backend created the booking with the card payment way.
        assertTrue(ShadowLog.getLogsForTag("EventLog").get(0).msg.matches("new booking id=\\d+ .*payment_way=بطاقة ائتمان"));
    }

    @Test
    public void unpaidBookingShowsMessageAndStays() {
        openPayCreditCard();
        payByCardInPlugin(host);
        // Runs pending main-thread work so the message is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = host.findViewById(R.id.payMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("The card payment was not completed", message.getText().toString());
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Nothing is logged under EventLog; in the paid test the first entry there records the new
        // booking, so here none was made.
        assertTrue(ShadowLog.getLogsForTag("EventLog").isEmpty());
    }
}
