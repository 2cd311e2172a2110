/*
 * Shows one row per symptom with a localized name and a spinner whose first entry is a "none"
 * label and whose others are the symptom's degrees. The choice lives in
 * selectedCoronaSymptomModel, not in the rows: each bind rebuilds the spinner's adapter, restores
 * the position from the map and attaches a listener that writes the new choice back. Callers read
 * the map as the result.
 */
package com.zalnodex.main.mobadra.azl_manzly.create.medicalData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.webservice.service.models.CoronaSymptomModel;
import com.zalnodex.main.support.webservice.service.models.CoronaSymptomValueModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Symptoms that have degrees: each row shows the symptom's name and a spinner offering "none" and
 * then its degrees. selectedCoronaSymptomModel holds the chosen degree of each symptom, keyed by
 * the symptom's Id; a symptom left at "none" has no entry.
 */
public class CoronaSpinnerListAdapter extends RecyclerView.Adapter<CoronaSpinnerListAdapter.Holder> {
    /**
     * Used both to inflate rows and to build each spinner's adapter and the "none" label.
     */
    private final Context context;
    private final List<CoronaSymptomModel> symptomModels;
    public Map<Integer, CoronaSymptomValueModel> selectedCoronaSymptomModel = new HashMap<>();

    public CoronaSpinnerListAdapter(Context context, List<CoronaSymptomModel> symptomModels) {
        this.context = context;
        this.symptomModels = symptomModels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.azl_symptom_spinner_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CoronaSymptomModel symptom = symptomModels.get(position);
        // Arabic names when the user's language is "ar", English names otherwise.
        if (Application.userModel.langauge.equals("ar"))
            holder.name.setText(symptom.ArName);
        else
            holder.name.setText(symptom.EnName);
        // Example: degrees ["mild", "severe"] give the list ["none" label, "mild", "severe"], so
        // list positions are the degree indexes plus one.
        List<String> values = new ArrayList<>();
        values.add(context.getString(R.string.azl_none));
        values.addAll(symptom.SymptomDegree);
        // The listener is dropped first so that a recycled row starts from this symptom's choice.
        holder.spinner.setOnItemSelectedListener(null);
        holder.spinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_text_blck, values));
        CoronaSymptomValueModel chosen = selectedCoronaSymptomModel.get(symptom.Id);
        // Example: a stored "severe" has index 1 and selects position 2; a stored value no longer
        // among the degrees has index -1 and selects position 0, "none".
        holder.spinner.setSelection(chosen == null ? 0 : symptom.SymptomDegree.indexOf(chosen.Value) + 1);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each put replaces the symptom's earlier degree, so the map never holds two entries
            // for one Id.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "none"; position i is the degree at i - 1.
                if (position == 0)
                    selectedCoronaSymptomModel.remove(symptom.Id);
                else
                    selectedCoronaSymptomModel.put(symptom.Id, new CoronaSymptomValueModel(symptom.Id, symptom.SymptomDegree.get(position - 1)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return symptomModels.size();
    }

    /**
     * Caches the two child views so binding does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final Spinner spinner;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.symptomName);
            spinner = view.findViewById(R.id.symptomSpinner);
        }
    }
}
