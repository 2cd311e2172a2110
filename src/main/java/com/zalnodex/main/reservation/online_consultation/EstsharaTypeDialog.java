/*
 * Builds the consultation-type dialog from a price record and a doctor-addition record. Both
 * prices get the current user's currency symbol appended. The chat row is hidden for doctors who
 * are neither kind 1 nor available to chat. The constructor does all the work, so both layout
 * fields are ready as soon as it returns.
 */
package com.zalnodex.main.reservation.online_consultation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.webservice.service.models.doctor_additionModel;
import com.zalnodex.main.support.webservice.service.models.sub_category_priceModel;

/**
 * Lets the user pick a chat or a video consultation, each with its price. The caller sets the
 * click listeners on chattingLayout and videoLayout.
 */
public class EstsharaTypeDialog extends Dialog {
    /**
     * The chat choice row; it is GONE when chat is not offered, so a listener set on it cannot be
     * reached.
     */
    public View chattingLayout;
    public View videoLayout;

    public EstsharaTypeDialog(Activity activity, sub_category_priceModel price, doctor_additionModel addition) {
        super(activity);
        setContentView(R.layout.estshara_type_dialog);
        chattingLayout = findViewById(R.id.chattingLayout);
        videoLayout = findViewById(R.id.videoLayout);
        // Needs Application.userModel and its currency to be set. The leading space separates
        // amount and symbol, e.g. price 150 with symbol $ shows "150 $".
        String symbol = " " + Application.userModel.currency.getSymbol();
        ((TextView) findViewById(R.id.chatPrice)).setText(price.ChatPrice + symbol);
        ((TextView) findViewById(R.id.videoPrice)).setText(price.OnlinePrice + symbol);
        // Chat is offered by kind 1 doctors and by those available to chat; every doctor can be
        // booked by video (doctors without chat go straight to the agenda).
        if (addition.id_doctor_kind != 1 && !addition.isAvailableToChat) {
            chattingLayout.setVisibility(View.GONE);
        }
    }
}
