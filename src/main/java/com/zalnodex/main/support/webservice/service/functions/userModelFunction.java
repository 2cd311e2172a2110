/*
 * Nests each path under its controller class (User, App, Doctor) and then an action class, so the
 * reference reads like the path itself. The classes hold only constants.
 */
package com.zalnodex.main.support.webservice.service.functions;

/** Backend URLs (relative to the base URL) of the user's calls. */
public class userModelFunction {
    public static class User {
        public static class SignUp {
            public static final String URL = "User/SignUp";
        }
    }

    public static class App {
        public static class CheckSignUpData {
            public static final String URL = "App/CheckSignUpData";
        }

        public static class GetGovernments {
            public static final String URL = "App/GetGovernments";
        }
    }

    public static class Doctor {
        public static class GetDoctor {
            public static final String URL = "Doctor/GetDoctor";
        }
    }
}
