package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the phone sign-in service's entry class. Signing in with a credential succeeds when
 * its code is the one that PhoneAuthProvider "sent" for its verification id.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // Checked against the stored code here, with no service call.
        return new Task<>(PhoneAuthProvider.matches(credential));
    }
}
