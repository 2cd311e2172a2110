/*
 * Process-wide singleton holding the merchant's delivery settings from the latest FawrySdk.start;
 * setSettings overwrites all three together. PaymentFragment builds the COD cost from
 * getPayAtDeliveryCost when pay at delivery is chosen, so a negative value there is rejected by
 * FinancialTrxManager.
 */
package com.selvetor.android.fawryplugin.managers;

/**
 * The merchant's settings handed over by the host in FawrySdk.start (its fixed fees go straight
 * to FinancialTrxManager).
 */
public class MerchantManager {
    private static final MerchantManager instance = new MerchantManager();
    private boolean hasShippingOption;
    private double shippingCost, payAtDeliveryCost;

    public static MerchantManager getInstance() {
        return instance;
    }

    public void setSettings(boolean hasShippingOption, double shippingCost, double payAtDeliveryCost) {
        this.hasShippingOption = hasShippingOption;
        this.shippingCost = shippingCost;
        this.payAtDeliveryCost = payAtDeliveryCost;
    }

    public boolean isMerchantHasShippingOption() {
        return hasShippingOption;
    }

    public double getShippingCost() {
        return shippingCost;
    }

    public double getPayAtDeliveryCost() {
        return payAtDeliveryCost;
    }
}
