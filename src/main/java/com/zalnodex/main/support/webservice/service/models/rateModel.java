/*
 * patient starts as an empty userModel, so a review without patient data still has an object to
 * read.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

/** A patient's review of a doctor. */
public class rateModel implements Serializable {
    public userModel patient = new userModel();
    public String ClientReview, created_at;
    public double ClientRate;
}
