package com.google.firebase.auth;

/** Stand-in for the phone sign-in service's sign-in result; CreateAccount only names the type. */
public interface AuthResult {
}
