/*
 * Holds the isolation id, a creation date string and two numeric readings, and turns itself into
 * JSON whose keys are the field names.
 */
package com.zalnodex.main.support.webservice.service.models;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** One daily reading of an isolation. */
public class CovidIsolationHistoryModel implements Serializable {
    public int Fk_CovidIsolation;
    public String Created_at;
    public double BodyTemperature, OxygenPercent;

    public JSONObject modelToJson() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }
}
