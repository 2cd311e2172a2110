/*
 * Gson fills these public fields by name, so each name must match the backend's JSON key exactly,
 * spelling and capitals included.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

/** A doctor's profile texts (English and Arabic) and consultation kinds. */
public class doctor_additionModel implements Serializable {
    public String About, AboutAr, Learning, LearningAr, Experiance, ExperianceAr, Membership, MembershipAr;
    public int ExperianceYears, id_doctor_kind;
    public boolean isAvailableToChat;
}
