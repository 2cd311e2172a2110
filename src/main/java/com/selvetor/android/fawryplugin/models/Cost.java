/*
 * Immutable cost entry whose value alone feeds FinancialTrxManager.getTotal; keys used in the code
 * are fixed_fees and cod.
 */
package com.selvetor.android.fawryplugin.models;

/**
 * One part of the total; nameRes is the string that names it, key identifies it to the gateway.
 */
public class Cost {
    private final int nameRes;
    private final String key;
    private final double value;

    public Cost(int nameRes, String key, double value) {
        this.nameRes = nameRes;
        this.key = key;
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
