/*
 * Drives the payment plug-in from start to finish under Robolectric. start hands two bill items to
 * FawrySdk, catches the intent it launches and builds FawryPluginActivity from that intent. The
 * static helpers then fill each step (customer data, optional shipping, payment, receipt) by
 * clicking views, and step idles the main looper so queued fragment changes land before each
 * check. The fields record what the callback received, and close checks the intent the activity
 * hands back. GatewayStub decides whether card payments are reported as paid.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdkCallback;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.utils.DateTimeUtils;
import com.selvetor.android.fawryplugin.views.activities.FawryPluginActivity;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.fragments.ReceiptFragment;
import com.selvetor.android.fawryplugin.views.fragments.ShippingFragment;
import com.zalnodex.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import stub.backend.GatewayStub;

@RunWith(RobolectricTestRunner.class)
public class FawryPluginTest {
    /**
     * The plug-in screen under test, rebuilt by every call to start.
     */
    private FawryPluginActivity activity;
    /**
     * The trx id from onSuccess and the message from onFailure; null means that callback never
     * ran.
     */
    private String success, failure;
    /**
     * The customParams handed back to onSuccess, checked against the "order" value that start
     * sent.
     */
    private HashMap<String, String> returnedParams;

    /**
     * Every test starts with card payments unpaid, and tearDown resets the flag, so a test that
     * flips it cannot affect the next one.
     */
    @Before
    public void setUp() {
        TestEnv.start();
        GatewayStub.setCardPaymentsPaid(false);
    }

    @After
    public void tearDown() {
        GatewayStub.setCardPaymentsPaid(false);
        TestEnv.stop();
    }

    /** Starts the plug-in from a host as FawrySdk does: items 2 x 50 and 20. */
    private void start(boolean shipping, double shippingCost, double fixedFees, double codCost) {
        // A bare host activity, needed only to launch the plug-in for a result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("order", "A1");
        // The items come to 2 x 50 + 1 x 20 = 120, the order amount on which every test builds its
        // totals.
        FawrySdk.start(host, Arrays.asList(new BillItem("a", "A", 2, 50), new BillItem("b", "B", 1, 20)),
                shipping, shippingCost, fixedFees, codCost, params, new FawrySdkCallback() {
                    @Override
                    public void onSuccess(String trxId, HashMap<String, String> customParams) {
                        success = trxId;
                        returnedParams = customParams;
                    }

                    @Override
                    public void onFailure(String message) {
                        failure = message;
                    }
                });
        // FawrySdk starts the plug-in for a result; the test reuses that intent to build the real
        // screen.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(FawryPluginActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper so queued fragment transactions commit, then returns whichever
     * fragment fills the plug-in container.
     */
    private Fragment step() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fawry_plugin_fragment_container);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Fills in email and mobile, presses continue and idles, which leaves either the next step or
     * errors on the fields.
     */
    public static void customer(FawryPluginActivity activity, String email, String mobile) {
        ((TextView) activity.findViewById(R.id.email_edit_text)).setText(email);
        ((TextView) activity.findViewById(R.id.phone_edit_text)).setText(mobile);
        activity.findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the card option first so the card fields show, then fills them in without paying.
     */
    public static void card(FawryPluginActivity activity, String number, String expiry, String cvv) {
        activity.findViewById(R.id.fawry_plugin_card_radio).performClick();
        ((TextView) activity.findViewById(R.id.fawry_plugin_card_number_edit_text)).setText(number);
        ((TextView) activity.findViewById(R.id.fawry_plugin_card_expiry_edit_text)).setText(expiry);
        ((TextView) activity.findViewById(R.id.fawry_plugin_card_cvv_edit_text)).setText(cvv);
    }

    /** Pays with the type's radio and waits for the receipt. */
    public static void pay(FawryPluginActivity activity, int radio) {
        activity.findViewById(radio).performClick();
        activity.findViewById(R.id.fawry_plugin_pay_button).performClick();
        TestEnv.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fawry_plugin_fragment_container) instanceof ReceiptFragment);
    }

    /**
     * Both success and failure finish with RESULT_OK; the outcome is carried in the returned
     * intent's extras.
     */
    private Intent close() {
        clickAppBarButton(activity, "Close");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Clicks the app bar's button that shows the label. */
    public static void clickAppBarButton(Activity activity, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        View button = find(activity.findViewById(androidx.appcompat.R.id.action_bar), label);
        assertTrue(label, button != null && button.isShown());
        button.performClick();
    }

    /**
     * A depth-first search for a TextView whose text equals the label; a view that is not a group
     * yields its own match or null.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The pay-at-outlet path, with fixed fees of 5 and a pay-at-delivery cost of 10 that is never
     * chosen.
     */
    @Test
    public void paysAtOutletFromStartToClose() {
        start(false, 0, 5, 10);
        assertTrue(step() instanceof CustomerDataFragment);
        assertEquals("Your details", title());
        // Spaces around the email are accepted.
        customer(activity, " buyer@example.com ", "01012345678");
        assertTrue(step() instanceof PaymentFragment);
        assertEquals("Payment method", title());
        // 120 plus 5 in fixed fees gives 125; the 10 for paying at delivery is left out because
        // that option is not picked.
        assertEquals("Total: 125.0 EGP", text(R.id.fawry_plugin_payment_total_text_view));

        pay(activity, R.id.fawry_plugin_pay_at_outlet_radio);
        String account = text(R.id.order_number_value_text_view);
        assertTrue(account.matches("[0-9]+"));
        // The message names a deadline 48 hours ahead; only the first 11 characters of the
        // formatted deadline are compared.
        String expiry = DateTimeUtils.convertTimeStampToFormattedDate(System.currentTimeMillis() + 48 * 3600_000L);
        assertTrue(text(R.id.receipt_user_message_text_view).contains("before " + expiry.substring(0, 11)));
        assertEquals("120.0 EGP", text(R.id.order_amount_value_text_view));
        assertEquals("5.0 EGP", text(R.id.fixed_fees_value_text_view));
        // With neither shipping nor pay at delivery, neither row shows.
        assertFalse(shown(R.id.shipping_cost_row) || shown(R.id.pay_at_delivery_fees_row));
        assertEquals("125.0 EGP", text(R.id.cost_value_text_view));
        // Pressing Back on the receipt keeps the receipt in place.
        activity.onBackPressed();
        assertTrue(step() instanceof ReceiptFragment);

        // The receipt's order number is the trx id that onSuccess received, and the custom
        // parameters come back unchanged.
        Intent result = close();
        assertEquals(account, success);
        assertEquals("A1", returnedParams.get("order"));
        // 200 marks success in the result; 199 marks failure in the card test.
        assertEquals(200, result.getIntExtra("request_result", 0));
        assertEquals(account, result.getStringExtra("trx_id"));
        assertEquals("A1", ((HashMap<?, ?>) result.getSerializableExtra("custom_param")).get("order"));
        assertNull(failure);
    }

    /**
     * These tests accept 11-digit mobiles starting with 010, 011, 012 or 015; a bad email must
     * show the email error and keep the step.
     */
    @Test
    public void customerDataNeedsEmailAndEgyptianMobile() {
        start(false, 0, 0, 0);
        TextInputLayout email = activity.findViewById(R.id.email_text_input_layout);
        TextInputLayout mobile = activity.findViewById(R.id.phone_text_input_layout);
        for (String bad : new String[]{"", "buyer", "buyer@example", "buyer@@example.com"}) {
            customer(activity, bad, "01012345678");
            assertEquals(bad, "Enter a valid email address", email.getError().toString());
        }
        // Rejected mobiles: 10 and 12 digits, the prefixes 013 and 020, and the +20 form. The
        // email error clears once a valid email is entered.
        for (String bad : new String[]{"0101234567", "010123456789", "01312345678", "+201012345678", "02012345678"}) {
            customer(activity, "buyer@example.com", bad);
            assertNull(email.getError());
            assertTrue(bad, mobile.getError().toString().startsWith("Enter a valid mobile number"));
        }
        assertTrue(step() instanceof CustomerDataFragment);
        customer(activity, "buyer@example.com", "01512345678");
        assertNull(mobile.getError());
        assertTrue(step() instanceof PaymentFragment);
        // Back walks the steps in reverse, and Back on the first step finishes the activity
        // without calling either callback.
        activity.onBackPressed();
        assertTrue(step() instanceof CustomerDataFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(success);
        assertNull(failure);
    }

    /**
     * With shipping on, a Shipping step shows 120 and 15, and the payment total becomes 135.
     */
    @Test
    public void shippingStepAddsShippingCostAndOrderAmount() {
        start(true, 15, 0, 0);
        customer(activity, "buyer@example.com", "01112345678");
        assertTrue(step() instanceof ShippingFragment);
        assertEquals("Shipping", title());
        assertEquals("120.0 EGP", text(R.id.fawry_plugin_shipping_order_amount_text_view));
        assertEquals("15.0 EGP", text(R.id.fawry_plugin_shipping_cost_text_view));
        activity.findViewById(R.id.fawry_plugin_shipping_continue_button).performClick();
        assertTrue(step() instanceof PaymentFragment);
        assertEquals("Total: 135.0 EGP", text(R.id.fawry_plugin_payment_total_text_view));
        pay(activity, R.id.fawry_plugin_pay_at_outlet_radio);
        assertEquals("15.0 EGP", text(R.id.shipping_cost_value_text_view));
        // Zero fixed fees hide their row on the receipt.
        assertFalse(shown(R.id.fixed_fees_row));
        assertEquals("135.0 EGP", text(R.id.cost_value_text_view));
    }

    /**
     * The 10 is added only while pay at delivery is selected: 130 with it, 120 after switching to
     * card.
     */
    @Test
    public void payAtDeliveryAddsItsCostOnlyWhenChosen() {
        start(false, 0, 0, 10);
        customer(activity, "buyer@example.com", "01212345678");
        activity.findViewById(R.id.fawry_plugin_pay_at_delivery_radio).performClick();
        assertEquals("Total: 130.0 EGP", text(R.id.fawry_plugin_payment_total_text_view));
        activity.findViewById(R.id.fawry_plugin_card_radio).performClick();
        assertTrue(shown(R.id.fawry_plugin_card_fields));
        assertEquals("Total: 120.0 EGP", text(R.id.fawry_plugin_payment_total_text_view));
        pay(activity, R.id.fawry_plugin_pay_at_delivery_radio);
        assertEquals("Your order is placed. Pay the total when it is delivered.", text(R.id.receipt_user_message_text_view));
        assertEquals("10.0 EGP", text(R.id.pay_at_delivery_value_text_view));
        assertEquals("130.0 EGP", text(R.id.cost_value_text_view));
        // Pay at delivery still shows an order number, which a card payment does not.
        assertTrue(shown(R.id.fawry_order_number_card_view));
        close();
        assertTrue(success.matches("[0-9]+"));
    }

    /**
     * The card is checked first: each bad card shows an error on its own field and stays on the
     * payment step.
     */
    @Test
    public void cardPaymentChecksTheCardAndReportsUnpaidOrPaid() {
        start(false, 0, 0, 0);
        customer(activity, "buyer@example.com", "01012345678");
        // Each case is bad in turn: a 4-digit number, month 13, then a 2-digit CVV; layouts lists,
        // in the same order, the field expected to show the error.
        String[][] cards = {{"4111", "12/30", "123"}, {"4111111111111111", "13/30", "123"}, {"4111111111111111", "12/30", "12"}};
        int[] layouts = {R.id.fawry_plugin_card_number_layout, R.id.fawry_plugin_card_expiry_layout, R.id.fawry_plugin_card_cvv_layout};
        for (int i = 0; i < cards.length; i++) {
            card(activity, cards[i][0], cards[i][1], cards[i][2]);
            activity.findViewById(R.id.fawry_plugin_pay_button).performClick();
            assertTrue(((TextInputLayout) activity.findViewById(layouts[i])).getError() != null);
            assertTrue(step() instanceof PaymentFragment);
        }
        card(activity, "4111111111111111", "12/30", "123");
        // Points the gateway at an address the test expects to be unreachable, then restores the
        // old value before paying for real.
        String gateway = System.getProperty("fawry.gateway.url");
        System.setProperty("fawry.gateway.url", "http://127.0.0.1:1/");
        activity.findViewById(R.id.fawry_plugin_pay_button).performClick();
        // The pay button comes back enabled when the failed attempt ends, with a toast and no
        // change of step.
        TestEnv.waitFor(() -> activity.findViewById(R.id.fawry_plugin_pay_button).isEnabled());
        assertEquals("The payment service could not be reached. Try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof PaymentFragment);
        System.setProperty("fawry.gateway.url", gateway);
        pay(activity, R.id.fawry_plugin_card_radio);
        // Unpaid card: the receipt still shows, without an order number, while the callback and
        // the result report failure with 199 and the message.
        assertEquals("Your card payment was processed.", text(R.id.receipt_user_message_text_view));
        assertFalse(shown(R.id.fawry_order_number_card_view));
        Intent result = close();
        assertEquals("The card payment was not completed", failure);
        assertEquals(199, result.getIntExtra("request_result", 0));
        assertEquals(failure, result.getStringExtra("error_message"));
        assertNull(success);

        // A second run, with the gateway stub reporting card payments as paid.
        GatewayStub.setCardPaymentsPaid(true);
        start(false, 0, 0, 0);
        customer(activity, "buyer@example.com", "01012345678");
        card(activity, "4111111111111111", "12/30", "123");
        pay(activity, R.id.fawry_plugin_card_radio);
        assertTrue(text(R.id.order_number_value_text_view).matches("[0-9]+"));
        result = close();
        assertEquals(200, result.getIntExtra("request_result", 0));
        // A card payment has no deadline to pay by, so its expiry extra is -1.
        assertEquals(-1, result.getLongExtra("expiry_date_key", 0));
        assertTrue(success.matches("[0-9]+"));
    }
}
