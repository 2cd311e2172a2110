/*
 * Built the same way as AddCreditCard: the shared plain_screen layout with the add-wallet title
 * and no other behavior.
 */
package com.zalnodex.main.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnodex.R;

/**
 * Adding credit to the wallet, opened from ConfirmPayment's add-wallet button in R.id.fragment; it
 * shows its title.
 */
public class AddWallet extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager puts the view into its container.
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        ((TextView) view.findViewById(R.id.screenTitle)).setText(R.string.addWallet);
        return view;
    }
}
