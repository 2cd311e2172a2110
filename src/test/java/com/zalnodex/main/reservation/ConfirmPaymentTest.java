/*
 * Robolectric tests book doctors through online_consultation.ConfirmPayment, reached as the app
 * reaches it. TestEnv.openDoctor opens the profile for a chat or video booking, and book presses
 * book (and next for video) and waits for the payment summary. Tests then read prices, apply or
 * remove promo codes, and pay by wallet or card. They check the next screen, the fragment's
 * "booking" argument, the EventLog entry and the bookings BackendServer stored. tearDown clears
 * the flavour property and the gateway's paid flag that single tests set, so later tests start
 * without them.
 */
package com.zalnodex.main.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zalnodex.R;
import com.zalnodex.TestEnv;
import com.zalnodex.main.Application;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.reservation.online_consultation.ConfirmPayment;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.wallet.AddCreditCard;
import com.zalnodex.main.wallet.AddWallet;
import com.zalnodex.main.wallet.PayCreditCard;
import com.zalnodex.main.wallet.PayCreditCardTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;
import stub.backend.GatewayStub;

/** online_consultation.ConfirmPayment, reached through the doctor's profile as the app books. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPaymentTest {
    MainActivity activity;
    /**
     * Kept so the THG test can read the bookings the server stored.
     */
    BackendServer server;

    @Before
    public void setUp() {
        server = TestEnv.start();
        TestEnv.signIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("zalnodex.flavour");
        GatewayStub.setCardPaymentsPaid(false);
        TestEnv.stop();
    }

    /** Opens the profile of doctor id with intent "Data" kind and books; waits for the default promo code. */
    private void book(int id, String kind) {
        activity = TestEnv.openDoctor(kind, id);
        TestEnv.waitFor(() -> activity.findViewById(R.id.book).hasOnClickListeners());
        activity.findViewById(R.id.book).performClick();
        // A video booking has one more screen, with a next button, before payment.
        if (kind.equals("video")) {
            TestEnv.waitFor(() -> activity.findViewById(R.id.next) != null);
            activity.findViewById(R.id.next).performClick();
        }
        // Prices are read only once the summary is shown and totalCost is visible.
        TestEnv.waitFor(() -> screen() instanceof ConfirmPayment && view(R.id.totalCost).getVisibility() == View.VISIBLE);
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

    private void click(int id) {
        view(id).performClick();
        // An always-true wait that lets work queued by the click finish.
        TestEnv.waitFor(() -> true);
    }

    @Test
    public void chatBookingShowsSummaryWithDefaultCouponAndGoesToQuestion() {
        book(2, "chat");
        assertEquals("Confirm payment", activity.title.getText().toString());
        assertEquals("Mona Adel", text(R.id.name));
        assertEquals("Dermatology", text(R.id.title));
        assertEquals("WELCOME10", text(R.id.codeCoupon));
        // Doctor 2's chat costs 100.0; WELCOME10 takes 10 % off, leaving 90.0, and elRased reads
        // 500.0 EGP.
        assertEquals("100.0 EGP", text(R.id.totalCost));
        assertEquals("90.0 EGP", text(R.id.totalCostAfterDiscount));
        assertEquals("500.0 EGP", text(R.id.elRased));
        // With the default payment choice and enough credit, paying goes on to ChatQuestion.
        click(R.id.confirmPay);
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion);
        bookingModel booking = (bookingModel) screen().getArguments().getSerializable("booking");
        assertEquals(6, booking.id_payment_way);
        assertEquals(1, booking.id_coupon_client);
        assertEquals(4, booking.id_doctor_kind);
    }

    @Test
    public void onlineBookingIsCreatedLoggedAndHomeOpens() {
        book(2, "video");
        // The video booking costs 225.0 after WELCOME10.
        assertEquals("225.0 EGP", text(R.id.totalCostAfterDiscount));
        click(R.id.confirmPay);
        assertHomeOpened();
        // The first EventLog entry records the booking's total price.
        assertTrue(ShadowLog.getLogsForTag("EventLog").get(0).msg.contains("total_price=225.0"));
    }

    private void assertHomeOpened() {
        // Home starts with Id 1 and clears the task, so the booking screens are gone.
        TestEnv.waitFor(() -> activity.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.zalnodex.main.home.MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("Id", 0));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void typedCouponIsRefusedOrAppliedAndRemoved() {
        book(2, "chat");
        ((TextView) view(R.id.codeCoupon)).setText("");
        // Emptying the code hides the confirm button.
        assertEquals(View.GONE, view(R.id.confirmCode).getVisibility());
        ((TextView) view(R.id.codeCoupon)).setText("OLD50");
        click(R.id.confirmCode);
        // An expired code only brings a toast: no output row appears and the price stays at 90.0.
        TestEnv.waitFor(() -> "This promo code has expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(R.id.promoCodeOutput).getVisibility());
        assertEquals("90.0 EGP", text(R.id.totalCostAfterDiscount));

        // A typed code replaces the default one's discount: 100 less 20 %, not less 10 % and 20 %.
        ((TextView) view(R.id.codeCoupon)).setText("MONA20");
        click(R.id.confirmCode);
        TestEnv.waitFor(() -> view(R.id.promoCodeOutput).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.promoCodeInput).getVisibility());
        assertEquals("MONA20", text(R.id.promoCodeText));
        assertEquals("You save 20.0 EGP", text(R.id.save));
        // 20 % of 100 is 20, taken once, which leaves 80.0; stacking both codes would have given
        // 72.0.
        assertEquals("80.0 EGP", text(R.id.totalCostAfterDiscount));
        assertFalse(view(R.id.codeCoupon).isEnabled());
        // Deleting the code drops every discount, the default one included: the price is 100.0 and
        // the coupon id is 0.
        click(R.id.promoCodeDeleteButton);
        assertEquals(View.VISIBLE, view(R.id.promoCodeInput).getVisibility());
        assertEquals(View.GONE, view(R.id.promoCodeOutput).getVisibility());
        assertEquals("100.0 EGP", text(R.id.totalCostAfterDiscount));
        assertEquals(0, ((bookingModel) screen().getArguments().getSerializable("booking")).id_coupon_client);
        assertTrue(view(R.id.codeCoupon).isEnabled());
    }

    @Test
    public void discountIsAWholePercentOfTheBasePrice() {
        book(4, "chat");
        // WELCOME10 leaves 72.0, so doctor 4's base is 80.0; HEART15 takes 15 % of 80, which is
        // 12.0, leaving 68.0.
        assertEquals("72.0 EGP", text(R.id.totalCostAfterDiscount));
        ((TextView) view(R.id.codeCoupon)).setText("HEART15");
        click(R.id.confirmCode);
        TestEnv.waitFor(() -> view(R.id.promoCodeOutput).getVisibility() == View.VISIBLE);
        assertEquals("68.0 EGP", text(R.id.totalCostAfterDiscount));
        assertEquals("You save 12.0 EGP", text(R.id.save));
    }

    @Test
    public void shortWalletOrNoSavedCardBookNothing() {
        book(2, "chat");
        // Lowered after the summary shows, to below the 90.0 price, so the shortage is found when
        // paying.
        Application.userModel.totalCredit = 10;
        click(R.id.confirmPay);
        assertEquals("Your wallet credit is not enough", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ConfirmPayment);

        click(R.id.addWallet);
        assertTrue(screen() instanceof AddWallet);
        activity.findViewById(R.id.back).performClick();
        // Going back rebuilds the summary's view, so wait for it before using view().
        TestEnv.waitFor(() -> screen() instanceof ConfirmPayment && screen().getView() != null);

        // Choosing the card swaps the wallet top-up link for the add-card link; with no saved
        // card, paying opens AddCreditCard.
        click(R.id.creditCardRadio);
        assertEquals(View.VISIBLE, view(R.id.addCreditCard).getVisibility());
        assertEquals(View.GONE, view(R.id.addWallet).getVisibility());
        click(R.id.confirmPay);
        assertTrue(screen() instanceof AddCreditCard);
    }

    /** A saved card; its logo URL fails to load, leaving the number alone. */
    private void saveCard() {
        // Its test calls this before book, so the summary already sees a saved card when it loads.
        Application.userModel.defaultCreditCard.id = 7;
        Application.userModel.defaultCreditCard.number = "**** 4242";
        Application.userModel.defaultCreditCard.credittype.logo = System.getProperty("zalnodex.api.url") + "none.png";
    }

    @Test
    public void savedCardWithEnoughCreditAsksCardOrWallet() {
        saveCard();
        book(2, "chat");
        assertEquals("**** 4242", text(R.id.userCreditCard));
        click(R.id.creditCardRadio);
        // With a saved card and enough credit, paying asks which of the two to use.
        click(R.id.confirmPay);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pay with your credit card or from your wallet?", shadowOf(dialog).getMessage().toString());
        // Positive picks the card, and the booking gets payment way 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion);
        assertEquals(2, ((bookingModel) screen().getArguments().getSerializable("booking")).id_payment_way);

        book(2, "video");
        click(R.id.creditCardRadio);
        click(R.id.confirmPay);
        // Negative pays from the wallet; the video booking then opens home and logs the wallet as
        // its payment_way.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertHomeOpened();
        assertTrue(ShadowLog.getLogsForTag("EventLog").get(0).msg.contains("payment_way=المحفظة"));
    }

    @Test
    public void thgChatIsPaidByCardThenSavedWithItsQuestion() {
        // The THG flavour hides the wallet and preselects the card; the gateway is set to report
        // card payments as paid.
        System.setProperty("zalnodex.flavour", "THG");
        GatewayStub.setCardPaymentsPaid(true);
        book(4, "chat");
        assertEquals(View.GONE, view(R.id.walletLayout).getVisibility());
        assertTrue(((android.widget.RadioButton) view(R.id.creditCardRadio)).isChecked());
        click(R.id.confirmPay);
        TestEnv.waitFor(() -> screen() instanceof PayCreditCard);
        // The card screen gets the booking as "Data" with finalPrice 72.0, doctor 4's price after
        // WELCOME10.
        assertEquals(72.0, ((bookingModel) screen().getArguments().getSerializable("Data")).finalPrice, 0);
        PayCreditCardTest.payByCardInPlugin(activity);
        TestEnv.waitFor(() -> screen() instanceof ChatQuestion && screen().getView() != null);
        // Paying by card stores no booking yet; that waits for the question.
        assertEquals(0, server.bookings().size());

        ((EditText) view(R.id.question)).setText("Is my heartbeat normal?");
        click(R.id.send);
        assertHomeOpened();
        // Sending the question saves the booking along with it, paid by card as way 2 at 72.0.
        JsonObject saved = server.bookings().get(0).getAsJsonObject();
        assertEquals("Is my heartbeat normal?", saved.get("question").getAsString());
        assertEquals(2, saved.get("id_payment_way").getAsInt());
        assertEquals(72.0, saved.get("total_price").getAsDouble(), 0);
    }
}
