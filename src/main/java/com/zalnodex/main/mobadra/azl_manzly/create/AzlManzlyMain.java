/*
 * Hosts the isolation request wizard: it inflates three step indicators and, on first creation,
 * places MedicalDataAzl with an empty CovidIsolationModel under "Data" into the step container.
 * Steps get this fragment in their constructor and call switchIndicators to highlight their
 * number, so the indicators array must exist, which it does from onCreateView on.
 */
package com.zalnodex.main.mobadra.azl_manzly.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalnodex.R;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.MedicalDataAzl;
import com.zalnodex.main.support.webservice.service.models.CovidIsolationModel;

/**
 * The isolation request wizard: step indicators above R.id.azlFragmentsContainer, where each step
 * replaces the previous one. It starts at the medical data step with a new request.
 */
public class AzlManzlyMain extends Fragment {
    /**
     * One view per step, in order; index i stands for step i + 1.
     */
    private View[] indicators;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.azl_manzly_main, container, false);
        indicators = new View[]{view.findViewById(R.id.step1), view.findViewById(R.id.step2), view.findViewById(R.id.step3)};
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A rebuilt wizard gets its steps back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", new CovidIsolationModel());
        // Passing this lets the step reach the indicators without a lookup.
        MedicalDataAzl medicalDataAzl = new MedicalDataAzl(this);
        medicalDataAzl.setArguments(bundle);
        // The steps replace each other through the activity's fragment manager, so the first one
        // goes there too. The commit runs after this view is in place.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.azlFragmentsContainer, medicalDataAzl).commitAllowingStateLoss();
    }

    /**
     * Marks step n (1-based) as the current one.
     */
    public void switchIndicators(int n) {
        // Example: n = 2 selects step2 in colorPrimary and turns step1 and step3 gray; an n
        // outside 1 to 3 turns all three gray.
        for (int i = 0; i < indicators.length; i++) {
            boolean current = i + 1 == n;
            indicators[i].setSelected(current);
            indicators[i].setBackgroundResource(current ? R.color.colorPrimary : R.color.gray);
        }
    }
}
