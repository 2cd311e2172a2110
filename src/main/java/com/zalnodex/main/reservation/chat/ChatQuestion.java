/*
 * Reads a serialized booking from the fragment arguments and binds the send button to send(). For
 * a valid question, send() stores the trimmed text in that booking, hides the keyboard and POSTs
 * the booking's JSON to the create-booking path. The success listener replaces the whole task with
 * the home activity, passing Id 1, and finishes this activity. The arguments must hold a "booking"
 * entry, because send() writes into it.
 */
package com.zalnodex.main.reservation.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.utils.CloseKeyboard;
import com.zalnodex.main.support.utils.Validators;
import com.zalnodex.main.support.webservice.service.functions.bookingModelFunction;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;

import org.json.JSONException;

/**
 * Last step of a chat booking: receives the unsaved "booking", lets the user write the question,
 * and saves the booking with it; home then opens as after an online booking.
 */
public class ChatQuestion extends Fragment {
    /**
     * The question input; send() reads it and marks it with an error.
     */
    CustomEditText question;
    /**
     * The booking taken from the arguments; send() fills in its question and sends its JSON as the
     * request body.
     */
    bookingModel booking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_question, container, false);
        booking = (bookingModel) getArguments().getSerializable("booking");
        question = view.findViewById(R.id.question);
        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    /** An empty question is not sent: the field shows enterQuestion instead. */
    void send() {
        String text = question.getText().toString();
        // checkLength rejects null and whitespace-only text, so "   " counts as empty and nothing
        // is sent.
        if (!Validators.checkLength(text)) {
            question.setError(getString(R.string.enterQuestion));
            return;
        }
        // Trimming happens only after the check, and the check trims too, so the stored question
        // is never empty.
        booking.question = text.trim();
        CloseKeyboard.Action(getActivity());
        try {
            // Only a success listener is given here, so nothing in this method reacts when the
            // request fails.
            new WebService(getActivity(), null, Request.Method.POST, bookingModelFunction.User.CreateBooking.URL,
                    new UrlData().get(), true, true, booking.modelToJson(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // CLEAR_TASK together with NEW_TASK empties the task, so back from home cannot
                    // return to the booking screens.
                    startActivity(new Intent(getActivity(), com.zalnodex.main.home.MainActivity.class)
                            .putExtra("Id", 1)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    getActivity().finish();
                }
            });
        } catch (JSONException e) {
            // If the booking cannot be turned into JSON, the error is only logged, no request is
            // made and the user stays on this screen.
            e.printStackTrace();
        }
    }
}
