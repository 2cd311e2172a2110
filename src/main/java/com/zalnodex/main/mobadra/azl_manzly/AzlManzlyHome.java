/*
 * Builds its view from the shared plain_screen layout and sets the home isolation title on it; it
 * holds no state and reads no arguments.
 */
package com.zalnodex.main.mobadra.azl_manzly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnodex.R;

/**
 * Home isolation's home screen, shown after a follow-up is sent: its title.
 */
public class AzlManzlyHome extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        ((TextView) view.findViewById(R.id.screenTitle)).setText(R.string.azl_home);
        return view;
    }
}
