/*
 * Process-wide singleton holding the payment in progress. FawrySdk.start calls reset.
 * PaymentFragment sets or clears the pay-at-delivery cost, and reads getTotal both for display and
 * for the request amount. Once the gateway replies, PaymentFragment stores the chosen method and
 * the parsed answer here. getTotal sums only the cost slots that are set, so the order in which
 * steps add costs does not matter, and setting a slot again replaces its old value rather than
 * adding to it.
 */
package com.selvetor.android.fawryplugin.managers;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The current payment: bill items, the costs added by the steps, the chosen method and the
 * gateway's answer. Each cost is null until a step adds it.
 */
public class FinancialTrxManager {
    private static final FinancialTrxManager instance = new FinancialTrxManager();
    private List<BillItem> billItems = new ArrayList<>();
    private Cost orderAmountCost, shippingCost, fixedCost, codCost;
    private PaymentMethod paymentMethod;
    private BillUploadResponse billUploadResponse;
    private AnonymousPayResponse anonymousPayResponse;

    public static FinancialTrxManager getInstance() {
        return instance;
    }

    /** Starts a new payment; fixed fees of 0 add no cost. */
    public void reset(List<BillItem> billItems, double fixedFees) {
        // Copies the host's list, though not its items, so later changes to that list do not alter
        // this payment.
        this.billItems = new ArrayList<>(billItems);
        orderAmountCost = shippingCost = codCost = null;
        // e.g. fixedFees 5.0 makes a 5.0 cost that getTotal counts; 0 or a negative value leaves
        // no fixed cost.
        fixedCost = fixedFees > 0 ? new Cost(R.string.fawry_plugin_fixed_fees, "fixed_fees", fixedFees) : null;
        paymentMethod = null;
        billUploadResponse = null;
        anonymousPayResponse = null;
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public void addOrderAmountCost(Cost cost) throws AppException {
        checkCost(cost);
        orderAmountCost = cost;
    }

    public void addShippingCost(Cost cost) throws AppException {
        checkCost(cost);
        shippingCost = cost;
    }

    /** The pay-at-delivery cost; null clears it when another type is chosen. */
    public void setCODCost(Cost cost) throws AppException {
        // Only a non-null cost is checked; passing null clears the slot and lowers the total.
        if (cost != null)
            checkCost(cost);
        codCost = cost;
    }

    /**
     * Rejects values below zero and lets zero through; when this throws, the caller's slot keeps
     * its previous value.
     */
    private static void checkCost(Cost cost) throws AppException {
        if (cost.getValue() < 0)
            throw new AppException("Cost can not be negative: " + cost.getValue());
    }

    /** Sum of every cost added so far. */
    public double getTotal() {
        double total = 0;
        // e.g. order 100, shipping 20, fixed 5 and no COD give 125.0; with nothing set the total
        // is 0.
        for (Cost cost : new Cost[]{orderAmountCost, shippingCost, fixedCost, codCost})
            if (cost != null)
                total += cost.getValue();
        return total;
    }

    public Cost getOrderAmountCost() {
        return orderAmountCost;
    }

    public Cost getShippingCost() {
        return shippingCost;
    }

    public Cost getFixedCost() {
        return fixedCost;
    }

    public Cost getCODCost() {
        return codCost;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public BillUploadResponse getBillUploadResponse() {
        return billUploadResponse;
    }

    public void setBillUploadResponse(BillUploadResponse billUploadResponse) {
        this.billUploadResponse = billUploadResponse;
    }

    public AnonymousPayResponse getAnonymousPayResponse() {
        return anonymousPayResponse;
    }

    public void setAnonymousPayResponse(AnonymousPayResponse anonymousPayResponse) {
        this.anonymousPayResponse = anonymousPayResponse;
    }
}
