/*
 * Moves the backend's user record both ways through Gson: modelToJson for request bodies, and
 * jsonToModel for a reply's payload. Nested models start non-null, so readers need no null checks
 * when the JSON omits them.
 */
package com.zalnodex.main.support.webservice.service.models;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A user of the backend: the signed-in patient or a doctor (with prices, additions and rates).
 */
public class userModel implements Serializable {
    public int id;
    public String first_name_ar, first_name_en, last_name_ar, last_name_en;
    public String email, password, phone, birth_date, version, mobileOS;
    public String image = "";
    public String token = "";
    /**
     * Set to the device language when the object is built, such as "ar" on an Arabic device,
     * unless the JSON supplies a value.
     */
    public String langauge = Locale.getDefault().getLanguage();
    public int id_gender;
    public boolean IsFavourite;
    public double totalRate, totalCredit;
    public currencyModel currency = new currencyModel();
    public creditCardModel defaultCreditCard = new creditCardModel();
    public sub_category_priceModel sub_category_priceModel = new sub_category_priceModel();
    public doctor_additionModel doctor_addition = new doctor_additionModel();
    public List<rateModel> rates = new ArrayList<>();
    public String GovernmentOther;
    public int Fk_Government;
    public boolean IsCovidIsolation;

    /**
     * Every public field goes out, password and token included; Gson leaves null fields out by
     * default.
     */
    public JSONObject modelToJson() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }

    /** Reads the "Data" object of a backend answer. */
    public userModel jsonToModel(String response) throws JSONException {
        // Returns a new object and leaves this one unchanged; a reply without a "Data" object
        // throws JSONException.
        return new Gson().fromJson(new JSONObject(response).getJSONObject("Data").toString(), userModel.class);
    }
}
