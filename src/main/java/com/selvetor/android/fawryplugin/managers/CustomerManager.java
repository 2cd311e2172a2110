/*
 * Process-wide singleton holding one CustomerData for the current payment. FawrySdk.start sets it
 * to null, and PaymentFragment reads it for the customer email and mobile it sends.
 */
package com.selvetor.android.fawryplugin.managers;

import com.selvetor.android.fawryplugin.models.CustomerData;

/**
 * Holds the customer's email and mobile entered in the first step.
 */
public class CustomerManager {
    private static final CustomerManager instance = new CustomerManager();
    private CustomerData customerData;

    public static CustomerManager getInstance() {
        return instance;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }
}
