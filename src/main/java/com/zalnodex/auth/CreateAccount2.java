/*
 * Runs a shorter sign-up screen that arrives with the phone number and country already chosen in
 * its arguments. It posts names, password, phone and, in one app mode, a governorate to the SignUp
 * endpoint. onCreateView wires the buttons, hides the password fields in debuggable builds and,
 * when Application.isCHG() is true and isTHG() false, calls getGovern to fill the governorate
 * spinner. The create button runs checkData and then signUp, which reads the governmentModels list
 * that getGovern filled, so the spinner positions and that list must stay in the same order. On a
 * response, the user and token are stored in Application and the host activity opens the main
 * screen.
 */
package com.zalnodex.auth;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.utils.Validators;
import com.zalnodex.main.support.webservice.service.functions.userModelFunction;
import com.zalnodex.main.support.webservice.service.models.governmentModel;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccount2 extends Fragment {
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.phoneCode)
    CountryCodePicker phoneCode;
    @BindView(R.id.phone)
    CustomEditText phone;
    @BindView(R.id.firstName)
    CustomEditText firstName;
    @BindView(R.id.lastName)
    CustomEditText lastName;
    @BindView(R.id.password)
    CustomEditText password;
    @BindView(R.id.create)
    CustomButton create;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.passwordVisibleButton)
    AppCompatImageView passwordVisibleButton;
    /**
     * True while the password is shown as plain text; each tap of its button flips it.
     */
    private boolean passwordVisible = false;
    /**
     * True for a debuggable build. It hides the password fields, makes checkData skip the password
     * checks, and is sent as IsCovidIsolation.
     */
    boolean isDebug;
    @BindView(R.id.confirmPassword)
    CustomEditText confirmPassword;
    @BindView(R.id.confirmPasswordVisibleButton)
    AppCompatImageView confirmPasswordVisibleButton;
    @BindView(R.id.passwordLayout)
    RelativeLayout passwordLayout;
    @BindView(R.id.confirmPasswordLayout)
    RelativeLayout confirmPasswordLayout;
    @BindView(R.id.governorateSpinner)
    AppCompatSpinner governorateSpinner;
    @BindView(R.id.governorateLayout)
    RelativeLayout governorateLayout;
    @BindView(R.id.governorateOther)
    CustomEditText governorateOther;
    /**
     * Filled by getGovern and null until its response arrives; its index matches the spinner
     * position.
     */
    List<governmentModel> governmentModels;
    private boolean rePasswordVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_create, container, false);
        ButterKnife.bind(this, view);
        // Tests the FLAG_DEBUGGABLE bit of the installed application.
        isDebug = (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The arguments must hold the phone under "Data" and the country name code under "Id";
        // with no arguments this line throws.
        phone.setText(getArguments().getString("Data"));
        phoneCode.setCountryForNameCode(getArguments().getString("Id"));

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signUp runs only when checkData passes. Field errors are the signal, and a toast
                // for a governorate that can't be chosen yet.
                if (checkData()) {
                    try {
                        signUp();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // The password fields are hidden only in a debuggable build; checkData skips their checks
        // in the same case, so empty hidden fields don't block sign-up.
        if (isDebug) {
            passwordLayout.setVisibility(View.GONE);
            confirmPasswordLayout.setVisibility(View.GONE);
        }
        passwordVisibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    // Hidden mode combines the text class with the password variation; visible
                    // mode sets only the visible-password variation.
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    passwordVisibleButton.setImageResource(R.drawable.ic_baseline_visibility_off_24);
                } else {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible = true;
                    passwordVisibleButton.setImageResource(R.drawable.ic_baseline_visibility_24);
                }
                // The caret is put back at the end of the text after the input type changes.
                password.setSelection(password.length());
            }
        });
        confirmPasswordVisibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rePasswordVisible) {
                    confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    rePasswordVisible = false;
                    confirmPasswordVisibleButton.setImageResource(R.drawable.ic_baseline_visibility_off_24);
                } else {
                    confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    rePasswordVisible = true;
                    confirmPasswordVisibleButton.setImageResource(R.drawable.ic_baseline_visibility_24);
                }
                confirmPassword.setSelection(confirmPassword.length());
            }
        });
        // The governorate is used only in this mode; otherwise its layout is hidden and signUp
        // sends no government fields.
        if (Application.isCHG() && (!Application.isTHG())) {
            getGovern();
        } else {
            governorateLayout.setVisibility(View.GONE);
        }
        return view;

    }

    private void getGovern() {
        UrlData urlData = new UrlData();
        // Fk_Language is "1" for an Arabic default locale and "2" otherwise; the same test later
        // picks name_ar or name_en for the labels.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            urlData.add("Fk_Language", "1");
        } else {
            urlData.add("Fk_Language", "2");
        }
        new WebService(getActivity(), null, Request.Method.GET, userModelFunction.App.GetGovernments.URL, urlData.get(), true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<governmentModel>>() {
                    }.getType();
                    // Gson turns the "Data" array into the governmentModel list that signUp later
                    // indexes.
                    governmentModels = new Gson().fromJson(jsonArray.toString(), type);
                    List<String> governments = new ArrayList<>();
                    // One label per model, in list order, so spinner position i names
                    // governmentModels.get(i).
                    for (int i = 0; i < governmentModels.size(); i++) {
                        if (Locale.getDefault().getLanguage().equals("ar")) {
                            governments.add(governmentModels.get(i).name_ar);
                        } else {
                            governments.add(governmentModels.get(i).name_en);
                        }
                    }
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_primary, governments);
                    governorateSpinner.setAdapter(spinnerAdapter);
                    governorateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The last entry opens the free-text field, e.g. position 4 of 5
                            // entries. Any other choice clears and hides it, so earlier text isn't
                            // sent.
                            if (position == governorateSpinner.getCount() - 1) {
                                governorateOther.setVisibility(View.VISIBLE);
                            } else {
                                governorateOther.setText("");
                                governorateOther.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every check runs, and each failing field gets its own message.
     */
    private boolean checkData() {
        boolean ok = true;
        if (!Validators.checkLength(firstName.getText().toString())) {
            firstName.setError(getActivity().getString(R.string.enterFirstName));
            ok = false;
        }
        if (!Validators.checkLength(lastName.getText().toString())) {
            lastName.setError(getActivity().getString(R.string.enterLastName));
            ok = false;
        }
        if (!isDebug) {
            // The password only has to pass checkLength, and the confirmation must equal it
            // exactly.
            if (!Validators.checkLength(password.getText().toString())) {
                password.setError(getActivity().getString(R.string.password));
                ok = false;
            }
            if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                confirmPassword.setError(getActivity().getString(R.string.passwordNotMatch));
                ok = false;
            }
        }
        if (!Validators.checkLength(phone.getText().toString())) {
            phone.setError(getActivity().getString(R.string.enterPhone));
            ok = false;
        }
        // With the governorate list in use, an entry of it is needed; there is none before it loads.
        if (Application.isCHG() && (!Application.isTHG()) && governorateSpinner.getSelectedItem() == null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.enterYourGovernrate), Toast.LENGTH_SHORT).show();
            ok = false;
        }
        // A visible free-text governorate must not be empty.
        if (governorateOther.getVisibility() == View.VISIBLE) {
            if (governorateOther.getText().toString().isEmpty()) {
                governorateOther.setError(getActivity().getString(R.string.enterYourGovernrate));
                ok = false;
            }
        }
        return ok;
    }

    private void signUp() throws JSONException {
        userModel userModel = new userModel();
        // checkData has made sure that getGovern loaded governmentModels and filled the spinner.
        if (Application.isCHG() && (!Application.isTHG())) {
            if (governorateOther.getVisibility() == View.VISIBLE) {
                // The free text is sent together with the id of the selected entry.
                userModel.GovernmentOther = governorateOther.getText().toString();
            }
            // The spinner position indexes governmentModels because getGovern built the labels in
            // list order.
            userModel.Fk_Government = governmentModels.get(governorateSpinner.getSelectedItemPosition()).id;
        }
        userModel.password = password.getText().toString();
        userModel.first_name_ar = firstName.getText().toString();
        userModel.first_name_en = firstName.getText().toString();
        userModel.last_name_ar = lastName.getText().toString();
        userModel.last_name_en = lastName.getText().toString();
        // IsCovidIsolation takes the debuggable flag.
        userModel.IsCovidIsolation = isDebug;
        // Country code with no "+" before the number, as in CreateAccount.
        userModel.phone = phoneCode.getSelectedCountryCode() + phone.getText().toString();
        // The model JSON is the whole POST body, and no file is sent.
        new WebService(getActivity(), null, Request.Method.POST, userModelFunction.User.SignUp.URL, "", true, true, userModel.modelToJson(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The returned user replaces Application.userModel and its token is saved
                    // before the main screen opens; a parse failure keeps this screen.
                    Application.userModel = new userModel().jsonToModel(response);
                    Application.sharedPreferences.edit().putString("token", Application.userModel.token).apply();
                    ((MainActivity) getActivity()).openMain();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
