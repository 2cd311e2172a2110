package com.google.firebase.auth;

/**
 * Stand-in for the phone sign-in service's entry class. CreateAccount only declares a field of
 * this type, so it has no members.
 */
public class FirebaseAuth {
}
