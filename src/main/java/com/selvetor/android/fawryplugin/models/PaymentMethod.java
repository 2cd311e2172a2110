/*
 * Wraps one of three type codes, which PaymentFragment also sends as paymentType; the constructor
 * accepts any int.
 */
package com.selvetor.android.fawryplugin.models;

/**
 * The chosen way to pay.
 */
public class PaymentMethod {
    public static final int PAY_AT_OUTLET = 0;
    public static final int CARD = 1;
    public static final int PAY_AT_DELIVERY = 2;
    private final int type;

    public PaymentMethod(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
