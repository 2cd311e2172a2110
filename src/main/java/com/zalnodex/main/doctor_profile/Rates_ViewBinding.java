/*
 * Connects the Rates fragment's fields and favourite click to its inflated layout when
 * ButterKnife.bind(this, rootView) runs in onCreateView. The constructor looks up each view by id,
 * and unbind() clears those fields and detaches the click listener.
 */
package com.zalnodex.main.doctor_profile;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;

public class Rates_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is detected.
   */
  private Rates target;

  /**
   * Kept so unbind() can remove the click listener after the fragment's field has been cleared.
   */
  private View favouriteView;

  public Rates_ViewBinding(final Rates target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has another type, naming the field in the
    // message.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CustomTextViewBold.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextViewBold.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", CustomTextViewBold.class);
    target.book = Utils.findRequiredViewAsType(source, R.id.book, "field 'book'", CustomButton.class);
    // Looked up and cast in two steps because the plain view is also needed to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.favourite, "field 'favourite' and method 'onViewClicked'");
    target.favourite = Utils.castView(view, R.id.favourite, "field 'favourite'", CustomButton.class);
    favouriteView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rateList = Utils.findRequiredViewAsType(source, R.id.rateList, "field 'rateList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Rates target = this.target;
    // Calling unbind() twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.title = null;
    target.rate = null;
    target.book = null;
    target.favourite = null;
    target.rateList = null;

    // Detaching the listener stops the button from calling back into a fragment whose views have
    // been released.
    favouriteView.setOnClickListener(null);
    favouriteView = null;
  }
}
