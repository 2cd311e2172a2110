/*
 * Connects ConfirmPayment's fields and click handlers to the views of its inflated layout, and is
 * created when onCreateView calls ButterKnife.bind(this, rootView). The constructor looks up each
 * id in the source view, casts it to the field's type and assigns it. A missing or mistyped view
 * throws with the field name in the message. The confirmCode, addCredit and confirmPay buttons
 * also get click listeners that call onConfirmCodeClicked, onAddCreditClicked and onViewClicked.
 * unbind reverses all of this and may run only once.
 */
package com.zalnodex.main.reservation.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomRadioButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;

public class ConfirmPayment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private ConfirmPayment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View confirmCodeView;

  private View addCreditView;

  private View confirmPayView;

  public ConfirmPayment_ViewBinding(final ConfirmPayment target, View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CustomTextViewBold.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextViewBold.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", CustomTextViewBold.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", CustomTextViewBold.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", CustomTextViewBold.class);
    target.serviceType = Utils.findRequiredViewAsType(source, R.id.serviceType, "field 'serviceType'", CustomTextViewBold.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.totalCost, "field 'totalCost'", CustomTextViewBold.class);
    // One lookup serves both the field and the click handler. The message names both, so a failure
    // points at the right member.
    view = Utils.findRequiredView(source, R.id.confirmCode, "field 'confirmCode' and method 'onConfirmCodeClicked'");
    target.confirmCode = Utils.castView(view, R.id.confirmCode, "field 'confirmCode'", CustomButton.class);
    confirmCodeView = view;
    // The debouncing listener ignores a second click that arrives before its reset runs, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmCodeClicked();
      }
    });
    target.creditCardRadio = Utils.findRequiredViewAsType(source, R.id.creditCardRadio, "field 'creditCardRadio'", CustomRadioButton.class);
    target.userCreditCard = Utils.findRequiredViewAsType(source, R.id.userCreditCard, "field 'userCreditCard'", CustomTextViewLight.class);
    target.walletRadio = Utils.findRequiredViewAsType(source, R.id.walletRadio, "field 'walletRadio'", CustomRadioButton.class);
    target.elRased = Utils.findRequiredViewAsType(source, R.id.elRased, "field 'elRased'", CustomTextViewLight.class);
    view = Utils.findRequiredView(source, R.id.addCredit, "field 'addCredit' and method 'onAddCreditClicked'");
    target.addCredit = Utils.castView(view, R.id.addCredit, "field 'addCredit'", CustomButton.class);
    addCreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmPay, "field 'confirmPay' and method 'onViewClicked'");
    target.confirmPay = Utils.castView(view, R.id.confirmPay, "field 'confirmPay'", CustomButton.class);
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.codeCoupon = Utils.findRequiredViewAsType(source, R.id.codeCoupon, "field 'codeCoupon'", CustomEditText.class);
    target.totalCostAfterDiscount = Utils.findRequiredViewAsType(source, R.id.totalCostAfterDiscount, "field 'totalCostAfterDiscount'", CustomTextViewBold.class);
  }

  @Override
  public void unbind() {
    ConfirmPayment target = this.target;
    // A second unbind throws instead of silently clearing fields that may belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.title = null;
    target.type = null;
    target.date = null;
    target.time = null;
    target.serviceType = null;
    target.totalCost = null;
    target.confirmCode = null;
    target.creditCardRadio = null;
    target.userCreditCard = null;
    target.walletRadio = null;
    target.elRased = null;
    target.addCredit = null;
    target.confirmPay = null;
    target.codeCoupon = null;
    target.totalCostAfterDiscount = null;

    // Detaching the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    confirmCodeView.setOnClickListener(null);
    confirmCodeView = null;
    addCreditView.setOnClickListener(null);
    addCreditView = null;
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
