package com.google.firebase.auth;

/**
 * Stand-in for the phone sign-in service's credential. This stand-in never reads an SMS, so a
 * credential carries no code.
 */
public class PhoneAuthCredential {
    public String getSmsCode() {
        return null;
    }
}
