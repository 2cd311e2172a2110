/*
 * Binds the step's radio group, card fields, total and Pay button, then keeps the total in step
 * with the chosen type by setting or clearing the COD cost in FinancialTrxManager. Pay builds one
 * JSON body from the manager's total and items and CustomerManager's customer. It posts that body
 * through a Volley queue shared by all instances and disables the button until an answer arrives.
 * Success parses the reply into the model for the type and swaps in ReceiptFragment; failure
 * re-enables Pay and shows a toast.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment step: pay at an outlet (0), by card (1) or at delivery (2, adds the merchant's
 * pay-at-delivery cost). Pay sends a bill upload (0, 2) or a card payment (1) to the gateway,
 * keeps the method and the answer in FinancialTrxManager and opens the receipt.
 */
public class PaymentFragment extends BaseFragment {
    /**
     * Appended to the total text, which prints the double as Java formats it, e.g. 125 shows as
     * "125.0 EGP".
     */
    private static final String CURRENCY = " EGP";
    /**
     * Static so that one queue serves every instance; queueContext records the application context
     * the queue was built on.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;
    private RadioGroup typesGroup;
    private View cardFields;
    private FawryPluginCustomTextInputLayout cardNumberLayout, expiryLayout, cvvLayout;
    private FawryPluginCustomEditText cardNumberEditText, expiryEditText, cvvEditText;
    private FawryPluginCustomTextView totalTextView;
    private FawryPluginCustomButton payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fawry_plugin_fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        typesGroup = view.findViewById(R.id.fawry_plugin_payment_types);
        cardFields = view.findViewById(R.id.fawry_plugin_card_fields);
        cardNumberLayout = view.findViewById(R.id.fawry_plugin_card_number_layout);
        cardNumberEditText = view.findViewById(R.id.fawry_plugin_card_number_edit_text);
        expiryLayout = view.findViewById(R.id.fawry_plugin_card_expiry_layout);
        expiryEditText = view.findViewById(R.id.fawry_plugin_card_expiry_edit_text);
        cvvLayout = view.findViewById(R.id.fawry_plugin_card_cvv_layout);
        cvvEditText = view.findViewById(R.id.fawry_plugin_card_cvv_edit_text);
        totalTextView = view.findViewById(R.id.fawry_plugin_payment_total_text_view);
        payButton = view.findViewById(R.id.fawry_plugin_pay_button);
        typesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTypeChosen();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftKeyBoard(getActivity(), payButton);
                // Card fields are checked only when paying by card; outlet and delivery go
                // straight to pay with the type read at tap time.
                if (getSelectedType() != PaymentMethod.CARD || isCardValid())
                    pay(getSelectedType());
            }
        });
        // Runs once so the card fields and the total match the initial selection; with nothing
        // checked, that selection is pay at an outlet.
        onTypeChosen();
    }

    @Override
    public String getTitle() {
        return getString(R.string.fawry_plugin_payment_title);
    }

    private int getSelectedType() {
        // Any other id, including -1 when nothing is checked, maps to pay at an outlet.
        int checkedId = typesGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.fawry_plugin_card_radio)
            return PaymentMethod.CARD;
        if (checkedId == R.id.fawry_plugin_pay_at_delivery_radio)
            return PaymentMethod.PAY_AT_DELIVERY;
        return PaymentMethod.PAY_AT_OUTLET;
    }

    /** Shows the card fields for a card and the total, with the COD cost only for pay at delivery. */
    private void onTypeChosen() {
        int type = getSelectedType();
        cardFields.setVisibility(type == PaymentMethod.CARD ? View.VISIBLE : View.GONE);
        try {
            // The COD cost is rebuilt from MerchantManager's current value each time delivery is
            // chosen and cleared for the other types, so switching never counts it twice. e.g. if
            // the other costs sum to 100 and COD is 15, delivery shows 115.0 and card shows 100.0.
            FinancialTrxManager.getInstance().setCODCost(type == PaymentMethod.PAY_AT_DELIVERY
                    ? new Cost(R.string.fawry_plugin_pay_at_delivery_fees, "cod", MerchantManager.getInstance().getPayAtDeliveryCost())
                    : null);
        } catch (AppException e) {
            // A negative pay-at-delivery cost is reported in a toast, and the COD slot keeps its
            // previous value.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        totalTextView.setText(getString(R.string.fawry_plugin_total, FinancialTrxManager.getInstance().getTotal() + CURRENCY));
    }

    private boolean isCardValid() {
        // Checks stop at the first bad field, so only one error shows and focus moves to it.
        // Trimmed input must be exactly 16 digits with no spaces, then MM/YY with a month from 01
        // to 12, then 3 digits.
        if (!cardNumberEditText.getText().toString().trim().matches("[0-9]{16}")) {
            UiUtils.setTextInputLayoutErrorMessage(cardNumberLayout, getString(R.string.fawry_plugin_card_number_error));
        } else if (!expiryEditText.getText().toString().trim().matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
            UiUtils.setTextInputLayoutErrorMessage(expiryLayout, getString(R.string.fawry_plugin_card_expiry_error));
        } else if (!cvvEditText.getText().toString().trim().matches("[0-9]{3}")) {
            UiUtils.setTextInputLayoutErrorMessage(cvvLayout, getString(R.string.fawry_plugin_card_cvv_error));
        } else {
            return true;
        }
        return false;
    }

    private void pay(final int type) {
        // start() clears the customer to null, so it must have been set again before Pay is
        // pressed.
        CustomerData customer = CustomerManager.getInstance().getCustomerData();
        Map<String, Object> body = new HashMap<>();
        body.put("paymentType", type);
        // The same total shown on screen, including the COD cost when delivery is chosen.
        body.put("amount", FinancialTrxManager.getInstance().getTotal());
        body.put("customerEmail", customer.getEmail());
        body.put("customerMobile", customer.getMobile());
        body.put("items", FinancialTrxManager.getInstance().getBillItems());
        // Outlet and delivery both post to bills; card posts to card-payments and adds the three
        // card fields.
        String path = "bills";
        if (type == PaymentMethod.CARD) {
            path = "card-payments";
            body.put("cardNumber", cardNumberEditText.getText().toString().trim());
            body.put("cardExpiry", expiryEditText.getText().toString().trim());
            body.put("cvv", cvvEditText.getText().toString().trim());
        }
        final Gson gson = new Gson();
        JSONObject json;
        try {
            // Gson's output is re-parsed because the Volley request takes a JSONObject; a parse
            // failure becomes an unchecked exception.
            json = new JSONObject(gson.toJson(body));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Disabled so a second tap cannot post the payment twice; only the error path enables it
        // again.
        payButton.setEnabled(false);
        // The system property, when set, replaces the default base; path is appended with no
        // slash, so the base must end with one.
        String url = System.getProperty("fawry.gateway.url", "https://gateway.app-host.example/") + path;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this on the main thread. The method and the parsed
                        // answer are stored before the isAdded check, so FinancialTrxManager holds
                        // the result even if this step is gone.
                        FinancialTrxManager manager = FinancialTrxManager.getInstance();
                        manager.setPaymentMethod(new PaymentMethod(type));
                        if (type == PaymentMethod.CARD)
                            manager.setAnonymousPayResponse(gson.fromJson(response.toString(), AnonymousPayResponse.class));
                        else
                            manager.setBillUploadResponse(gson.fromJson(response.toString(), BillUploadResponse.class));
                        // The swap allows state loss because a reply can arrive after the activity
                        // has saved its state, and it is not recorded on the back stack.
                        if (isAdded())
                            UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), ReceiptFragment.getInstance(type),
                                    true, false, ReceiptFragment.RECEIPT_FRAGMENT_TAG);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded())
                    return;
                // Lets the user retry; FinancialTrxManager keeps the method and answers it already
                // had.
                payButton.setEnabled(true);
                Toast.makeText(getActivity(), R.string.fawry_plugin_connection_error, Toast.LENGTH_SHORT).show();
            }
        });
        // Uses the application context rather than the activity; the old queue is stopped and a
        // new one built only when that context differs from the recorded one.
        Context appContext = getActivity().getApplicationContext();
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null)
                requestQueue.stop();
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        requestQueue.add(request);
    }
}
