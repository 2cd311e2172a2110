/*
 * A coupon read from a backend answer with Gson, its keys matching id, code and discount.
 */
package com.zalnodex.main.support.webservice.service.models;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A promo code; discount is a whole percent as text, e.g. "15". */
public class couponModel implements Serializable {
    public int id;
    public String code, discount;

    /** Reads the "Data" object of a backend answer. */
    public couponModel jsonToModel(String response) throws JSONException {
        // Returns a new instance and leaves this one as it is; a missing Data object throws
        // JSONException.
        return new Gson().fromJson(new JSONObject(response).getJSONObject("Data").toString(), couponModel.class);
    }
}
