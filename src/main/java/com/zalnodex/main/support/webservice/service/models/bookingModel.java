/*
 * Carries a booking through the online and chat steps as a Serializable fragment argument and
 * converts it with Gson. modelToJson writes every field, including the nested sub_category and
 * payment_way, under its field name.
 */
package com.zalnodex.main.support.webservice.service.models;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A consultation booking; id_doctor_kind 2 is online (video), 4 is chat. */
public class bookingModel implements Serializable {
    public static class bookingType {
        /**
         * Only the online kind has a constant here.
         */
        public static final int online = 2;
    }

    public int id, id_doctor, id_doctor_kind, id_payment_way, id_client, id_sub, id_coupon_client;
    public double finalPrice, total_price;
    public String question;
    public sub_categoryModel sub_category = new sub_categoryModel();
    public payment_wayModel payment_way = new payment_wayModel();

    public JSONObject modelToJson() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }

    /** Reads the "Data" object of a backend answer. */
    public bookingModel jsonToModel(String response) throws JSONException {
        // Returns a new instance and leaves this one unchanged; an answer without a Data object
        // throws JSONException.
        return new Gson().fromJson(new JSONObject(response).getJSONObject("Data").toString(), bookingModel.class);
    }
}
