/*
 * Runs a sign-up screen. onCreateView binds the views and can prefill email, names and a profile
 * picture from a JSON "Data" argument. sendCode checks the phone and email with the
 * CheckSignUpData endpoint and, once that responds, starts Firebase phone verification.
 * onRegisterClicked validates the form, confirms the typed code through FirebaseAuth, then calls
 * itself again so the second pass posts the userModel and any picked picture to SignUp. The
 * verification id, the confirmed code, the picture URL and the picked file are fields shared by
 * these callbacks, so a code must be sent before register can get past confirmation.
 */
package com.zalnodex.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.image.CircleTransform;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomCheckBox;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;
import com.zalnodex.main.support.utils.GetRealFilePath;
import com.zalnodex.main.support.utils.Validators;
import com.zalnodex.main.support.utils.WebView;
import com.zalnodex.main.support.webservice.service.functions.userModelFunction;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form that collects name, email, password, birth date, gender and phone. It can be
 * prefilled from a Facebook profile passed in the arguments, and once the code sent to the phone
 * is confirmed it posts everything, with an optional picked picture, to the SignUp endpoint.
 */
public class CreateAccount extends Fragment {
    @BindView(R.id.phoneCode)
    CountryCodePicker phoneCode;
    @BindView(R.id.phone)
    CustomEditText phone;
    @BindView(R.id.confirmCode)
    CustomEditText confirmCode;
    @BindView(R.id.sendCode)
    CustomButton sendCode;
    @BindView(R.id.firstName)
    CustomEditText firstName;
    @BindView(R.id.lastName)
    CustomEditText lastName;
    @BindView(R.id.email)
    CustomEditText email;
    @BindView(R.id.password)
    CustomEditText password;
    @BindView(R.id.datePicker)
    AppCompatButton datePicker;
    @BindView(R.id.dateText)
    CustomTextViewLight dateText;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.termsAndCondtion)
    CustomCheckBox termsAndCondtion;
    @BindView(R.id.checkBoxText)
    CustomTextViewBold checkBoxText;
    @BindView(R.id.register)
    CustomButton register;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.codeCoupon)
    CustomEditText codeCoupon;
    /**
     * Set by onCodeSent; while it is empty, onRegisterClicked cannot confirm a code and stops with
     * an error.
     */
    private String verificationId = "";
    private FirebaseAuth mAuth;
    /**
     * Filled only from the "Data" argument; when non-empty it is sent as userModel.image.
     */
    private String facebookLogo = "";
    /**
     * The last code FirebaseAuth accepted; onCodeSent clears it so a newly sent code has to be
     * confirmed again.
     */
    private String code = "";
    /**
     * The picture chosen in onActivityResult; null until one is picked.
     */
    private File logoFile = null;
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private static final int PICK_IMAGE = 1241;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_create_account, container, false);
        ButterKnife.bind(this, view);
        termsAndCondtion.setHtmlText(getActivity().getString(R.string.agreement_shroot));
        if (getArguments() != null) {
            if (getArguments().containsKey("Data")) {
                try {
                    // getString throws on a missing key, so fields set before the failing key keep
                    // their text and the later ones stay as they were.
                    JSONObject jsonObject = new JSONObject(getArguments().getString("Data"));
                    email.setText(jsonObject.getString("email"));
                    firstName.setText(jsonObject.getString("first_name"));
                    lastName.setText(jsonObject.getString("last_name"));
                    // The picture address is built from the profile id and kept in facebookLogo so
                    // register can send it.
                    facebookLogo = "https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?type=large";
                    Picasso.get().load(facebookLogo).transform(new CircleTransform()).into(logo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    @OnClick(R.id.datePicker)
    public void onDatePickerClicked() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: year 2010, month 0, day 5 gives
                // "2010/1/5". This text is what checkData checks and what register sends as
                // birth_date.
                dateText.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            }
        },
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Inital day selection
        );
        // now is moved only after its fields were read for the initial selection; ten years back
        // becomes the latest pickable date, so no birth date in the last ten years can be chosen.
        now.add(Calendar.YEAR, -10);
        datePickerDialog.setMaxDate(now);
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "birthDay");
    }

    /**
     * Request code that onRequestPermissionsResult matches for the storage permission.
     */
    private static final int STORAGE_PERM = 1211;

    @OnClick(R.id.checkBoxText)
    public void onCheckBoxTextClicked() {
        // Opens the in-app WebView activity with the terms page address passed in the "Data"
        // extra.
        Intent intent = new Intent(getActivity(), WebView.class);
        intent.putExtra("Data", "https://www.app-host.example/Home/Terms");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.register)
    public void onRegisterClicked() {
        // checkData marks every failing field before returning, so the user sees all errors at
        // once, then this toast.
        if (!checkData()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.errorData), Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone must be confirmed first: the typed code is checked with the sign-in service
        // against the one sent to the phone, and register goes on once it matches.
        final String typedCode = confirmCode.getText().toString();
        // Once a code is confirmed, a later tap with the same typed code skips FirebaseAuth and
        // goes straight to the upload.
        if (code.isEmpty() || !code.equals(typedCode)) {
            if (verificationId.isEmpty() || typedCode.isEmpty()) {
                confirmCode.setError(getActivity().getString(R.string.errorData));
                Toast.makeText(getActivity(), getActivity().getString(R.string.errorData), Toast.LENGTH_SHORT).show();
                return;
            }
            mAuth = FirebaseAuth.getInstance();
            mAuth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, typedCode))
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                code = typedCode;
                                // The recursive call runs checkData again on the current form. It
                                // now passes the code check, unless the code field was edited
                                // during sign-in, in which case another sign-in runs.
                                onRegisterClicked();
                            } else {
                                confirmCode.setError(getActivity().getString(R.string.errorData));
                            }
                        }
                    });
            return;
        }
        userModel userModel = new userModel();
        userModel.birth_date = dateText.getText().toString();
        userModel.email = email.getText().toString();
        // The same typed names fill both the _ar and _en fields.
        userModel.first_name_ar = firstName.getText().toString();
        userModel.first_name_en = firstName.getText().toString();
        userModel.last_name_ar = lastName.getText().toString();
        userModel.last_name_en = lastName.getText().toString();
        if (facebookLogo.length() > 0) {
            userModel.image = facebookLogo;
        }
        // Gender is 1 only when male is checked; any other state, including neither button
        // checked, gives 2.
        if (male.isChecked()) {
            userModel.id_gender = 1;
        } else {
            userModel.id_gender = 2;
        }
        userModel.password = password.getText().toString();
        userModel.version = "5.6";
        userModel.mobileOS = "android";
        // Country code with no "+" before the local number, e.g. "44" and "7700900123" give
        // "447700900123"; sendCode adds "+" only for FirebaseAuth.
        userModel.phone = phoneCode.getSelectedCountryCode() + phone.getText().toString();
        JSONObject JSON = new JSONObject();
        try {
            // ShareCode is sent only when the coupon passes checkLength; the user object always
            // goes under "user".
            if (Validators.checkLength(codeCoupon.getText().toString()))
                JSON.put("ShareCode", codeCoupon.getText().toString());
            JSON.put("user", userModel.modelToJson());
            // With no picked picture, WebService is handed a File with an empty path instead of
            // null.
            if (logoFile == null) {
                logoFile = new File("");
            }
            // POST to SignUp with the JSON body and the file; the listener runs only for responses
            // WebService passes on.
            new WebService(getActivity(), logoFile, Request.Method.POST, userModelFunction.User.SignUp.URL, "", true, true, JSON, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The response becomes the shared Application.userModel and its token is
                        // stored under "token" before the main screen opens; a parse failure
                        // leaves this screen as it is.
                        Application.userModel = new userModel().jsonToModel(response);
                        Application.sharedPreferences.edit().putString("token", Application.userModel.token).apply();
                        ((MainActivity) getActivity()).openMain();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs every check instead of stopping at the first, and sets errorData on each failing field.
     * An unchecked terms box fails with no field error, leaving only the caller's toast.
     */
    private boolean checkData() {
        boolean ok = true;
        if (!Validators.checkLength(firstName.getText().toString())) {
            firstName.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!Validators.checkLength(lastName.getText().toString())) {
            lastName.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!Validators.checkLength(dateText.getText().toString())) {
            dateText.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!Validators.checkPassword(password.getText().toString())) {
            password.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!Validators.checkLength(phone.getText().toString())) {
            phone.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!Validators.checkLength(dateText.getText().toString())) {
            dateText.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!Validators.checkEmail(email.getText().toString())) {
            email.setError(getActivity().getString(R.string.errorData));
            ok = false;
        }
        if (!termsAndCondtion.isChecked()) {
            ok = false;
        }
        return ok;
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        // Back is handed to the host activity.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.sendCode)
    public void onViewClicked() {
        sendCode();
    }


    @OnClick(R.id.logo)
    public void onImageClicked() {
        // Without read permission it asks and returns; onRequestPermissionsResult calls this
        // method again once the permission is granted.
        if (Objects.requireNonNull(getActivity()).checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERM);
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Toast.makeText(getActivity(), "Error, please try again!", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uriImage = data.getData();
            // The content URI is resolved to a file path so the picture can be kept as a File and
            // uploaded.
            String image = GetRealFilePath.getRealPathFromURI(uriImage, getActivity());
            // logoFile is set before the picture is shown, so register uploads it even if Picasso
            // fails to display it.
            logoFile = new File(image);
            // Caches are off, so a new pick at the same path is read again; on failure the camera
            // drawable is shown.
            Picasso.get().load(logoFile).transform(new CircleTransform()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(logo, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    logo.setImageResource(R.drawable.camera);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request is handled here. When it is granted, onImageClicked runs again
        // and this time reaches the picker; when it is refused, the pick ends until the next tap.
        if (requestCode == STORAGE_PERM) {
            // The permission is read again here rather than from grantResults.
            if (getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            onImageClicked();
        }
    }

    private void sendCode() {
        // Only an empty phone is blocked here; the other fields are checked at register.
        if (phone.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.errorData), Toast.LENGTH_SHORT).show();
            return;
        }
        UrlData urlData = new UrlData();
        // The phone uses the same country code plus number format as register.
        urlData.add("phone", phoneCode.getSelectedCountryCode() + phone.getText().toString());
        urlData.add("email", email.getText().toString());
        // Verification starts inside the listener, so no SMS is requested unless WebService
        // delivers a response.
        new WebService(getActivity(), null, Request.Method.GET, userModelFunction.App.CheckSignUpData.URL, urlData.get(), true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Firebase gets "+" plus the country code plus the number, with a 60-second
                // timeout tied to the activity.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        "+" + phoneCode.getSelectedCountryCode() + phone.getText().toString(), 60,
                        TimeUnit.SECONDS, getActivity(), new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                            @Override
                            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A credential with no SMS code means verification
                                            // needed no typed code. This path only shows a toast
                                            // and leaves verificationId and code unchanged.
                                            if (phoneAuthCredential.getSmsCode() == null) {
                                                Toast.makeText(getActivity(), "Your phone is already register in northwind", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                                // The resend token is only logged, never kept.
                                Log.e("Token", forceResendingToken.toString());
                                // A new code replaces any code confirmed before.
                                verificationId = s;
                                code = "";
                                Toast.makeText(getActivity(), "We have sent you a confirmation code", Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onVerificationFailed(FirebaseException e) {
                                // On failure the error message is shown and verificationId stays
                                // as it was.
                                Log.e("Error SMS:", e.getMessage());
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        });
            }
        });
    }
}
