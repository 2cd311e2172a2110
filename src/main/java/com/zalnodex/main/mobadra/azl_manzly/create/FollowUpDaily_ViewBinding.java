/*
 * Connects a FollowUpDaily instance to its inflated layout. The constructor looks up each
 * annotated view by id, stores it in the matching field, and routes taps on the continue button to
 * onContinueButtonClicked. unbind reverses this by nulling each field and removing the click
 * listener, and it can succeed only once per binding.
 */
package com.zalnodex.main.mobadra.azl_manzly.create;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomTextViewBold;

public class FollowUpDaily_ViewBinding implements Unbinder {
  private FollowUpDaily target;

  /**
   * Kept apart from the target's field so that unbind can still detach the listener after the
   * fields are cleared.
   */
  private View continueButtonView;

  public FollowUpDaily_ViewBinding(FollowUpDaily target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and it names the field in the message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", CustomTextViewBold.class);
    target.currentSymptomsRecyclerView = Utils.findRequiredViewAsType(source, R.id.currentSymptomsRecyclerView, "field 'currentSymptomsRecyclerView'", RecyclerView.class);
    target.currentSymptomsCheckRecyclerView = Utils.findRequiredViewAsType(source, R.id.currentSymptomsCheckRecyclerView, "field 'currentSymptomsCheckRecyclerView'", RecyclerView.class);
    target.incDegree = Utils.findRequiredViewAsType(source, R.id.incDegree, "field 'incDegree'", CardView.class);
    target.degree = Utils.findRequiredViewAsType(source, R.id.degree, "field 'degree'", CustomEditText.class);
    target.decDegree = Utils.findRequiredViewAsType(source, R.id.decDegree, "field 'decDegree'", CardView.class);
    target.incOxygenDegree = Utils.findRequiredViewAsType(source, R.id.incOxygenDegree, "field 'incOxygenDegree'", CardView.class);
    target.oxygenDegree = Utils.findRequiredViewAsType(source, R.id.oxygenDegree, "field 'oxygenDegree'", CustomEditText.class);
    target.decOxygenDegree = Utils.findRequiredViewAsType(source, R.id.decOxygenDegree, "field 'decOxygenDegree'", CardView.class);
    // The button is looked up once as a plain View and then cast for the field, so one view serves
    // both the field and the click hookup.
    View view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueButtonClicked'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", CustomButton.class);
    continueButtonView = view;
    // The debouncing listener ignores taps that arrive before it re-enables, so a quick double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FollowUpDaily target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.currentSymptomsRecyclerView = null;
    target.currentSymptomsCheckRecyclerView = null;
    target.incDegree = null;
    target.degree = null;
    target.decDegree = null;
    target.incOxygenDegree = null;
    target.oxygenDegree = null;
    target.decOxygenDegree = null;
    target.continueButton = null;

    // The anonymous listener holds the target, so removing it drops that reference along with the
    // click handling.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
