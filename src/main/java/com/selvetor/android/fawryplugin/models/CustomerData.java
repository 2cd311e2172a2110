/*
 * Immutable email and mobile pair held by CustomerManager; PaymentFragment sends them as
 * customerEmail and customerMobile.
 */
package com.selvetor.android.fawryplugin.models;

public class CustomerData {
    private final String email;
    private final String mobile;

    public CustomerData(String email, String mobile) {
        this.email = email;
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
