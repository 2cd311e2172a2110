/*
 * A Serializable symptom record with Id, ArName and EnName; a reported value for it is built as a
 * CoronaSymptomValueModel.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;
import java.util.List;

/** A symptom; SymptomDegree is null when it has no degree, else the degree choices. */
public class CoronaSymptomModel implements Serializable {
    public int Id;
    public String ArName, EnName;
    public List<String> SymptomDegree;
}
