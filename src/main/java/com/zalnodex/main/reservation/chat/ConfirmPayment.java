/*
 * Shows the summary for a chat consultation booking, lets the user pick the saved card or the
 * wallet balance, applies a coupon, and passes the booking on to ChatQuestion. onCreateView reads
 * the booking and doctor from the arguments and fills the views. setBookingdata then sets
 * basePrice and price from the doctor's chat price and starts the default-coupon request. Both
 * coupon responses later overwrite price and the booking's coupon id from basePrice. onViewClicked
 * reads price and the radio state, sets the payment way on the booking and replaces this fragment.
 */
package com.zalnodex.main.reservation.chat;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomRadioButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;
import com.zalnodex.main.support.utils.CloseKeyboard;
import com.zalnodex.main.support.webservice.service.functions.couponModelFunction;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.service.models.couponModel;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.zalnodex.main.wallet.AddCreditCard;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayment extends Fragment {


    /**
     * ButterKnife.bind in onCreateView fills these view fields through ConfirmPayment_ViewBinding.
     * They are null before that call and after unbind.
     */
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.name)
    CustomTextViewBold name;
    @BindView(R.id.title)
    CustomTextViewBold title;
    @BindView(R.id.type)
    CustomTextViewBold type;
    @BindView(R.id.date)
    CustomTextViewBold date;
    @BindView(R.id.time)
    CustomTextViewBold time;
    @BindView(R.id.serviceType)
    CustomTextViewBold serviceType;
    @BindView(R.id.totalCost)
    CustomTextViewBold totalCost;
    @BindView(R.id.confirmCode)
    CustomButton confirmCode;
    @BindView(R.id.creditCardRadio)
    CustomRadioButton creditCardRadio;
    @BindView(R.id.userCreditCard)
    CustomTextViewLight userCreditCard;
    @BindView(R.id.walletRadio)
    CustomRadioButton walletRadio;
    @BindView(R.id.elRased)
    CustomTextViewLight elRased;
    @BindView(R.id.addCredit)
    CustomButton addCredit;
    @BindView(R.id.confirmPay)
    CustomButton confirmPay;
    @BindView(R.id.codeCoupon)
    CustomEditText codeCoupon;
    /**
     * Set in onCreateView by casting getActivity(). Its title view is given the confirm-pay
     * string.
     */
    com.zalnodex.main.reservation.online_consultation.MainActivity activity;
    /**
     * Read from the "booking" argument. This fragment writes id_coupon_client and id_payment_way
     * into it, then hands the same object to ChatQuestion.
     */
    bookingModel bookingModelCreate;
    /**
     * Read from the "doctor" argument. It supplies the image, the names, the sub-category title
     * and the chat price.
     */
    userModel doctor;
    @BindView(R.id.totalCostAfterDiscount)
    CustomTextViewBold totalCostAfterDiscount;
    /**
     * The doctor's chat price, assigned once in setBookingdata. Each coupon computes from this
     * value rather than from price, so a second coupon never discounts an already discounted
     * amount.
     */
    private double basePrice;
    /**
     * Amount to charge. It starts equal to basePrice and each successful coupon response sets it to
     * basePrice less that coupon's discount.
     */
    double price = 0;
    /** Picasso holds its targets weakly, so the card logo's target is kept here until it loads. */
    private Target cardLogoTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.confirm_payment, container, false);
        // Must run before any bound field below is touched, or those fields are still null.
        ButterKnife.bind(this, rootView);
        // Clears whatever views the fragment container still holds before this layout is attached
        // to it.
        container.removeAllViews();
        activity = (com.zalnodex.main.reservation.online_consultation.MainActivity) getActivity();
        activity.title.setText(activity.getString(R.string.confirmPay));
        Bundle bundle = getArguments();
        // The caller must put Serializable objects of these types under "booking" and "doctor";
        // the casts assume them.
        bookingModelCreate = (bookingModel) bundle.getSerializable("booking");
        doctor = (userModel) bundle.getSerializable("doctor");
        // The pre-discount label is drawn struck through; the coupon responses fill it with
        // basePrice and show it only when a discount changed the price.
        totalCostAfterDiscount.setPaintFlags(totalCostAfterDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // setBookingdata must run after the views are bound, and it sets basePrice before it
        // starts the default-coupon request whose response subtracts from basePrice.
        setDoctorData();
        setBookingdata();
        elRased.setText(Application.userModel.totalCredit + " " + Application.userModel.currency.getSymbol());

        // A default card id of 0 is handled as no saved card. The label then becomes an underlined
        // link that opens AddCreditCard.
        if (Application.userModel.defaultCreditCard.id != 0) {
            userCreditCard.setText(Application.userModel.defaultCreditCard.number);
            // The loaded bitmap is drawn to the left of the card number. A failed load leaves the
            // text without an icon.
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
        } else {
            String addCreditCard = getActivity().getString(R.string.addCreditCard);
            SpannableString content = new SpannableString(addCreditCard);
            // The span runs from 0 to the string's length, so the whole label is underlined.
            content.setSpan(new UnderlineSpan(), 0, addCreditCard.length(), 0);
            userCreditCard.setText(content);
            userCreditCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddCreditCard f = new AddCreditCard();
                    // Replacing inside R.id.fragment with a back-stack entry lets Back return to
                    // this screen. commitAllowingStateLoss also commits after the activity state
                    // is saved, at the cost of losing the transaction if that state is restored.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("AddCreditCard");
                    transaction.replace(R.id.fragment, f);
                    transaction.commitAllowingStateLoss();

                }
            });

        }
        // The two radios are kept exclusive here. Checking one unchecks the other and swaps which
        // detail is shown. Uncheck events do nothing, and INVISIBLE keeps the hidden label's space
        // so the layout does not shift.
        creditCardRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userCreditCard.setVisibility(View.VISIBLE);
                    elRased.setVisibility(View.INVISIBLE);
                    walletRadio.setChecked(false);
                }

            }
        });
        walletRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userCreditCard.setVisibility(View.INVISIBLE);
                    elRased.setVisibility(View.VISIBLE);
                    creditCardRadio.setChecked(false);
                }

            }
        });
        return rootView;
    }

    /**
     * Date and time come from the device clock at the moment the screen opens, formatted in the
     * default locale, for example 05/03/2024 and 02:30 PM.
     */
    private void setBookingdata() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm a");
        date.setText(simpleDateFormatDate.format(calendar.getTime()));
        time.setText(simpleDateFormatTime.format(calendar.getTime()));
        serviceType.setText(getActivity().getString(R.string.chatting));
        // The chained assignment makes price equal basePrice, so the total shows no discount until
        // a coupon response arrives.
        basePrice = price = doctor.sub_category_priceModel.ChatPrice;
        totalCost.setText(price + " " + Application.userModel.currency.getSymbol());
        // The request is asynchronous. price and the total text change only when and if its
        // response parses.
        checkDefaultCoupon();

    }

    private void setDoctorData() {
        // An empty image string skips loading, and logo keeps its layout image. If the load fails,
        // pic2 is loaded instead.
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

        // Only "ar" picks the Arabic name fields; any other language value uses the English ones.
        if (Application.userModel.langauge.equals("ar")) {
            name.setText(doctor.first_name_ar + " " + doctor.last_name_ar);
            // Any exception while reading the sub-category name is caught, and the title keeps its
            // layout text.
            try {
                title.setText(doctor.sub_category_priceModel.sub_category.name_ar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            name.setText(doctor.first_name_en + " " + doctor.last_name_en);
            try {
                title.setText(doctor.sub_category_priceModel.sub_category.name_en);
            } catch (Exception e) {

            }
        }
        type.setText(getActivity().getString(R.string.chatting));


    }

    /**
     * With the card radio checked and no saved card (id 0), this opens AddCreditCard and stops.
     * Otherwise the card branch sets payment way 2. Any other state, including neither radio
     * checked, takes the wallet branch, which needs enough credit and sets way 6. Both paths that
     * continue open ChatQuestion with the booking.
     */
    @OnClick(R.id.confirmPay)
    public void onViewClicked() {
        if (creditCardRadio.isChecked()) {
            if (Application.userModel.defaultCreditCard.id == 0) {
                AddCreditCard f = new AddCreditCard();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("AddCreditCard");
                transaction.replace(R.id.fragment, f);
                transaction.commitAllowingStateLoss();
                return;
            }
            bookingModelCreate.id_payment_way = 2;

        } else {
            // Compares against price after any coupon. For example, credit 150 and price 170 shows
            // the toast and keeps the user here.
            if (Application.userModel.totalCredit < price) {
                Toast.makeText(activity, activity.getString(R.string.noEnoughMoney), Toast.LENGTH_SHORT).show();

                return;
            }
            bookingModelCreate.id_payment_way = 6;
        }
        ChatQuestion f = new ChatQuestion();
        Bundle bundle = new Bundle();
        bundle.putSerializable("booking", bookingModelCreate);
        f.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("ChatQuestion");
        transaction.replace(R.id.fragment, f);
        transaction.commitAllowingStateLoss();

    }

    @OnClick(R.id.addCredit)
    public void onAddCreditClicked() {
        AddCreditCard f = new AddCreditCard();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("AddCreditCard");
        transaction.replace(R.id.fragment, f);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Sends the typed code as the "code" parameter in a GET to the check-coupon URL. On a parsed
     * response it stores the coupon id, hides the button and disables the field, so that code
     * cannot be changed afterwards. A JSONException is only logged and leaves price as it was.
     */
    @OnClick(R.id.confirmCode)
    public void onConfirmCodeClicked() {
        UrlData data=new UrlData();
        data.add("code",codeCoupon.getText().toString());
        new WebService(getActivity(), null, Request.Method.GET, couponModelFunction.User.CheckCoupon.URL, data.get(),true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    couponModel couponModel=new couponModel().jsonToModel(response);
                    bookingModelCreate.id_coupon_client=couponModel.id;
                    confirmCode.setVisibility(View.GONE);
                    codeCoupon.setEnabled(false);
                    // The discount is an integer percent of basePrice. For example, basePrice 200
                    // and discount "15" subtract 30. The booking carries one coupon, so this
                    // discount replaces the default coupon's instead of stacking on it.
                    price=basePrice-(basePrice*(Integer.parseInt(couponModel.discount))/100.0);
                    // The old price shows only when the discount changed it. A discount of "0"
                    // gives price equal to basePrice, so the struck label stays in its current
                    // state.
                    totalCostAfterDiscount.setText(""+basePrice);
                    if(basePrice!=price)
                        totalCostAfterDiscount.setVisibility(View.VISIBLE);
                    totalCost.setText(price + " " + Application.userModel.currency.getSymbol());
                    CloseKeyboard.Action(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * POSTs with no parameters for a default promo code. On success it prefills the code field and
     * applies the discount the same way the typed code does. It leaves the confirm button and
     * field enabled, so a code the user checks afterwards replaces this one.
     */
    void checkDefaultCoupon() {
        UrlData data = new UrlData();
        new WebService(getActivity(), null, Request.Method.POST, "User/GetDefaultPromoCode", data.get(), true, false, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    couponModel couponModel=new couponModel().jsonToModel(response);
                    codeCoupon.setText(couponModel.code);
                    bookingModelCreate.id_coupon_client=couponModel.id;
                    // For example, basePrice 200 and discount "10" give 200 - 20.0 = 180.0.
                    price=basePrice-(basePrice*(Integer.parseInt(couponModel.discount))/100.0);
                    totalCostAfterDiscount.setText(""+basePrice);
                    if(basePrice!=price)
                        totalCostAfterDiscount.setVisibility(View.VISIBLE);
                    totalCost.setText(price + " " + Application.userModel.currency.getSymbol());
                    CloseKeyboard.Action(getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
