/*
 * Two constant paths for adding and removing a favourite doctor, both grouped under the Doctor
 * controller segment.
 */
package com.zalnodex.main.support.webservice.service.functions;

/** Backend URLs of the favourite doctors. */
public class favorite_doctorModelFunction {
    public static class Doctor {
        public static class AddFavourite {
            public static final String URL = "Doctor/AddFavourite";
        }

        public static class RemoveFavoutite {
            public static final String URL = "Doctor/RemoveFavoutite";
        }
    }
}
