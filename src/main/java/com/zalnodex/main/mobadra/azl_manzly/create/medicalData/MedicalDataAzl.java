/*
 * Collects the medical step of a CovidIsolationModel inside the AzlManzlyMain wizard and passes
 * the model on to the AzlPlace step. onCreateView reads the model from the "Data" argument, marks
 * indicator 2 on the wizard, and creates six WebService GET requests whose listeners fill the
 * check-box grids, the graded symptom list and the two result spinners. It also wires the step
 * buttons for temperature and oxygen. Each listener sets one adapter or spinner, and
 * onContinueButtonClicked refuses to go on until all six are ready. On continue, the selections
 * and typed values are written into the same model, which reaches AzlPlace in a new Bundle through
 * a fragment replace added to the back stack.
 */
package com.zalnodex.main.mobadra.azl_manzly.create.medicalData;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import com.zalnodex.main.mobadra.azl_manzly.create.AzlManzlyMain;
import com.zalnodex.main.mobadra.azl_manzly.create.azlPlace.AzlPlace;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomEditText;
import com.zalnodex.main.support.ui.CustomRadioButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.utils.ConvertArabicNumbers;
import com.zalnodex.main.support.webservice.service.functions.IsolationModelFunction;
import com.zalnodex.main.support.webservice.service.models.CTresultModel;
import com.zalnodex.main.support.webservice.service.models.CoronaSymptomModel;
import com.zalnodex.main.support.webservice.service.models.CoronaSymptomValueModel;
import com.zalnodex.main.support.webservice.service.models.CovidIsolationModel;
import com.zalnodex.main.support.webservice.service.models.IsolationMedicineModel;
import com.zalnodex.main.support.webservice.service.models.MedicalSiteutionModel;
import com.zalnodex.main.support.webservice.service.models.PCRresultModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalDataAzl extends Fragment
{
    /**
     * The wizard host. The first constructor sets it; after the system recreates the fragment,
     * onCreateView looks it up instead. It is handed on to AzlPlace.
     */
    AzlManzlyMain mainIndicatorAzl;
    /**
     * Model shared across the wizard steps: read from the "Data" argument, filled in on continue,
     * then put under the same key for the next step.
     */
    CovidIsolationModel covidIsolationModel;

    @BindView(R.id.titleText)
    CustomTextViewBold titleText;

    @BindView(R.id.termsRecyclerView)
    RecyclerView termsRecyclerView;
    /**
     * Medical situations grid adapter. It stays null until the GetMedicalSiteutions response is
     * parsed, and the continue check tests for that.
     */
    private CheckBoxListAdapter termsAdapter;

    @BindView(R.id.xRayType)
    AppCompatSpinner ctrSpinner;
    /**
     * CT result models in the same order as ctrSpinner's entries, so the selected position indexes
     * the Id that is sent.
     */
    private List<CTresultModel> ctrResultModels;

    @BindView(R.id.currentSymptomsRecyclerView)
    RecyclerView currentSymptomsRecyclerView;
    /**
     * Holds only symptoms that have a SymptomDegree. Its selectedCoronaSymptomModel map supplies
     * the graded symptoms on continue.
     */
    CoronaSpinnerListAdapter currentSymptomsSpinnerAdapter;

    @BindView(R.id.dateText)
    CustomTextViewBold dateText;
    @BindView(R.id.datePicker)
    CustomButton datePicker;
    @BindView(R.id.xRayResult)
    AppCompatSpinner pcrSpinner;
    /**
     * PCR result models aligned by position with pcrSpinner's entries.
     */
    private List<PCRresultModel> pcrResultModels;

    /**
     * Only the yes button is read: IsCTdoing is true exactly when it is checked, so a pair with
     * neither checked counts the same as no.
     */
    @BindView(R.id.yes)
    CustomRadioButton xRayYes;
    @BindView(R.id.no)
    CustomRadioButton xRayNo;

    @BindView(R.id.medicinesRecyclerView)
    RecyclerView medicinesRecyclerView;
    private CheckBoxListAdapter medicinesAdapter;
    @BindView(R.id.currentSymptomsCheckRecyclerView)
    RecyclerView currentSymptomsCheckRecyclerView;
    /**
     * Plain check boxes for symptoms without a SymptomDegree; their ids are sent with an empty
     * value.
     */
    private CheckBoxListAdapter currentSymptomsAdapter;

    /**
     * IsHaveHospitalMedicine mirrors only this button's checked state.
     */
    @BindView(R.id.medicinesYes)
    CustomRadioButton medicinesYes;
    @BindView(R.id.medicinesNo)
    CustomRadioButton medicinesNo;


    @BindView(R.id.dateStartPicker)
    CustomButton dateStartPicker;

    @BindView(R.id.other)
    CustomEditText other;
    @BindView(R.id.notes)
    CustomEditText notes;

    /**
     * Body temperature text. number() parses it on each step click and again on continue.
     */
    @BindView(R.id.degree)
    CustomEditText degree;
    /**
     * Oxygen text, written by the step buttons with a trailing "%", which number() strips before
     * parsing.
     */
    @BindView(R.id.oxygenDegree)
    CustomEditText oxygenDegree;

    @BindView(R.id.incDegree)
    CardView incDegree;
    @BindView(R.id.decDegree)
    CardView decDegree;

    @BindView(R.id.incOxygenDegree)
    CardView incOxygenDegree;
    @BindView(R.id.decOxygenDegree)
    CardView decOxygenDegree;

    @BindView(R.id.doctorNameIsolated)
    CustomEditText doctorNameIsolated;

    @BindView(R.id.continueButton)
    CustomButton continueButton;

    /**
     * Used when the wizard builds this step. It keeps the host so the indicator can be switched
     * without a lookup.
     */
    public MedicalDataAzl(AzlManzlyMain mainIndicatorAzl)
    {
        this.mainIndicatorAzl = mainIndicatorAzl;
    }

    /** Used when the system rebuilds this screen; the wizard is then found in its container. */
    public MedicalDataAzl()
    {
    }

    /**
     * Views are bound before anything else so the setup calls can use them. The arguments must
     * hold a CovidIsolationModel under "Data". The list loaders only register requests; their
     * results arrive later, so nothing here reads the adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.azl_medical_data, container, false);
        ButterKnife.bind(this, view);
        covidIsolationModel = (CovidIsolationModel) getArguments().getSerializable("Data");
        // After recreation the no-argument constructor left the host unset, so it is found by
        // container id in the parent fragment manager.
        if (mainIndicatorAzl == null)
            mainIndicatorAzl = (AzlManzlyMain) getParentFragmentManager().findFragmentById(R.id.fragment);
        // Moves the wizard's progress indicator to this step.
        mainIndicatorAzl.switchIndicators(2);
        setTermsRecyclerView();
        setCurrentSymptomsRecyclerView();
        setCurrentSymptomsCheckRecyclerView();
        setMedicinesRecyclerView();
        setXRayResultSpinner();
        setXRayTypeSpinner();
        // The step buttons are wired only after binding, because they capture degree, oxygenDegree
        // and the four CardViews.
        degreeFun();
        oxygenDegreeFun();
        return view;
    }


    /**
     * الدرجة
     */
    private void degreeFun()
    {
        incDegree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A field without a number is left as it is. The value is formatted with Locale.US
                // so that the decimal separator stays '.', which lets the next click parse it
                // back. For example, 37.0 gives 37.1, and a floating sum like 37.100000001 is
                // trimmed to one decimal.
                Double number = number(degree);
                if (number == null)
                    return;
                Double result = number + 0.1;
                degree.setText(String.format(Locale.US, "%.1f", result));
            }
        });

        decDegree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Double number = number(degree);
                if (number == null)
                    return;
                // No lower bound here: 0.0 minus 0.1 is shown as "-0.1".
                Double result = number - 0.1;
                degree.setText(String.format(Locale.US, "%.1f", result));
            }
        });
    }

    /**
     * نسبة الاكسجين
     */
    private void oxygenDegreeFun()
    {
        incOxygenDegree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Double number = number(oxygenDegree);
                if (number == null)
                    return;
                // The fraction is dropped before stepping, so 97.6% becomes 98%. At 100% the
                // result 101 fails the bound and the text stays unchanged.
                int result = number.intValue() + 1;
                if (result <= 100)
                {
                    oxygenDegree.setText(result + "%");
                }
            }
        });

        decOxygenDegree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Double number = number(oxygenDegree);
                if (number == null)
                    return;
                // intValue truncates toward zero, so 97.6% steps down to 96%.
                int result = number.intValue() - 1;
                // Likewise the value never goes below "0%".
                if (result >= 0)
                {
                    oxygenDegree.setText(result + "%");
                }
            }
        });
    }

    /**
     * The number in a temperature or oxygen field, without its "%" and with a comma read as the
     * decimal point; null when the field holds no number. The daily follow-up reads its fields
     * the same way.
     */
    public static Double number(CustomEditText field)
    {
        try
        {
            // Every "%" is removed and every comma becomes a dot. "37,5" gives 37.5 and "95%"
            // gives 95.0. An empty field or "1,234.5" (which becomes "1.234.5") throws
            // NumberFormatException and yields null.
            return Double.valueOf(field.getText().toString().replace("%", "").replace(',', '.'));
        } catch (NumberFormatException e)
        {
            return null;
        }
    }

    private void setTermsRecyclerView()
    {
        // The list arrives asynchronously. termsAdapter stays null until this callback runs, and
        // the continue button waits for it.
        new WebService(getActivity(), null, Request.Method.GET, IsolationModelFunction.CovidIsolation.GetMedicalSiteutions.URL, new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    // The body must be an object whose "Data" array lists the entries. A missing
                    // key or malformed text throws JSONException, which is only printed, so
                    // termsAdapter stays null and continue keeps showing the not-loaded message.
                    JSONObject objects = new JSONObject(response);
                    JSONArray data = objects.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<MedicalSiteutionModel>>()
                    {
                    }.getType();
                    // Gson maps each array element onto a MedicalSiteutionModel by field name.
                    List<MedicalSiteutionModel> situations = new Gson().fromJson(data.toString(), type);
                    List<CheckBoxModel> boxModels = new ArrayList<>();
                    for (int i = 0; i < situations.size(); i++)
                    {
                        CheckBoxModel model = new CheckBoxModel();
                        model.id = situations.get(i).Id;
                        // Titles follow the user's language: "ar" picks ArName, and any other
                        // value picks EnName.
                        if (Application.userModel.langauge.equals("ar"))
                            model.title = situations.get(i).ArName;
                        else
                            model.title = situations.get(i).EnName;
                        boxModels.add(model);
                    }
                    // The adapter tracks its own selectedBoxModels, which continue turns into ids.
                    termsAdapter = new CheckBoxListAdapter(boxModels);
                    termsRecyclerView.setNestedScrollingEnabled(false);
                    // Two check boxes per row.
                    termsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    termsRecyclerView.setAdapter(termsAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the same GetCoronaSymptoms list as setCurrentSymptomsRecyclerView and keeps the
     * opposite half. Each symptom therefore lands in one of the two lists, depending on whether
     * SymptomDegree is null.
     */
    private void setCurrentSymptomsCheckRecyclerView()
    {
        new WebService(getActivity(), null, Request.Method.GET, IsolationModelFunction.CovidIsolation.GetCoronaSymptoms.URL, new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject objects = new JSONObject(response);
                    JSONArray data = objects.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<CoronaSymptomModel>>()
                    {
                    }.getType();
                    List<CoronaSymptomModel> symptoms = new Gson().fromJson(data.toString(), type);
                    List<CheckBoxModel> boxModels = new ArrayList<>();
                    for (int i = 0; i < symptoms.size(); i++)
                    {
                        // symptoms without a degree are shown as plain check boxes
                        if (symptoms.get(i).SymptomDegree == null)
                        {
                            CheckBoxModel model = new CheckBoxModel();
                            model.id = symptoms.get(i).Id;
                            if (Application.userModel.langauge.equals("ar"))
                                model.title = symptoms.get(i).ArName;
                            else
                                model.title = symptoms.get(i).EnName;
                            boxModels.add(model);
                        }
                    }
                    // Assigned only after the whole list is built, so a parse failure leaves it
                    // null and continue stays blocked.
                    currentSymptomsAdapter = new CheckBoxListAdapter(boxModels);
                    currentSymptomsCheckRecyclerView.setNestedScrollingEnabled(false);
                    currentSymptomsCheckRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    currentSymptomsCheckRecyclerView.setAdapter(currentSymptomsAdapter);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps only symptoms with a SymptomDegree and passes the whole CoronaSymptomModel objects,
     * not CheckBoxModels, to CoronaSpinnerListAdapter.
     */
    private void setCurrentSymptomsRecyclerView()
    {
        new WebService(getActivity(), null, Request.Method.GET, IsolationModelFunction.CovidIsolation.GetCoronaSymptoms.URL, new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject objects = new JSONObject(response);
                    JSONArray data = objects.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<CoronaSymptomModel>>()
                    {
                    }.getType();
                    List<CoronaSymptomModel> symptoms = new Gson().fromJson(data.toString(), type);
                    List<CoronaSymptomModel> symptomModels = new ArrayList<>();
                    for (int i = 0; i < symptoms.size(); i++)
                        if (symptoms.get(i).SymptomDegree != null)
                            symptomModels.add(symptoms.get(i));
                    currentSymptomsSpinnerAdapter = new CoronaSpinnerListAdapter(getActivity(), symptomModels);
                    currentSymptomsRecyclerView.setNestedScrollingEnabled(false);
                    // A vertical linear list, one symptom per row, unlike the two-column grids.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    currentSymptomsRecyclerView.setLayoutManager(layoutManager);
                    currentSymptomsRecyclerView.setAdapter(currentSymptomsSpinnerAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same shape as the situations loader, but reads GetIsolationMedicines and fills
     * medicinesAdapter.
     */
    private void setMedicinesRecyclerView()
    {
        new WebService(getActivity(), null, Request.Method.GET, IsolationModelFunction.CovidIsolation.GetIsolationMedicines.URL, new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject objects = new JSONObject(response);
                    JSONArray data = objects.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<IsolationMedicineModel>>()
                    {
                    }.getType();
                    List<IsolationMedicineModel> medicines = new Gson().fromJson(data.toString(), type);
                    List<CheckBoxModel> boxModels = new ArrayList<>();
                    for (int i = 0; i < medicines.size(); i++)
                    {
                        CheckBoxModel model = new CheckBoxModel();
                        model.id = medicines.get(i).Id;
                        if (Application.userModel.langauge.equals("ar"))
                            model.title = medicines.get(i).ArName;
                        else
                            model.title = medicines.get(i).EnName;
                        boxModels.add(model);
                    }
                    medicinesAdapter = new CheckBoxListAdapter(boxModels);
                    medicinesRecyclerView.setNestedScrollingEnabled(false);
                    medicinesRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    medicinesRecyclerView.setAdapter(medicinesAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the dialog on today's date and stores the chosen date as day/month/year with two-digit
     * day and month. For example, dayOfMonth 5 and month 2 give "05/03/" followed by the year.
     */
    @OnClick(R.id.datePicker)
    public void onSymptomDatePickerClicked()
    {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog date = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                String dayStr = String.format("%02d", dayOfMonth);
                // DatePicker months are zero-based, so month 2 is written as "03".
                String monthStr = String.format("%02d", ((month + 1)));
                String date = dayStr + "/" + monthStr + "/" + year;
                // The converted text is both shown on the button and stored in SymptomDate, so the
                // label and the model hold the same string.
                date = ConvertArabicNumbers.convert(date);
                datePicker.setText(date);
                covidIsolationModel.SymptomDate = date;
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Future days can't be picked because the maximum is the current moment.
        date.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        // The Holo dialog is drawn without an opaque window background.
        date.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        date.show();
    }

    /**
     * Works like the symptom date picker, but writes IsolationDate and the dateStartPicker label.
     */
    @OnClick(R.id.dateStartPicker)
    public void onIsolationDatePicker()
    {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog date = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                String dayStr = String.format("%02d", dayOfMonth);
                String monthStr = String.format("%02d", ((month + 1)));
                String date = dayStr + "/" + monthStr + "/" + year;
                date = ConvertArabicNumbers.convert(date);
                dateStartPicker.setText(date);
                covidIsolationModel.IsolationDate = date;
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        date.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        date.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        date.show();
    }

    /**
     * Fills ctrSpinner from GetCTResults. The parsed models stay in ctrResultModels so a selected
     * position maps back to its Id.
     */
    private void setXRayTypeSpinner()
    {
        new WebService(getActivity(), null, Request.Method.GET, IsolationModelFunction.CovidIsolation.GetCTResults.URL, new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject objects = new JSONObject(response);
                    JSONArray data = objects.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<CTresultModel>>()
                    {
                    }.getType();
                    ctrResultModels = new Gson().fromJson(data.toString(), type);
                    List<String> values = new ArrayList<>();
                    for (int i = 0; i < ctrResultModels.size(); i++)
                    {
                        String value;
                        if (Application.userModel.langauge.equals("ar"))
                            value = ctrResultModels.get(i).ArName;
                        else
                            value = ctrResultModels.get(i).EnName;
                        values.add(value);
                    }
                    // The spinner shows only the localized names; the models keep the ids.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text_blck, values);
                    ctrSpinner.setAdapter(arrayAdapter);
                    // Selecting position 0 gives a loaded, non-empty list a selected item, which
                    // continue requires. An empty list leaves getSelectedItem null and keeps
                    // continue blocked.
                    ctrSpinner.setSelection(0);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as the CT spinner loader, but reads GetPCRresults into pcrResultModels and pcrSpinner.
     */
    private void setXRayResultSpinner()
    {
        new WebService(getActivity(), null, Request.Method.GET, IsolationModelFunction.CovidIsolation.GetPCRresults.URL, new UrlData().get(), true, true, new JSONObject(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject objects = new JSONObject(response);
                    JSONArray data = objects.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<PCRresultModel>>()
                    {
                    }.getType();
                    pcrResultModels = new Gson().fromJson(data.toString(), type);
                    List<String> values = new ArrayList<>();
                    for (int i = 0; i < pcrResultModels.size(); i++)
                    {
                        String value;
                        if (Application.userModel.langauge.equals("ar"))
                            value = pcrResultModels.get(i).ArName;
                        else
                            value = pcrResultModels.get(i).EnName;
                        values.add(value);
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text_blck, values);
                    pcrSpinner.setAdapter(arrayAdapter);
                    pcrSpinner.setSelection(0);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Checks that every list has loaded and both numbers parse, copies all answers into
     * covidIsolationModel, then moves to AzlPlace. Any failed check returns early and leaves the
     * model untouched.
     */
    @OnClick(R.id.continueButton)
    public void onContinueButtonClicked()
    {
        // Each adapter is set only inside its response listener, and a spinner has a selected item
        // only after its list arrived with at least one entry.
        if (termsAdapter == null || medicinesAdapter == null || currentSymptomsAdapter == null
                || currentSymptomsSpinnerAdapter == null || ctrSpinner.getSelectedItem() == null
                || pcrSpinner.getSelectedItem() == null)
        {
            Toast.makeText(getActivity(), getString(R.string.azl_lists_not_loaded), Toast.LENGTH_SHORT).show();
            return;
        }
        // Temperature and oxygen must each hold a number.
        Double temperature = number(degree), oxygen = number(oxygenDegree);
        if (temperature == null || oxygen == null)
        {
            (temperature == null ? degree : oxygenDegree).setError(getString(R.string.errorData));
            return;
        }
        // Coming back to this step and continuing again replaces the earlier selections.
        covidIsolationModel.MedicalSiteutions.clear();
        covidIsolationModel.IsolationMedicines.clear();
        covidIsolationModel.CoronaSymptoms.clear();
        // Situations and medicines become id lists, in the order their adapters hold the
        // selections.
        termsAdapter.selectedBoxModels.forEach((boxModel) ->
                covidIsolationModel.MedicalSiteutions.add(Integer.valueOf(boxModel.id)));
        medicinesAdapter.selectedBoxModels.forEach((boxModel) ->
                covidIsolationModel.IsolationMedicines.add(Integer.valueOf(boxModel.id)));
        // Plain symptoms are added first with an empty value, then the graded ones from the
        // spinner adapter's map.
        currentSymptomsAdapter.selectedBoxModels.forEach((boxModel) ->
                covidIsolationModel.CoronaSymptoms.add(new CoronaSymptomValueModel(boxModel.id, "")));
        currentSymptomsSpinnerAdapter.selectedCoronaSymptomModel.forEach((integer, model) ->
                covidIsolationModel.CoronaSymptoms.add(model));
        covidIsolationModel.CovidIsolationHistory.BodyTemperature = temperature;
        covidIsolationModel.CovidIsolationHistory.OxygenPercent = oxygen;
        covidIsolationModel.IsCTdoing = xRayYes.isChecked();
        covidIsolationModel.IsHaveHospitalMedicine = medicinesYes.isChecked();
        // Each position indexes the model list kept by its spinner loader, which shares the
        // spinner's order.
        covidIsolationModel.Fk_CTresult = ctrResultModels.get(ctrSpinner.getSelectedItemPosition()).Id;
        covidIsolationModel.Fk_PCRresult = pcrResultModels.get(pcrSpinner.getSelectedItemPosition()).Id;
        // Free-text fields are copied as typed; empty fields give empty strings.
        covidIsolationModel.DoctorName = doctorNameIsolated.getText().toString();
        covidIsolationModel.ExtraMedicine = other.getText().toString();
        covidIsolationModel.Notes = notes.getText().toString();
        // The keyboard is closed before the fragment swap.
        QuickActions.closeKeyboard(getActivity());
        Bundle bundle = new Bundle();
        // The same model object goes on, now holding this step's data, under the key AzlPlace's
        // screen reads as its argument.
        bundle.putSerializable("Data", covidIsolationModel);
        // AzlPlace gets the same wizard host.
        AzlPlace azlPlace = new AzlPlace(mainIndicatorAzl);
        azlPlace.setArguments(bundle);
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.azlFragmentsContainer, azlPlace);
        // The back stack entry lets back return to this step with its views rebuilt. Continuing
        // again refills the model because the lists were cleared first.
        ft.addToBackStack("AzlPlace");
        // Commits even if the activity has already saved its state, in which case the change may
        // be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
