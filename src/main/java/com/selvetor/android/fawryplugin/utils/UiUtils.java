/*
 * View helpers for the plug-in's screens: hiding the keyboard, swapping the step fragment in the
 * activity's container, and showing a field error that clears itself on the next edit.
 */
package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;
import com.selvetor.android.fawryplugin.R;

public class UiUtils {
    public static void hideSoftKeyBoard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window's token; the activity provides the input service.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the step in the plug-in activity's container, replacing the one shown. */
    public static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, boolean allowStateLoss,
                                             boolean addToBackStack, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, so only one step shows at a time;
        // the tag names the fragment and its back-stack entry.
        transaction.replace(R.id.fawry_plugin_fragment_container, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        // commitAllowingStateLoss lets a commit run after the activity has saved its state, as
        // when a network reply arrives late, though the change may be lost on restore; plain
        // commit throws in that case.
        if (allowStateLoss)
            transaction.commitAllowingStateLoss();
        else
            transaction.commit();
    }

    /** Shows the error under the field until its text changes. */
    public static void setTextInputLayoutErrorMessage(final TextInputLayout layout, String message) {
        layout.setError(message);
        final EditText editText = layout.getEditText();
        if (editText == null)
            return;
        editText.requestFocus();
        // The watcher removes itself after the first edit, so the error clears once and listeners
        // do not pile up across errors.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                layout.setError(null);
                editText.removeTextChangedListener(this);
            }
        });
    }
}
