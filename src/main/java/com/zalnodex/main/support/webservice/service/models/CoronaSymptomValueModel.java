/*
 * Pairs a symptom id with a value and serializes itself with Gson, so the JSON keys are exactly
 * Fk_CoronaSymptom and Value.
 */
package com.zalnodex.main.support.webservice.service.models;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A reported symptom with its chosen degree ("" when it has none). */
public class CoronaSymptomValueModel implements Serializable {
    public int Fk_CoronaSymptom;
    public String Value;

    public CoronaSymptomValueModel(int id, String value) {
        Fk_CoronaSymptom = id;
        Value = value;
    }

    public JSONObject modelToJson() throws JSONException {
        // The Gson output is parsed again into a JSONObject; a null Value is left out, because
        // Gson skips nulls by default.
        return new JSONObject(new Gson().toJson(this));
    }
}
