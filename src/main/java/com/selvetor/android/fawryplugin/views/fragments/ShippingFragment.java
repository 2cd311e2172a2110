/*
 * Shows the bill items' total and the merchant's shipping cost, each with a currency suffix, and
 * on the continue button records both as costs in the shared transaction manager before putting
 * PaymentFragment on the activity. The two amounts are read once when the view is built and kept
 * in fields, so the values added on continue are the ones on screen.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

/**
 * Shown when the merchant ships: shows the order amount and the shipping cost, adds both to the
 * payment on continue and opens the payment step.
 */
public class ShippingFragment extends BaseFragment {
    /**
     * Appended to the raw double, so an amount of 150 shows as "150.0 EGP".
     */
    private static final String CURRENCY = " EGP";
    /**
     * Filled by initUi and read by onContinue, so initUi must have run before the button can call
     * it.
     */
    private double orderAmount, shippingCost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fawry_plugin_fragment_shipping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        // Recomputed from the manager's current bill items each time the view is created.
        orderAmount = new Bill(FinancialTrxManager.getInstance().getBillItems()).getBillItemsCost();
        shippingCost = MerchantManager.getInstance().getShippingCost();
        ((FawryPluginCustomTextView) view.findViewById(R.id.fawry_plugin_shipping_order_amount_text_view))
                .setText(orderAmount + CURRENCY);
        ((FawryPluginCustomTextView) view.findViewById(R.id.fawry_plugin_shipping_cost_text_view))
                .setText(shippingCost + CURRENCY);
        view.findViewById(R.id.fawry_plugin_shipping_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
    }

    private void onContinue() {
        try {
            // If either add throws AppException, the trace is printed and the method returns, so
            // the payment step is not opened.
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", orderAmount));
            FinancialTrxManager.getInstance().addShippingCost(new Cost(R.string.fawry_plugin_shipping_cost, "shipping", shippingCost));
        } catch (AppException e) {
            e.printStackTrace();
            return;
        }
        // Reached only when both adds succeeded.
        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");
    }

    @Override
    public String getTitle() {
        return getString(R.string.fawry_plugin_shipping_title);
    }
}
