package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone sign-in service's SMS verification. It sends nothing: it makes a six-digit
 * code for every number, keeps it by verification id, and answers with onCodeSent on the main
 * thread. lastSentCode() is the stand-in's outbox, where a test reads the code that a user would
 * get by SMS.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static volatile String lastSentCode;

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /**
     * The number, timeout, unit and activity are ignored, and every number gets a code. Firebase
     * can report an invalid number through onVerificationFailed or auto-verify through
     * onVerificationCompleted; this only ever calls onCodeSent.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        lastSentCode = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        codes.put(verificationId, lastSentCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The code of the last verification started, as the user would read it in the SMS. */
    public static String lastSentCode() {
        return lastSentCode;
    }

    static boolean matches(PhoneAuthCredential credential) {
        String code = codes.get(credential.verificationId);
        return code != null && code.equals(credential.getSmsCode());
    }

    /** Lets the caller ask for the code again; this stand-in keeps nothing in it. */
    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }
}
