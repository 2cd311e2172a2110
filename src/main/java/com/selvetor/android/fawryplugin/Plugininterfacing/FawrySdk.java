/*
 * Entry point a host activity calls to run one payment. start stores the callback and custom
 * parameters in static fields, pushes the merchant settings, clears the customer and resets the
 * payment in the manager singletons. It then launches FawryPluginActivity for a result. Because
 * all of this state is static, a second start replaces the first payment's callback, parameters
 * and totals.
 */
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;
import android.content.Intent;

import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.views.activities.FawryPluginActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The host's entry to the plug-in. One payment runs at a time: start() resets the managers.
 */
public class FawrySdk {
    /**
     * The request code the host receives in onActivityResult for the plug-in activity.
     */
    private static final int PAYMENT_REQUEST_CODE = 4401;
    /**
     * Holds the callback from the latest start(); it stays null until start runs.
     */
    public static FawrySdkCallback fawrySdkCallback;
    public static HashMap<String, String> customParams;

    /**
     * Opens the plug-in's steps for the host's bill items and merchant settings. customParams come
     * back in the callback and as the result's "custom_param" extra.
     */
    public static void start(Activity host, List<BillItem> billItems, boolean hasShippingOption,
                             double shippingCost, double fixedFees, double payAtDeliveryCost,
                             HashMap<String, String> customParams, FawrySdkCallback callback) {
        FawrySdk.customParams = customParams;
        FawrySdk.fawrySdkCallback = callback;
        MerchantManager.getInstance().setSettings(hasShippingOption, shippingCost, payAtDeliveryCost);
        CustomerManager.getInstance().setCustomerData(null);
        FinancialTrxManager.getInstance().reset(billItems, fixedFees);
        Intent intent = new Intent(host, FawryPluginActivity.class);
        intent.putExtra("custom_param", customParams);
        host.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }
}
