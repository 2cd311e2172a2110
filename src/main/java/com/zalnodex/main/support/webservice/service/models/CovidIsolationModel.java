/*
 * The lists and the history start non-null, so each screen can add to them without checks; the
 * strings stay null until set.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A home isolation record, filled screen by screen. */
public class CovidIsolationModel implements Serializable {
    public String SymptomDate, IsolationDate, DoctorName, ExtraMedicine, Notes;
    public List<Integer> MedicalSiteutions = new ArrayList<>();
    public List<Integer> IsolationMedicines = new ArrayList<>();
    public List<CoronaSymptomValueModel> CoronaSymptoms = new ArrayList<>();
    public CovidIsolationHistoryModel CovidIsolationHistory = new CovidIsolationHistoryModel();
    public boolean IsCTdoing, IsHaveHospitalMedicine;
    /**
     * Both ids stay 0 until a result is chosen.
     */
    public int Fk_CTresult, Fk_PCRresult;
}
