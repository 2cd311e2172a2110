/*
 * Immutable bill line from the host. When PaymentFragment sends the items, Gson writes these four
 * fields by their names. getCost multiplies, e.g. 3 x 2.5 gives 7.5.
 */
package com.selvetor.android.fawryplugin.models;

import java.io.Serializable;

/**
 * One line of the host's bill: quantity times price.
 */
public class BillItem implements Serializable {
    private final String sku;
    private final String description;
    private final int quantity;
    private final double price;

    public BillItem(String sku, String description, int quantity, double price) {
        this.sku = sku;
        this.description = description;
        this.quantity = quantity;
        this.price = price;
    }

    public double getCost() {
        return quantity * price;
    }
}
