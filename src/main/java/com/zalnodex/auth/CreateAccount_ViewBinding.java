/*
 * Fills CreateAccount's eighteen view fields from the layout and routes six views' clicks to the
 * fragment's handler methods. For a clickable view the raw view is looked up first, then cast for
 * the field, and kept untyped in a field of its own. unbind uses those six to remove the
 * listeners, so the views stop calling a fragment whose fields are already null. The constructor
 * must run on a fully inflated layout, and unbind may run once per binding.
 */
package com.zalnodex.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomCheckBox;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;

/**
 * Binds CreateAccount's fields to the views of auth_create_account and wires its six click
 * methods. Each required lookup throws if the id is absent or the view has another type.
 */
public class CreateAccount_ViewBinding implements Unbinder {
  /**
   * Set until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private CreateAccount target;

  /**
   * Held only to detach the listeners in unbind; they are the same objects as the matching
   * fragment fields, typed as plain View.
   */
  private View sendCodeView;
  private View datePickerView;
  private View checkBoxTextView;
  private View registerView;
  private View logoView;
  private View backView;

  /**
   * target is final because the six listener classes capture it; each click calls the fragment it
   * was bound to until unbind removes the listener.
   */
  public CreateAccount_ViewBinding(final CreateAccount target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, so its value only holds until the next lookup
    // overwrites it.
    View view;
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phoneCode, "field 'phoneCode'", CountryCodePicker.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", CustomEditText.class);
    target.confirmCode = Utils.findRequiredViewAsType(source, R.id.confirmCode, "field 'confirmCode'", CustomEditText.class);
    // Each clickable view is kept in a field so that unbind can detach its listener. The
    // debouncing listener makes a double tap call the method once.
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'onViewClicked'");
    // castView throws IllegalStateException if sendCode is not a CustomButton, even though the
    // lookup already found it.
    target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", CustomButton.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", CustomEditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", CustomEditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", CustomEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", CustomEditText.class);
    // The message names both the field and the method, so a missing datePicker id is reported as
    // breaking the click binding too.
    view = Utils.findRequiredView(source, R.id.datePicker, "field 'datePicker' and method 'onDatePickerClicked'");
    target.datePicker = Utils.castView(view, R.id.datePicker, "field 'datePicker'", AppCompatButton.class);
    datePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDatePickerClicked();
      }
    });
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", CustomTextViewLight.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.female, "field 'female'", RadioButton.class);
    target.termsAndCondtion = Utils.findRequiredViewAsType(source, R.id.termsAndCondtion, "field 'termsAndCondtion'", CustomCheckBox.class);
    // The click is on the text beside termsAndCondtion, not on the check box, which gets no
    // listener here.
    view = Utils.findRequiredView(source, R.id.checkBoxText, "field 'checkBoxText' and method 'onCheckBoxTextClicked'");
    target.checkBoxText = Utils.castView(view, R.id.checkBoxText, "field 'checkBoxText'", CustomTextViewBold.class);
    checkBoxTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onRegisterClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", CustomButton.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'onImageClicked'");
    // Cast to plain ImageView, so any ImageView subclass in the layout passes the check.
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // codeCoupon is bound last; a missing id here throws after all six listeners are already
    // attached to their views.
    target.codeCoupon = Utils.findRequiredViewAsType(source, R.id.codeCoupon, "field 'codeCoupon'", CustomEditText.class);
  }

  /**
   * Can run only once, because a second call throws IllegalStateException. It nulls the bound
   * fields and detaches the click listeners.
   */
  @Override
  public void unbind() {
    // The target is read into a local and this.target cleared first, so a second call throws
    // before touching any view.
    CreateAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneCode = null;
    target.phone = null;
    target.confirmCode = null;
    target.sendCode = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.password = null;
    target.datePicker = null;
    target.dateText = null;
    target.male = null;
    target.female = null;
    target.termsAndCondtion = null;
    target.checkBoxText = null;
    target.register = null;
    target.logo = null;
    target.back = null;
    target.codeCoupon = null;

    // These fields are non-null here because the constructor sets all six or throws; each is
    // nulled after detaching so the binding holds no views.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    datePickerView.setOnClickListener(null);
    datePickerView = null;
    checkBoxTextView.setOnClickListener(null);
    checkBoxTextView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
