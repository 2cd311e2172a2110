package com.google.firebase;

/**
 * Stand-in for the phone sign-in service's error type (the real service is not served to this
 * build).
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
