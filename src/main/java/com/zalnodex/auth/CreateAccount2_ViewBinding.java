/*
 * Connects sixteen view fields of CreateAccount2 to the inflated layout by id and later clears
 * them. Every lookup is required: a missing id or a view of another class throws
 * IllegalStateException whose message quotes the field text passed here, so construction needs the
 * whole layout in place.
 */
package com.zalnodex.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;

/**
 * Binds CreateAccount2's fields to the views of auth_create. The fragment sets its click listeners
 * itself, so there is nothing to detach.
 */
public class CreateAccount2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value marks the binding as spent.
   */
  private CreateAccount2 target;

  /**
   * Fields are assigned straight onto the fragment, so they must be at least package-visible
   * there; the fragment's own code sees them filled as soon as this constructor returns.
   */
  public CreateAccount2_ViewBinding(CreateAccount2 target, View source) {
    this.target = target;

    // The lookups run in this order and stop at the first failure, leaving the fields before it
    // set and the rest unchanged.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", AppCompatImageView.class);
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phoneCode, "field 'phoneCode'", CountryCodePicker.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", CustomEditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", CustomEditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", CustomEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", CustomEditText.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", CustomButton.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.passwordVisibleButton = Utils.findRequiredViewAsType(source, R.id.passwordVisibleButton, "field 'passwordVisibleButton'", AppCompatImageView.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmPassword, "field 'confirmPassword'", CustomEditText.class);
    target.confirmPasswordVisibleButton = Utils.findRequiredViewAsType(source, R.id.confirmPasswordVisibleButton, "field 'confirmPasswordVisibleButton'", AppCompatImageView.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", RelativeLayout.class);
    target.confirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.confirmPasswordLayout, "field 'confirmPasswordLayout'", RelativeLayout.class);
    target.governorateSpinner = Utils.findRequiredViewAsType(source, R.id.governorateSpinner, "field 'governorateSpinner'", AppCompatSpinner.class);
    target.governorateLayout = Utils.findRequiredViewAsType(source, R.id.governorateLayout, "field 'governorateLayout'", RelativeLayout.class);
    target.governorateOther = Utils.findRequiredViewAsType(source, R.id.governorateOther, "field 'governorateOther'", CustomEditText.class);
  }

  /** Can run only once, because a second call throws IllegalStateException. */
  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before any fragment field is nulled,
    // so a second call hits the guard instead of nulling again.
    CreateAccount2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every field listed here reads null, so the fragment's code must not use them
    // until a new binding is made.
    target.back = null;
    target.phoneCode = null;
    target.phone = null;
    target.firstName = null;
    target.lastName = null;
    target.password = null;
    target.create = null;
    target.logo = null;
    target.passwordVisibleButton = null;
    target.confirmPassword = null;
    target.confirmPasswordVisibleButton = null;
    target.passwordLayout = null;
    target.confirmPasswordLayout = null;
    target.governorateSpinner = null;
    target.governorateLayout = null;
    target.governorateOther = null;
  }
}
