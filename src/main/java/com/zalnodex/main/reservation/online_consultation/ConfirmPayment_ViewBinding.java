/*
 * Connects a ConfirmPayment screen to the views in its layout. The constructor looks up each
 * required view by resource id, checks its widget type and stores it in the matching field of the
 * target. It also attaches click listeners to four buttons that forward to the target's handler
 * methods. Those four views are kept here so unbind can detach their listeners later. unbind must
 * follow construction and may run only once: it nulls every field the constructor filled and
 * removes the listeners, and a second call throws.
 */
package com.zalnodex.main.reservation.online_consultation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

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
   * Doubles as the bound/unbound marker: it is non-null from construction until unbind sets it to
   * null.
   */
  private ConfirmPayment target;

  /**
   * Held only so unbind can remove the click listener; the target's own confirmCode field is
   * cleared separately.
   */
  private View confirmCodeView;

  private View addCreditCardView;

  private View addWalletView;

  private View confirmPayView;

  /**
   * source is the root searched for every id. A missing id or wrong widget type throws, which
   * aborts construction; any fields assigned before that point stay set on the target.
   */
  public ConfirmPayment_ViewBinding(final ConfirmPayment target, View source) {
    this.target = target;

    View view;
    // The quoted description string appears only in the exception message raised when the id is
    // not found or the view is not an ImageView.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.roundCardView = Utils.findRequiredViewAsType(source, R.id.roundCardView, "field 'roundCardView'", CardView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CustomTextViewBold.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextViewLight.class);
    target.DoctorInfo = Utils.findRequiredViewAsType(source, R.id.DoctorInfo, "field 'DoctorInfo'", LinearLayout.class);
    target.doctorCardLayout = Utils.findRequiredViewAsType(source, R.id.doctorCardLayout, "field 'doctorCardLayout'", RelativeLayout.class);
    target.promoCodeText = Utils.findRequiredViewAsType(source, R.id.promoCodeText, "field 'promoCodeText'", CustomTextViewLight.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", CustomTextViewLight.class);
    target.promoCodeContent = Utils.findRequiredViewAsType(source, R.id.promoCodeContent, "field 'promoCodeContent'", LinearLayout.class);
    target.promoCodeDeleteButton = Utils.findRequiredViewAsType(source, R.id.promoCodeDeleteButton, "field 'promoCodeDeleteButton'", AppCompatImageView.class);
    target.promoCodeOutput = Utils.findRequiredViewAsType(source, R.id.promoCodeOutput, "field 'promoCodeOutput'", RelativeLayout.class);
    target.codeCoupon = Utils.findRequiredViewAsType(source, R.id.codeCoupon, "field 'codeCoupon'", CustomEditText.class);
    // Two steps instead of one: the plain View is kept for the listener and for unbind, while
    // castView does the type check for the field. The description names both the field and the
    // handler, so a failure message points to both.
    view = Utils.findRequiredView(source, R.id.confirmCode, "field 'confirmCode' and method 'onConfirmCodeClicked'");
    target.confirmCode = Utils.castView(view, R.id.confirmCode, "field 'confirmCode'", AppCompatButton.class);
    confirmCodeView = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls onConfirmCodeClicked once. The anonymous class captures
    // target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmCodeClicked();
      }
    });
    target.promoCodeInput = Utils.findRequiredViewAsType(source, R.id.promoCodeInput, "field 'promoCodeInput'", RelativeLayout.class);
    target.promoCodeLayout = Utils.findRequiredViewAsType(source, R.id.promoCodeLayout, "field 'promoCodeLayout'", RelativeLayout.class);
    target.accountTitleText = Utils.findRequiredViewAsType(source, R.id.accountTitleText, "field 'accountTitleText'", CustomTextViewLight.class);
    // The field baseCost is filled from the id totalCost. The field name and the id differ, so
    // renaming either one needs this line changed.
    target.baseCost = Utils.findRequiredViewAsType(source, R.id.totalCost, "field 'baseCost'", CustomTextViewLight.class);
    target.accountTitleLayout = Utils.findRequiredViewAsType(source, R.id.accountTitleLayout, "field 'accountTitleLayout'", RelativeLayout.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.discountText, "field 'discountText'", CustomTextViewLight.class);
    target.discountValue = Utils.findRequiredViewAsType(source, R.id.discountValue, "field 'discountValue'", CustomTextViewLight.class);
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discountLayout, "field 'discountLayout'", RelativeLayout.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.totalText, "field 'totalText'", CustomTextViewBold.class);
    // Likewise, finalCost is filled from the id totalCostAfterDiscount rather than an id named
    // after the field.
    target.finalCost = Utils.findRequiredViewAsType(source, R.id.totalCostAfterDiscount, "field 'finalCost'", CustomTextViewBold.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.totalLayout, "field 'totalLayout'", RelativeLayout.class);
    target.paymentDetailsLayout = Utils.findRequiredViewAsType(source, R.id.paymentDetailsLayout, "field 'paymentDetailsLayout'", LinearLayout.class);
    target.payByText = Utils.findRequiredViewAsType(source, R.id.payByText, "field 'payByText'", CustomTextViewLight.class);
    target.paymentOptions = Utils.findRequiredViewAsType(source, R.id.paymentOptions, "field 'paymentOptions'", CustomTextViewLight.class);
    target.payByLayout = Utils.findRequiredViewAsType(source, R.id.payByLayout, "field 'payByLayout'", RelativeLayout.class);
    target.paymentCardLogo = Utils.findRequiredViewAsType(source, R.id.paymentCardLogo, "field 'paymentCardLogo'", AppCompatImageView.class);
    target.paymentCardTitleText = Utils.findRequiredViewAsType(source, R.id.paymentCardTitleText, "field 'paymentCardTitleText'", CustomTextViewBold.class);
    target.userCreditCard = Utils.findRequiredViewAsType(source, R.id.userCreditCard, "field 'userCreditCard'", CustomTextViewLight.class);
    target.creditCardRadio = Utils.findRequiredViewAsType(source, R.id.creditCardRadio, "field 'creditCardRadio'", CustomRadioButton.class);
    view = Utils.findRequiredView(source, R.id.addCreditCard, "field 'addCreditCard' and method 'onAddCreditCardClicked'");
    target.addCreditCard = Utils.castView(view, R.id.addCreditCard, "field 'addCreditCard'", AppCompatButton.class);
    addCreditCardView = view;
    // Same pattern as confirmCode: the plain view is stored for cleanup and taps forward to
    // onAddCreditCardClicked on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditCardClicked();
      }
    });
    target.walletLogo = Utils.findRequiredViewAsType(source, R.id.walletLogo, "field 'walletLogo'", AppCompatImageView.class);
    target.walletTitleText = Utils.findRequiredViewAsType(source, R.id.walletTitleText, "field 'walletTitleText'", CustomTextViewBold.class);
    target.elRased = Utils.findRequiredViewAsType(source, R.id.elRased, "field 'elRased'", CustomTextViewLight.class);
    target.walletRadio = Utils.findRequiredViewAsType(source, R.id.walletRadio, "field 'walletRadio'", CustomRadioButton.class);
    view = Utils.findRequiredView(source, R.id.addWallet, "field 'addWallet' and method 'onAddWalletClicked'");
    target.addWallet = Utils.castView(view, R.id.addWallet, "field 'addWallet'", AppCompatButton.class);
    addWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddWalletClicked();
      }
    });
    // The pay button dispatches to onViewClicked, a handler name that does not follow the button's
    // name. It is cast to CustomButton, so the layout must declare that type or a subclass of it.
    view = Utils.findRequiredView(source, R.id.confirmPay, "field 'confirmPay' and method 'onViewClicked'");
    target.confirmPay = Utils.castView(view, R.id.confirmPay, "field 'confirmPay'", CustomButton.class);
    confirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound last. If any earlier lookup fails, this field is never reached.
    target.walletLayout = Utils.findRequiredViewAsType(source, R.id.walletLayout, "field 'walletLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before any field is touched. A
    // second call to unbind then fails the null check instead of nulling an already-released
    // target.
    ConfirmPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field in the same set the constructor assigned, so the target holds no view
    // references after unbinding. Any code in the target that reads these fields afterwards sees
    // null.
    target.logo = null;
    target.roundCardView = null;
    target.name = null;
    target.title = null;
    target.DoctorInfo = null;
    target.doctorCardLayout = null;
    target.promoCodeText = null;
    target.save = null;
    target.promoCodeContent = null;
    target.promoCodeDeleteButton = null;
    target.promoCodeOutput = null;
    target.codeCoupon = null;
    target.confirmCode = null;
    target.promoCodeInput = null;
    target.promoCodeLayout = null;
    target.accountTitleText = null;
    target.baseCost = null;
    target.accountTitleLayout = null;
    target.discountText = null;
    target.discountValue = null;
    target.discountLayout = null;
    target.totalText = null;
    target.finalCost = null;
    target.totalLayout = null;
    target.paymentDetailsLayout = null;
    target.payByText = null;
    target.paymentOptions = null;
    target.payByLayout = null;
    target.paymentCardLogo = null;
    target.paymentCardTitleText = null;
    target.userCreditCard = null;
    target.creditCardRadio = null;
    target.addCreditCard = null;
    target.walletLogo = null;
    target.walletTitleText = null;
    target.elRased = null;
    target.walletRadio = null;
    target.addWallet = null;
    target.confirmPay = null;
    target.walletLayout = null;

    // These views are not null-checked because the constructor either stored all four or threw.
    // Removing the listeners drops the views' references back to the target through the captured
    // variable.
    confirmCodeView.setOnClickListener(null);
    confirmCodeView = null;
    addCreditCardView.setOnClickListener(null);
    addCreditCardView = null;
    addWalletView.setOnClickListener(null);
    addWalletView = null;
    confirmPayView.setOnClickListener(null);
    confirmPayView = null;
  }
}
