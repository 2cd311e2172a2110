/*
 * Third wizard step; it keeps a reference to AzlManzlyMain only to highlight step 3 each time its
 * view is created.
 */
package com.zalnodex.main.mobadra.azl_manzly.create.azlPlace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnodex.R;
import com.zalnodex.main.mobadra.azl_manzly.create.AzlManzlyMain;

/**
 * Step 3 of the isolation request: the place. It receives the request under "Data", marks its
 * step and shows its title.
 */
public class AzlPlace extends Fragment {
    /**
     * Null after a rebuild, since the system then uses the no-argument constructor; onCreateView
     * fills it from the fragment manager.
     */
    AzlManzlyMain mainIndicatorAzl;

    public AzlPlace(AzlManzlyMain mainIndicatorAzl) {
        this.mainIndicatorAzl = mainIndicatorAzl;
    }

    /** Used when the system rebuilds this screen; the wizard is then found in its container. */
    public AzlPlace() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainIndicatorAzl == null) {
            // The cast requires R.id.fragment to hold the wizard: any other fragment there throws
            // ClassCastException, and an empty container leaves null and fails on the next line.
            mainIndicatorAzl = (AzlManzlyMain) getParentFragmentManager().findFragmentById(R.id.fragment);
        }
        mainIndicatorAzl.switchIndicators(3);
        View view = inflater.inflate(R.layout.plain_screen, container, false);
        ((TextView) view.findViewById(R.id.screenTitle)).setText(R.string.azl_place);
        return view;
    }
}
