/*
 * A PCR result option: an Id plus ArName and EnName, kept Serializable.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

public class PCRresultModel implements Serializable {
    public int Id;
    public String ArName, EnName;
}
