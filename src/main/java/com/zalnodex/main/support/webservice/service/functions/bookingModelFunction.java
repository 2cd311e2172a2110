/*
 * Holds the create-booking path that ChatQuestion posts a booking's JSON to.
 */
package com.zalnodex.main.support.webservice.service.functions;

/** Backend URLs of the bookings. */
public class bookingModelFunction {
    public static class User {
        public static class CreateBooking {
            public static final String URL = "User/CreateBooking";
        }
    }
}
