/*
 * Runs the checkout screen for a consultation booking: it shows the doctor, the price and a promo
 * code box, lets the user pick wallet or credit card, then sends or hands on the booking.
 * onCreateView reads the booking and doctor from the fragment arguments, fills the doctor card,
 * takes basePrice from the booking kind, asks the server for a default promo code and then wires
 * the payment radios. The fields basePrice and price are shared by both coupon paths, the coupon
 * delete button and the pay button, with price holding the amount to be charged. Pressing pay sets
 * id_payment_way to 2 for card or 6 for wallet, and continueReservation then opens the
 * card-payment screen, posts an online booking, or passes a chat booking on to the question
 * screen.
 */
package com.zalnodex.main.reservation.online_consultation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomRadioButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;
import com.zalnodex.main.support.utils.CloseKeyboard;
import com.zalnodex.main.support.utils.EventLog;
import com.zalnodex.main.support.webservice.service.functions.bookingModelFunction;
import com.zalnodex.main.support.webservice.service.functions.couponModelFunction;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.service.models.couponModel;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.zalnodex.main.wallet.AddCreditCard;
import com.zalnodex.main.wallet.AddWallet;
import com.zalnodex.main.wallet.PayCreditCard;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ConfirmPayment extends Fragment {
    /**
     * Resolves to the MainActivity in this package, since it is not imported; the home
     * MainActivity started after a booking is named in full.
     */
    MainActivity activity;
    @BindView(R.id.walletTitleText)
    CustomTextViewBold walletTitleText;
    @BindView(R.id.walletLogo)
    AppCompatImageView walletLogo;
    @BindView(R.id.walletRadio)
    CustomRadioButton walletRadio;
    @BindView(R.id.walletLayout)
    LinearLayout walletLayout;
    @BindView(R.id.addWallet)
    AppCompatButton addWallet;
    @BindView(R.id.paymentCardTitleText)
    CustomTextViewBold paymentCardTitleText;
    @BindView(R.id.paymentCardLogo)
    AppCompatImageView paymentCardLogo;
    @BindView(R.id.creditCardRadio)
    CustomRadioButton creditCardRadio;
    @BindView(R.id.userCreditCard)
    CustomTextViewLight userCreditCard;
    @BindView(R.id.addCreditCard)
    AppCompatButton addCreditCard;
    @BindView(R.id.paymentDetailsLayout)
    LinearLayout paymentDetailsLayout;
    @BindView(R.id.totalText)
    CustomTextViewBold totalText;
    @BindView(R.id.name)
    CustomTextViewBold name;
    @BindView(R.id.title)
    CustomTextViewLight title;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.doctorCardLayout)
    RelativeLayout doctorCardLayout;
    @BindView(R.id.roundCardView)
    CardView roundCardView;
    /**
     * Bound to the totalCost view but holds the price before discount, shown only while a coupon
     * lowers the price.
     */
    @BindView(R.id.totalCost)
    CustomTextViewLight baseCost;
    @BindView(R.id.elRased)
    CustomTextViewLight elRased;
    @BindView(R.id.DoctorInfo)
    LinearLayout DoctorInfo;
    @BindView(R.id.accountTitleText)
    CustomTextViewLight accountTitleText;
    @BindView(R.id.accountTitleLayout)
    RelativeLayout accountTitleLayout;
    @BindView(R.id.promoCodeText)
    CustomTextViewLight promoCodeText;
    @BindView(R.id.codeCoupon)
    CustomEditText codeCoupon;
    @BindView(R.id.confirmCode)
    AppCompatButton confirmCode;
    @BindView(R.id.promoCodeContent)
    LinearLayout promoCodeContent;
    @BindView(R.id.promoCodeLayout)
    RelativeLayout promoCodeLayout;
    @BindView(R.id.discountText)
    CustomTextViewLight discountText;
    @BindView(R.id.discountValue)
    CustomTextViewLight discountValue;
    @BindView(R.id.discountLayout)
    RelativeLayout discountLayout;
    /**
     * Bound to totalCostAfterDiscount; every path that changes price rewrites this text.
     */
    @BindView(R.id.totalCostAfterDiscount)
    CustomTextViewBold finalCost;
    @BindView(R.id.payByText)
    CustomTextViewLight payByText;
    @BindView(R.id.totalLayout)
    RelativeLayout totalLayout;
    @BindView(R.id.payByLayout)
    RelativeLayout payByLayout;
    @BindView(R.id.paymentOptions)
    CustomTextViewLight paymentOptions;
    @BindView(R.id.save)
    CustomTextViewLight save;
    @BindView(R.id.confirmPay)
    CustomButton confirmPay;
    @BindView(R.id.promoCodeInput)
    RelativeLayout promoCodeInput;
    @BindView(R.id.promoCodeOutput)
    RelativeLayout promoCodeOutput;
    @BindView(R.id.promoCodeDeleteButton)
    AppCompatImageView promoCodeDeleteButton;
    /**
     * basePrice is the undiscounted price from the doctor's price model, and price is what remains
     * after a coupon; coupon maths always starts from basePrice, so coupons replace each other
     * rather than stack.
     */
    double price = 0, basePrice = 0;
    /** Picasso holds its targets weakly, so the card logo's target is kept here until it loads. */
    private Target cardLogoTarget;
    /**
     * Read from the "booking" argument and sent on with the payment way and coupon id filled in by
     * this screen.
     */
    bookingModel bookingModelCreate;
    userModel doctor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_payment_v2, container, false);
        ButterKnife.bind(this, view);
        // The card radio is checked here before setData attaches the radio listeners, so this
        // check does not run their visibility changes.
        if (Application.isTHG()){
            walletLayout.setVisibility(View.GONE);
            creditCardRadio.setChecked(true);
        }
        activity = (MainActivity) getActivity();
        activity.title.setText(activity.getString(R.string.confirmPay));
        Bundle bundle = getArguments();
        // The caller must supply both "booking" and "doctor" as serializable arguments;
        // setDoctorData and setBookingdata read them straight away.
        bookingModelCreate = (bookingModel) bundle.getSerializable("booking");
        doctor = (userModel) bundle.getSerializable("doctor");
        setDoctorData();
        // Must run after doctor is read, since it takes the price from the doctor's price model
        // and then starts the default coupon lookup.
        setBookingdata();
        elRased.setText(Application.userModel.totalCredit + " " + Application.userModel.currency.getSymbol()); // current wallet credit
        codeCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The confirm button shows only while the code field has text, including text
                // filled in by checkDefaultCoupon.
                if (editable.length() == 0)
                    confirmCode.setVisibility(View.GONE);
                else
                    confirmCode.setVisibility(View.VISIBLE);
            }
        });
        setData();
        return view;
    }

    private void setData() {
        // An id of 0 means there is no saved default card, so the number and logo stay empty.
        if (Application.userModel.defaultCreditCard.id != 0) {
            userCreditCard.setText(Application.userModel.defaultCreditCard.number);
            // The loaded logo becomes the left drawable of the card number text.
            Picasso.get().load(Application.userModel.defaultCreditCard.credittype.logo).into(cardLogoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    userCreditCard.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
        }
        // The two radios are kept exclusive by hand: each listener unchecks the other, and the
        // other's listener sees false and does nothing, so the calls do not loop.
        creditCardRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    addCreditCard.setVisibility(View.VISIBLE);
                    if (Application.isTHG())
                        addCreditCard.setVisibility(View.GONE);
                    addWallet.setVisibility(View.GONE);
                    userCreditCard.setVisibility(View.VISIBLE);
                    elRased.setVisibility(View.INVISIBLE);
                    walletRadio.setChecked(false);
                }
            }
        });
        walletRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    addCreditCard.setVisibility(View.GONE);
                    addWallet.setVisibility(View.VISIBLE);
                    userCreditCard.setVisibility(View.INVISIBLE);
                    elRased.setVisibility(View.VISIBLE);
                    creditCardRadio.setChecked(false);
                }
            }
        });
    }

    private void setBookingdata() {
        // Online bookings use OnlinePrice and all other kinds use ChatPrice; for example an
        // OnlinePrice of 200 sets both basePrice and price to 200.
        if (bookingModelCreate.id_doctor_kind == bookingModel.bookingType.online) {
            basePrice = price = doctor.sub_category_priceModel.OnlinePrice;
            finalCost.setText(price + " " + Application.userModel.currency.getSymbol());
        } else {
            basePrice = price = doctor.sub_category_priceModel.ChatPrice;
            finalCost.setText(price + " " + Application.userModel.currency.getSymbol());
        }
        checkDefaultCoupon();
    }

    private void setDoctorData() {
        // With no image URL the logo keeps its layout image; a failed load falls back to the pic2
        // drawable.
        if (!doctor.image.isEmpty()) {
            Picasso.get().load(doctor.image).into(logo, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(R.drawable.pic2).into(logo);
                }
            });
        }
        // Only the exact value "ar" picks the Arabic names; any other language uses the English
        // ones.
        if (Application.userModel.langauge.equals("ar")) {
            name.setText(doctor.first_name_ar + " " + doctor.last_name_ar);
            // Any exception while reading the sub-category name leaves the title text as it was.
            try {
                title.setText(doctor.sub_category_priceModel.sub_category.name_ar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            name.setText(doctor.first_name_en + " " + doctor.last_name_en);
            try {
                title.setText(doctor.sub_category_priceModel.sub_category.name_en);
            } catch (Exception ignored) {
            }
        }
    }

    @OnClick(R.id.confirmPay)
    public void onViewClicked() {
        if (creditCardRadio.isChecked()) {
            // With card chosen but no saved card, the user is sent to add one and nothing is
            // booked; this redirect does not happen when isTHG is true.
            if (!Application.isTHG() && Application.userModel.defaultCreditCard.id == 0) {
                AddCreditCard addCreditCard = new AddCreditCard();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("AddCreditCard");
                transaction.replace(R.id.fragment, addCreditCard);
                transaction.commitAllowingStateLoss();
                return;
            }
            bookingModelCreate.id_payment_way = 2;
        } else if (Application.userModel.totalCredit < price) {
            Toast.makeText(activity, activity.getString(R.string.noEnoughMoney), Toast.LENGTH_SHORT).show();
            return;
        } else
            bookingModelCreate.id_payment_way = 6;
        // When card is chosen but the wallet could also cover the price, the user picks between
        // them in a dialog and the chosen button resets id_payment_way; e.g. credit 200 and price
        // 170 show the dialog, while credit 100 goes straight on with card.
        if (!Application.isTHG() && creditCardRadio.isChecked() && Application.userModel.totalCredit >= price) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.confirmPaymentAlert));
            builder.setPositiveButton(R.string.creditCard, (dialogInterface, i) -> {
                bookingModelCreate.id_payment_way = 2;
                continueReservation(bookingModelCreate);
            });
            builder.setNegativeButton(R.string.wallet, (dialog, which) -> {
                bookingModelCreate.id_payment_way = 6;
                continueReservation(bookingModelCreate);
            });
            builder.show();
        } else {
            continueReservation(bookingModelCreate);
        }
    }

    private void continueReservation(bookingModel bookingModelCreate) {
        // With isTHG true the discounted price is written to finalPrice and the booking goes to
        // the card-payment screen under the key "Data" instead of to the server here.
        if (Application.isTHG()) {
            bookingModelCreate.finalPrice = price;
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", bookingModelCreate);
            PayCreditCard payCreditCard = new PayCreditCard();
            payCreditCard.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("PayCreditCard");
            transaction.replace(R.id.fragment, payCreditCard);
            transaction.commitAllowingStateLoss();
        } else {
            if (bookingModelCreate.id_doctor_kind == bookingModel.bookingType.online) {
                try {
                    // Online bookings are posted as JSON; if modelToJson throws, the exception is
                    // printed and no request is made.
                    new WebService(getActivity(), null,
                            Request.Method.POST, bookingModelFunction.User.CreateBooking.URL, new UrlData().get(),
                            true, true, bookingModelCreate.modelToJson(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Parsing is only for the booking event log; if it fails the user
                                // is still taken home below.
                                bookingModel bookingModelCreate = new bookingModel().jsonToModel(response);
                                EventLog.newBooking(getActivity(), bookingModelCreate.total_price, bookingModelCreate.sub_category.name_ar, bookingModelCreate.payment_way.name_ar, bookingModelCreate.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Starts the home screen with Id 1 as a new task, clearing the back
                            // stack so the booking screens cannot be returned to.
                            startActivity(new Intent(getActivity(), com.zalnodex.main.home.MainActivity.class)
                                    .putExtra("Id", 1)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            getActivity().finish();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Chat bookings are not posted from here; the booking, with its payment way and
                // coupon id, goes to ChatQuestion under the key "booking".
                ChatQuestion chatQuestion = new ChatQuestion();
                Bundle bundle = new Bundle();
                bundle.putSerializable("booking", bookingModelCreate);
                chatQuestion.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("ChatQuestion");
                transaction.replace(R.id.fragment, chatQuestion);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @OnClick(R.id.addWallet)
    public void onAddWalletClicked() {
        AddWallet addWallet = new AddWallet();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("AddWallet");
        transaction.replace(R.id.fragment, addWallet);
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.addCreditCard)
    public void onAddCreditCardClicked() {
        AddCreditCard addCreditCard = new AddCreditCard();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("AddCreditCard");
        transaction.replace(R.id.fragment, addCreditCard);
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.confirmCode)
    public void onConfirmCodeClicked() {
        UrlData urlData = new UrlData();
        // The check is a GET whose query carries the typed code, the doctor id and the doctor's
        // sub-category id.
        urlData.add("code", codeCoupon.getText().toString());
        urlData.add("Fk_Doctor", doctor.id + "");
        urlData.add("Fk_Specialization", doctor.sub_category_priceModel.sub_category.id + "");
        new WebService(getActivity(), null,
                Request.Method.GET, couponModelFunction.User.CheckCoupon.URL, urlData.get(), true, true,
                new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    couponModel couponModel = new couponModel().jsonToModel(response);
                    // Only a response that parses as a coupon changes the screen; a JSONException
                    // leaves price and coupon id as they were.
                    bookingModelCreate.id_coupon_client = couponModel.id;
                    promoCodeInput.setVisibility(View.GONE);
                    promoCodeOutput.setVisibility(View.VISIBLE);
                    // Deleting the coupon clears its id, restores price to basePrice, re-enables
                    // the field and hides the old price.
                    promoCodeDeleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            promoCodeInput.setVisibility(View.VISIBLE);
                            promoCodeOutput.setVisibility(View.GONE);
                            // Removing the code takes its discount and id off the booking again.
                            bookingModelCreate.id_coupon_client = 0;
                            price = basePrice;
                            codeCoupon.setEnabled(true);
                            baseCost.setVisibility(View.GONE);
                            finalCost.setText(price + " " + Application.userModel.currency.getSymbol());
                        }
                    });
                    promoCodeText.setText(couponModel.code);
                    codeCoupon.setEnabled(false);
                    // The discount is parsed as a whole-number percent of basePrice; e.g.
                    // basePrice 200 and discount "15" give 200 - 3000 / 100.0 = 170, and the save
                    // text shows 30.
                    price = basePrice - (basePrice * Integer.parseInt(couponModel.discount)) / 100.0;
                    save.setText(getActivity().getString(R.string.youSave) + " " + (basePrice - price) + " " + Application.userModel.currency.getSymbol());
                    finalCost.setText(price + " " + Application.userModel.currency.getSymbol());
                    baseCost.setText(basePrice + " " + Application.userModel.currency.getSymbol());
                    // A discount of 0 leaves price equal to basePrice, so the crossed-out base
                    // price stays hidden.
                    if (basePrice != price)
                        baseCost.setVisibility(View.VISIBLE);
                    CloseKeyboard.Action(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs from setBookingdata, after basePrice is set, and applies a server-chosen coupon without
     * waiting for the user.
     */
    private void checkDefaultCoupon() {
        UrlData urlData = new UrlData();
        // Posts no parameters to a path given as a relative string rather than through a model
        // function's URL constant.
        new WebService(getActivity(), null,
                Request.Method.POST, "User/GetDefaultPromoCode", urlData.get(), true, false,
                new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    couponModel couponModel = new couponModel().jsonToModel(response);
                    bookingModelCreate.id_coupon_client = couponModel.id;
                    // Filling the field shows the confirm button through the TextWatcher, but
                    // unlike a typed code it keeps the input view, leaves the field editable and
                    // sets no save text.
                    codeCoupon.setText(couponModel.code);

                    // Same sum as a typed coupon: basePrice 200 with discount "10" gives price
                    // 180.
                    price = basePrice - (basePrice * Integer.parseInt(couponModel.discount)) / 100.0;
                    baseCost.setText(basePrice + " " + Application.userModel.currency.getSymbol());
                    if (basePrice != price)
                        baseCost.setVisibility(View.VISIBLE);
                    finalCost.setText(price + " " + Application.userModel.currency.getSymbol());
                    CloseKeyboard.Action(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
