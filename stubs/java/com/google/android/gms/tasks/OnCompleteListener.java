package com.google.android.gms.tasks;

/** Stand-in for the play-services listener of a finished Task (not served to this build). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
