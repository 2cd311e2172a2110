/*
 * Inflates the agenda layout. On next, it builds a ConfirmPayment fragment, gives it this
 * fragment's own arguments and swaps it into R.id.fragment. Because the transaction goes on the
 * back stack, back returns to this screen.
 */
package com.zalnodex.main.reservation.online_consultation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalnodex.R;

/**
 * The step of an online booking before payment: hands its "doctor" and "booking" arguments on to
 * ConfirmPayment.
 */
public class DoctorAgenda extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_agenda, container, false);
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPayment confirmPayment = new ConfirmPayment();
                // ConfirmPayment gets this fragment's arguments unchanged, so the doctor and
                // booking entries reach it unchanged.
                confirmPayment.setArguments(getArguments());
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("ConfirmPayment");
                transaction.replace(R.id.fragment, confirmPayment);
                // commitAllowingStateLoss commits even after the activity state is saved; such a
                // change may be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        });
        return view;
    }
}
