/*
 * Wraps a bill-item list and totals it; an empty list gives 0, and items 2 x 10.0 and 1 x 5.5 give
 * 25.5.
 */
package com.selvetor.android.fawryplugin.models;

import java.util.List;

public class Bill {
    private final List<BillItem> billItems;

    public Bill(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    /** Sum of every item's quantity times price. */
    public double getBillItemsCost() {
        double cost = 0;
        for (BillItem item : billItems)
            cost += item.getCost();
        return cost;
    }
}
