/*
 * Connects MedicalDataAzl's view fields to its layout by id and sends three views' clicks to the
 * fragment's handler methods. Every lookup is required: a missing id or a view of another class
 * throws IllegalStateException whose message quotes the field, so construction needs the whole
 * layout inflated. unbind may run once; it nulls the fields and then removes the three listeners
 * through the views this binding kept.
 */
package com.zalnodex.main.mobadra.azl_manzly.create.medicalData;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomRadioButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;

/**
 * ButterKnife binding. The constructor fills the fragment's view fields and wires the two date
 * pickers and the continue button; unbind reverses both.
 */
public class MedicalDataAzl_ViewBinding implements Unbinder {
  /**
   * Non-null from construction to unbind; unbind clears it first and uses null to refuse a second
   * call.
   */
  private MedicalDataAzl target;

  /**
   * The three clickable views, kept untyped only so unbind can remove their listeners.
   */
  private View datePickerView;
  private View dateStartPickerView;
  private View continueButtonView;

  /**
   * The listeners capture target, which is effectively final, so each click reaches the fragment
   * given here.
   */
  public MedicalDataAzl_ViewBinding(MedicalDataAzl target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", CustomTextViewBold.class);
    target.termsRecyclerView = Utils.findRequiredViewAsType(source, R.id.termsRecyclerView, "field 'termsRecyclerView'", RecyclerView.class);
    // The field name and the view id differ here, as they do for pcrSpinner, xRayYes and xRayNo;
    // the failure message quotes the field, while the layout must contain the id.
    target.ctrSpinner = Utils.findRequiredViewAsType(source, R.id.xRayType, "field 'ctrSpinner'", AppCompatSpinner.class);
    target.currentSymptomsRecyclerView = Utils.findRequiredViewAsType(source, R.id.currentSymptomsRecyclerView, "field 'currentSymptomsRecyclerView'", RecyclerView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", CustomTextViewBold.class);
    // Clickable views are first found as plain View, then cast to CustomButton for the field, and
    // the plain reference is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.datePicker, "field 'datePicker' and method 'onSymptomDatePickerClicked'");
    target.datePicker = Utils.castView(view, R.id.datePicker, "field 'datePicker'", CustomButton.class);
    datePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSymptomDatePickerClicked();
      }
    });
    // Bound after the date picker's listener is attached, so a missing id here fails the
    // constructor with that listener already set.
    target.pcrSpinner = Utils.findRequiredViewAsType(source, R.id.xRayResult, "field 'pcrSpinner'", AppCompatSpinner.class);
    target.xRayYes = Utils.findRequiredViewAsType(source, R.id.yes, "field 'xRayYes'", CustomRadioButton.class);
    target.xRayNo = Utils.findRequiredViewAsType(source, R.id.no, "field 'xRayNo'", CustomRadioButton.class);
    target.medicinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.medicinesRecyclerView, "field 'medicinesRecyclerView'", RecyclerView.class);
    target.currentSymptomsCheckRecyclerView = Utils.findRequiredViewAsType(source, R.id.currentSymptomsCheckRecyclerView, "field 'currentSymptomsCheckRecyclerView'", RecyclerView.class);
    target.medicinesYes = Utils.findRequiredViewAsType(source, R.id.medicinesYes, "field 'medicinesYes'", CustomRadioButton.class);
    target.medicinesNo = Utils.findRequiredViewAsType(source, R.id.medicinesNo, "field 'medicinesNo'", CustomRadioButton.class);
    view = Utils.findRequiredView(source, R.id.dateStartPicker, "field 'dateStartPicker' and method 'onIsolationDatePicker'");
    target.dateStartPicker = Utils.castView(view, R.id.dateStartPicker, "field 'dateStartPicker'", CustomButton.class);
    dateStartPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIsolationDatePicker();
      }
    });
    target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", CustomEditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", CustomEditText.class);
    target.degree = Utils.findRequiredViewAsType(source, R.id.degree, "field 'degree'", CustomEditText.class);
    target.oxygenDegree = Utils.findRequiredViewAsType(source, R.id.oxygenDegree, "field 'oxygenDegree'", CustomEditText.class);
    // The four degree cards are bound here without a click listener.
    target.incDegree = Utils.findRequiredViewAsType(source, R.id.incDegree, "field 'incDegree'", CardView.class);
    target.decDegree = Utils.findRequiredViewAsType(source, R.id.decDegree, "field 'decDegree'", CardView.class);
    target.incOxygenDegree = Utils.findRequiredViewAsType(source, R.id.incOxygenDegree, "field 'incOxygenDegree'", CardView.class);
    target.decOxygenDegree = Utils.findRequiredViewAsType(source, R.id.decOxygenDegree, "field 'decOxygenDegree'", CardView.class);
    target.doctorNameIsolated = Utils.findRequiredViewAsType(source, R.id.doctorNameIsolated, "field 'doctorNameIsolated'", CustomEditText.class);
    // continueButton is the last lookup, so its listener is attached only when every other view
    // was found.
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueButtonClicked'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", CustomButton.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and this.target cleared before any field is touched, so a
    // repeated call throws IllegalStateException and changes nothing.
    MedicalDataAzl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's twenty-four bound fields read null, so its code must not use
    // them before binding again.
    target.titleText = null;
    target.termsRecyclerView = null;
    target.ctrSpinner = null;
    target.currentSymptomsRecyclerView = null;
    target.dateText = null;
    target.datePicker = null;
    target.pcrSpinner = null;
    target.xRayYes = null;
    target.xRayNo = null;
    target.medicinesRecyclerView = null;
    target.currentSymptomsCheckRecyclerView = null;
    target.medicinesYes = null;
    target.medicinesNo = null;
    target.dateStartPicker = null;
    target.other = null;
    target.notes = null;
    target.degree = null;
    target.oxygenDegree = null;
    target.incDegree = null;
    target.decDegree = null;
    target.incOxygenDegree = null;
    target.decOxygenDegree = null;
    target.doctorNameIsolated = null;
    target.continueButton = null;

    // These fields are always set, since the constructor either assigned all three or threw;
    // removing the listeners keeps the views from calling into the unbound fragment.
    datePickerView.setOnClickListener(null);
    datePickerView = null;
    dateStartPickerView.setOnClickListener(null);
    dateStartPickerView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
