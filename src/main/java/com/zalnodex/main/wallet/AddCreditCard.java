package com.zalnodex.main.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnodex.R;

/**
 * Adding a credit card, in its plainest form: the first commit asks no more of it than to be shown
 * in R.id.fragment, so it shows its title only.
 */
public class AddCreditCard extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        ((TextView) view.findViewById(R.id.screenTitle)).setText(R.string.addCreditCard);
        return view;
    }
}
