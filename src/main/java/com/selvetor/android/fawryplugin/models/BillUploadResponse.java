/*
 * Gson fills these fields by name from the bill-upload reply that PaymentFragment receives for
 * outlet and delivery payments. The bill sits two levels down, at billInfo.billInfo. Both levels
 * start as empty objects, so getBillInfo().getBillInfo() still works when the reply omits them.
 */
package com.selvetor.android.fawryplugin.models;

/**
 * The gateway's answer to a bill upload (pay at an outlet or at delivery): the bill to be paid later.
 */
public class BillUploadResponse {
    private int statusCode;
    private String messageCode;
    private BillInfoResponse billInfo = new BillInfoResponse();

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public BillInfoResponse getBillInfo() {
        return billInfo;
    }

    public static class BillInfoResponse {
        private BillInfo billInfo = new BillInfo();

        public BillInfo getBillInfo() {
            return billInfo;
        }
    }

    public static class BillInfo {
        private String billingAccount;
        /**
         * Reads 0 when missing; DateTimeUtils.convertTimeStampToFormattedDate takes a value in
         * this unit.
         */
        private long expiryDate;

        public String getBillingAccount() {
            return billingAccount;
        }

        /** Milliseconds since the epoch. */
        public long getExpiryDate() {
            return expiryDate;
        }
    }
}
