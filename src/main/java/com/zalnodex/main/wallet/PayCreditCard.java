/*
 * The screen waits for a button press, then hands a one-item bill to the payment plug-in, and the
 * plug-in's callbacks choose the next step. State lives in two fields that onCreateView sets and
 * the callbacks read, so each callback first checks that the fragment is still added. On success
 * the booking either moves on to ChatQuestion or is posted through WebService.
 */
package com.zalnodex.main.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdkCallback;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.reservation.online_consultation.MainActivity;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;
import com.zalnodex.main.support.utils.EventLog;
import com.zalnodex.main.support.webservice.service.functions.bookingModelFunction;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;

import org.json.JSONException;

import java.util.Collections;
import java.util.HashMap;

/**
 * Pays a booking (argument "Data", with its finalPrice) through the payment plug-in. When the
 * plug-in reports success the booking takes the card payment way (2) and goes on as ConfirmPayment
 * goes on: an online booking is created and home opens; any other kind is handed unsaved to
 * ChatQuestion, which saves it with its question. A failure shows the plug-in's message here.
 */
public class PayCreditCard extends Fragment {
    /**
     * The booking passed in; continueReservation sets its payment way, then either forwards it or
     * posts it.
     */
    bookingModel bookingModelCreate;
    /**
     * Shows the plug-in's failure text; it is hidden again at each new attempt.
     */
    CustomTextViewLight payMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_credit_card, container, false);
        // The caller must pass a bookingModel as "Data", and the host must be the online
        // consultation MainActivity, whose title is set next.
        bookingModelCreate = (bookingModel) getArguments().getSerializable("Data");
        ((MainActivity) getActivity()).title.setText(R.string.creditCard);
        ((CustomTextViewBold) view.findViewById(R.id.payAmount)).setText(
                bookingModelCreate.finalPrice + " " + Application.userModel.currency.getSymbol());
        payMessage = view.findViewById(R.id.payMessage);
        CustomButton payButton = view.findViewById(R.id.payButton);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        return view;
    }

    private void startPayment() {
        // Clears the failure message from an earlier attempt before the plug-in opens.
        payMessage.setVisibility(View.GONE);
        // One item at quantity 1 priced at finalPrice; with the zero fees below, the plug-in's
        // total equals finalPrice, so 150.0 charges 150.0.
        BillItem item = new BillItem("doctor-" + bookingModelCreate.id_doctor, getString(R.string.payCreditCardItem),
                1, bookingModelCreate.finalPrice);
        HashMap<String, String> customParams = new HashMap<>();
        // The plug-in hands these parameters back to onSuccess, but this callback reads neither
        // them nor the transaction id.
        customParams.put("id_doctor", String.valueOf(bookingModelCreate.id_doctor));
        // A consultation is not shipped and has no extra fees.
        FawrySdk.start(getActivity(), Collections.singletonList(item), false, 0, 0, 0, customParams,
                new FawrySdkCallback() {
                    @Override
                    public void onSuccess(String trxId, HashMap<String, String> customParams) {
                        // The callback can arrive after the fragment has left its activity; in
                        // that case the booking goes no further.
                        if (isAdded())
                            continueReservation();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Same guard: a failure that arrives late leaves a detached screen
                        // untouched.
                        if (isAdded()) {
                            payMessage.setText(message);
                            payMessage.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void continueReservation() {
        // Set before the branch, so both ChatQuestion and CreateBooking see the card payment way.
        bookingModelCreate.id_payment_way = 2;
        // Every kind except online goes on unsaved; ChatQuestion reads it under the "booking" key.
        if (bookingModelCreate.id_doctor_kind != bookingModel.bookingType.online) {
            ChatQuestion chatQuestion = new ChatQuestion();
            Bundle bundle = new Bundle();
            bundle.putSerializable("booking", bookingModelCreate);
            chatQuestion.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("ChatQuestion");
            transaction.replace(R.id.fragment, chatQuestion);
            // A plug-in callback may run after the activity has saved its state, when a plain
            // commit would throw; this commit may be lost on restore instead.
            transaction.commitAllowingStateLoss();
            return;
        }
        try {
            // POST to CreateBooking with an empty query string, a progress dialog and error
            // toasts; only a success answer reaches the listener below.
            new WebService(getActivity(), null,
                    Request.Method.POST, bookingModelFunction.User.CreateBooking.URL, new UrlData().get(),
                    true, true, bookingModelCreate.modelToJson(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Parsing and logging are wrapped, so a reply that fails to parse still
                        // opens home.
                        bookingModel created = new bookingModel().jsonToModel(response);
                        EventLog.newBooking(getActivity(), created.total_price, created.sub_category.name_ar, created.payment_way.name_ar, created.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Opens home with Id 1 in a new task that replaces the old one, so Back cannot
                    // return to the booking screens.
                    startActivity(new Intent(getActivity(), com.zalnodex.main.home.MainActivity.class)
                            .putExtra("Id", 1)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    getActivity().finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
