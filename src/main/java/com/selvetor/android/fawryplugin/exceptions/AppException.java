/*
 * Checked exception that FinancialTrxManager throws when a cost value is below zero.
 */
package com.selvetor.android.fawryplugin.exceptions;

/**
 * A plug-in rule was broken (e.g. a negative cost).
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
