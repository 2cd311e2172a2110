/*
 * Gson fills these fields by name from the card-payment reply in PaymentFragment. The nested
 * objects start non-null, so when the reply omits them,
 * getPaymentResponseInfo().getCustomerProperties().getCustRefNumber() still runs and gives null.
 */
package com.selvetor.android.fawryplugin.models;

/**
 * The gateway's answer to a card payment; statusCode 200 means paid.
 */
public class AnonymousPayResponse {
    /**
     * A primitive, so a reply without a status reads as 0.
     */
    private int statusCode;
    private String messageCode;
    private PaymentResponseInfo paymentResponseInfo = new PaymentResponseInfo();

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public PaymentResponseInfo getPaymentResponseInfo() {
        return paymentResponseInfo;
    }

    public static class PaymentResponseInfo {
        private String billingAccount;
        private CustomerProperties customerProperties = new CustomerProperties();

        public String getBillingAccount() {
            return billingAccount;
        }

        public CustomerProperties getCustomerProperties() {
            return customerProperties;
        }
    }

    public static class CustomerProperties {
        private String custRefNumber;

        /** The payment's reference; null while unpaid. */
        public String getCustRefNumber() {
            return custRefNumber;
        }
    }
}
