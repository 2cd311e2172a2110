/*
 * Shows one check box per model and tracks which are checked in selectedBoxModels, which callers
 * read as the result. Checked state is not stored in the rows: each bind derives it from
 * membership in that list and reattaches a listener that adds or removes the row's model.
 */
package com.zalnodex.main.mobadra.azl_manzly.create.medicalData;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnodex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of check boxes. selectedBoxModels holds the checked rows, in the order they were checked.
 */
public class CheckBoxListAdapter extends RecyclerView.Adapter<CheckBoxListAdapter.Holder> {
    /**
     * Kept as given, not copied; its order decides the row positions.
     */
    private final List<CheckBoxModel> boxModels;
    public List<CheckBoxModel> selectedBoxModels = new ArrayList<>();

    public CheckBoxListAdapter(List<CheckBoxModel> boxModels) {
        this.boxModels = boxModels;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.azl_check_box_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CheckBoxModel model = boxModels.get(position);
        // The listener is dropped first so that showing a recycled row's state changes nothing.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(model.title);
        // contains uses equals, which CheckBoxModel does not override, so membership means the
        // same object.
        holder.box.setChecked(selectedBoxModels.contains(model));
        holder.box.setOnCheckedChangeListener((box, checked) -> {
            // The listener only fires on a change, so a model is added at most once while its box
            // stays checked.
            if (checked)
                selectedBoxModels.add(model);
            else
                selectedBoxModels.remove(model);
        });
    }

    @Override
    public int getItemCount() {
        return boxModels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(View view) {
            super(view);
            box = (CheckBox) view;
        }
    }
}
