/*
 * One constant path, grouped under User in the same way as the booking path.
 */
package com.zalnodex.main.support.webservice.service.functions;

/** Backend URLs of the coupons. */
public class couponModelFunction {
    public static class User {
        public static class CheckCoupon {
            public static final String URL = "User/CheckCoupon";
        }
    }
}
