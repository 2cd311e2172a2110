/*
 * Records one daily follow-up for an isolation case (body temperature, oxygen percentage and
 * current symptoms) and posts it to the server. onCreateView binds the views, starts two separate
 * GET requests for the same symptom list, and wires the stepper buttons. One response fills a
 * check-box grid with the symptoms that have no degree, and the other fills a spinner list with
 * those that do. The responses can arrive in either order, so the continue handler will not send
 * until both adapters exist. After a successful post the back stack is emptied and the home screen
 * is shown.
 */
package com.zalnodex.main.mobadra.azl_manzly.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dinnova.sharedlibrary.utils.QuickActions;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.mobadra.azl_manzly.AzlManzlyHome;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.CheckBoxListAdapter;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.CheckBoxModel;
import com.zalnodex.main.mobadra.azl_manzly.create.medicalData.CoronaSpinnerListAdapter;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.webservice.service.functions.IsolationModelFunction;
import com.zalnodex.main.support.webservice.service.models.CoronaSymptomModel;
import com.zalnodex.main.support.webservice.service.models.CoronaSymptomValueModel;
import com.zalnodex.main.support.webservice.service.models.CovidIsolationHistoryModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zalnodex.main.mobadra.azl_manzly.create.medicalData.MedicalDataAzl.number;

public class FollowUpDaily extends Fragment {
    @BindView(R.id.incDegree)
    CardView incDegree;
    @BindView(R.id.degree)
    CustomEditText degree;
    @BindView(R.id.decDegree)
    CardView decDegree;
    @BindView(R.id.incOxygenDegree)
    CardView incOxygenDegree;
    @BindView(R.id.oxygenDegree)
    CustomEditText oxygenDegree;
    @BindView(R.id.decOxygenDegree)
    CardView decOxygenDegree;
    @BindView(R.id.currentSymptomsRecyclerView)
    RecyclerView currentSymptomsRecyclerView;
    @BindView(R.id.currentSymptomsCheckRecyclerView)
    RecyclerView currentSymptomsCheckRecyclerView;
    @BindView(R.id.continueButton)
    CustomButton continueButton;
    @BindView(R.id.titleText)
    CustomTextViewBold titleText;
    /**
     * Stays null until the check-box response is parsed, and a failed parse leaves it null, which
     * the continue handler reports as lists not loaded. Its selectedBoxModels are the ticked
     * symptoms that get sent.
     */
    private CheckBoxListAdapter currentSymptomsAdapter;

    /**
     * Null until the second symptom response arrives; its selectedCoronaSymptomModel map supplies
     * ready-made value models for the post.
     */
    CoronaSpinnerListAdapter currentSymptomsSpinnerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.azl_followup_daily, container, false);
        // Binding has to come first, because the setup calls below configure the bound views and
        // attach listeners to them.
        ButterKnife.bind(this, view);

        // The two calls send independent requests, so the order of these lines does not decide the
        // order in which their responses come back.
        setCurrentSymptomsRecyclerView();
        setCurrentSymptomsCheckRecyclerView();
        degreeFun();
        oxygenDegreeFun();
        return view;
    }

    /**
     * Plus and minus move the temperature by 0.1 per tap. Each tap reads the current text through
     * number() again, so hand-typed edits are picked up.
     */
    private void degreeFun() {
        incDegree.setOnClickListener(v -> {
            // A field without a number is left as it is.
            Double temperature = number(degree);
            if (temperature == null)
                return;
            temperature = temperature + 0.1;
            // Locale.US keeps a dot as the decimal separator so number() can read the text back
            // on the next tap. Rounding to one place also hides the drift from adding 0.1 to a
            // double, so 37.0 plus 0.1 shows as 37.1. There is no upper or lower bound on
            // temperature.
            degree.setText(String.format(Locale.US, "%.1f", temperature));
        });

        // Mirrors the increment, so 37.1 minus 0.1 shows as 37.0 after rounding to one place.
        decDegree.setOnClickListener(v -> {
            Double temperature = number(degree);
            if (temperature == null)
                return;
            temperature = temperature - 0.1;
            degree.setText(String.format(Locale.US, "%.1f", temperature));
        });
    }

    /**
     * Oxygen steps by whole points within 0 to 100. The text is written with a trailing percent
     * sign and read back through number() on the next tap.
     */
    private void oxygenDegreeFun() {
        incOxygenDegree.setOnClickListener(v -> {
            Double number = number(oxygenDegree);
            if (number == null)
                return;
            // intValue truncates any fraction before stepping, so 97.6 becomes 98 rather than
            // 98.6.
            int oxygen = number.intValue() + 1;
            // At 100 the new value 101 is rejected and the field keeps its old text, so the
            // increment stops at the top.
            if (oxygen <= 100)
                oxygenDegree.setText(oxygen + "%");
        });

        decOxygenDegree.setOnClickListener(v -> {
            Double number = number(oxygenDegree);
            if (number == null)
                return;
            int oxygen = number.intValue() - 1;
            // At the bottom, stepping down from 0 gives -1, which is discarded in the same way.
            if (oxygen >= 0)
                oxygenDegree.setText(oxygen + "%");
        });
    }

    /**
     * Fetches every corona symptom and keeps only those without a degree, showing them as check
     * boxes in two columns.
     */
    private void setCurrentSymptomsCheckRecyclerView() {
        new WebService(getActivity(), null, Request.Method.GET,
                IsolationModelFunction.CovidIsolation.GetCoronaSymptoms.URL,
                new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The symptoms are read from a "Data" array. A missing key or an unparsable
                    // body throws JSONException, which is only printed, so the grid stays empty
                    // and the adapter stays null.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonarray = jsonObject.getJSONArray("Data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<CoronaSymptomModel>>() {
                    }.getType();
                    List<CoronaSymptomModel> list = gson.fromJson(jsonarray.toString(), type);
                    List<CheckBoxModel> data = new ArrayList<>();

                    // Symptoms without a degree are shown as plain check boxes
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).SymptomDegree == null) {
                            CheckBoxModel checkBoxModel = new CheckBoxModel();
                            checkBoxModel.id = list.get(i).Id;
                            // Titles follow the user's language setting: "ar" picks ArName, and
                            // any other value picks EnName.
                            if (Application.userModel.langauge.equals("ar")) {
                                checkBoxModel.title = list.get(i).ArName;
                            } else {
                                checkBoxModel.title = list.get(i).EnName;
                            }
                            data.add(checkBoxModel);
                        }
                    }
                    currentSymptomsAdapter = new CheckBoxListAdapter(data);

                    currentSymptomsCheckRecyclerView.setNestedScrollingEnabled(false);
                    currentSymptomsCheckRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    currentSymptomsCheckRecyclerView.setAdapter(currentSymptomsAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same request as the check-box list but keeps the opposite half: symptoms whose
     * SymptomDegree is set, each shown with a spinner in a vertical list. Between the two filters,
     * each symptom lands in exactly one list.
     */
    private void setCurrentSymptomsRecyclerView() {
        new WebService(getActivity(), null, Request.Method.GET,
                IsolationModelFunction.CovidIsolation.GetCoronaSymptoms.URL,
                new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonarray = jsonObject.getJSONArray("Data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<CoronaSymptomModel>>() {
                    }.getType();
                    List<CoronaSymptomModel> list = gson.fromJson(jsonarray.toString(), type);
                    List<CoronaSymptomModel> listSpinner = new ArrayList<>();

                    // Symptoms with a degree are shown with a spinner
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).SymptomDegree != null) {
                            listSpinner.add(list.get(i));
                        }
                    }
                    currentSymptomsSpinnerAdapter = new CoronaSpinnerListAdapter(getActivity(), listSpinner);

                    currentSymptomsRecyclerView.setNestedScrollingEnabled(false);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    currentSymptomsRecyclerView.setLayoutManager(linearLayoutManager);
                    currentSymptomsRecyclerView.setAdapter(currentSymptomsSpinnerAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.continueButton)
    public void onContinueButtonClicked() {
        // Temperature and oxygen must each hold a number, and both symptom lists must have loaded.
        Double temperature = number(degree), oxygen = number(oxygenDegree);
        // If both fields lack a number, only the temperature field gets the error, because the
        // ternary checks degree first. The oxygen error appears on the next tap.
        if (temperature == null || oxygen == null) {
            (temperature == null ? degree : oxygenDegree).setError(getString(R.string.errorData));
            return;
        }
        if (currentSymptomsAdapter == null || currentSymptomsSpinnerAdapter == null) {
            Toast.makeText(getActivity(), getString(R.string.azl_lists_not_loaded), Toast.LENGTH_SHORT).show();
            return;
        }
        SimpleDateFormat simpleDateFormat;
        // Uses a 12-hour clock with an AM/PM marker, and Locale.US keeps the marker and digits in
        // that form whatever the device language is. Calendar.getInstance() gives the current time
        // in the device's default time zone.
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
        Calendar c = Calendar.getInstance();

        JSONObject jsonObject = new JSONObject();
        JSONArray coronaSymptomValueModels = new JSONArray();
        CovidIsolationHistoryModel covidIsolationHistoryModel = new CovidIsolationHistoryModel();

        // The case id comes from the argument bundle under "Id", and Bundle.getInt returns 0 when
        // the key is absent.
        covidIsolationHistoryModel.Fk_CovidIsolation = getArguments().getInt("Id");
        covidIsolationHistoryModel.Created_at = simpleDateFormat.format(c.getTime());
        covidIsolationHistoryModel.BodyTemperature = temperature;
        covidIsolationHistoryModel.OxygenPercent = oxygen;

        // Each ticked check box becomes a value entry with its id and an empty value string, since
        // these symptoms carry no degree. If one entry throws JSONException, that entry is printed
        // and skipped while the rest are still added.
        currentSymptomsAdapter.selectedBoxModels.forEach(model -> {
            try {
                coronaSymptomValueModels.put(new CoronaSymptomValueModel(model.id, "").modelToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Degree symptoms are added as the adapter stores them, and the map key is not used. All
        // check-box entries come before these in the array.
        currentSymptomsSpinnerAdapter.selectedCoronaSymptomModel.forEach((id, model) -> {
            try {
                coronaSymptomValueModels.put(model.modelToJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        QuickActions.closeKeyboard(getActivity());
        try {
            // If building the body throws, the request is never sent and the user gets no message.
            jsonObject.put("CovidIsolationHistory", covidIsolationHistoryModel.modelToJson());
            jsonObject.put("CoronaSymptoms", coronaSymptomValueModels);

            new WebService(getActivity(), null, Request.Method.POST,
                    IsolationModelFunction.CovidIsolation.CreateCovidIsolationHistory.URL,
                    new UrlData().get(), true, true, jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A screen that has left its activity has nothing to replace.
                    if (getActivity() == null)
                        return;
                    QuickActions.closeKeyboard(getActivity());
                    // Popping with a null name and the inclusive flag empties the whole back
                    // stack, so Back from the home screen does not return to this form or the
                    // screens before it.
                    requireActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Fragment fragment = new AzlManzlyHome();
                    FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment, fragment);
                    // The home screen is pushed under the name "AzlManzlyHome", which leaves it as
                    // the only entry on the stack.
                    ft.addToBackStack("AzlManzlyHome");
                    // The response arrives asynchronously, possibly after the activity has saved
                    // its state, and commitAllowingStateLoss avoids the exception a plain commit
                    // would throw then.
                    ft.commitAllowingStateLoss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
