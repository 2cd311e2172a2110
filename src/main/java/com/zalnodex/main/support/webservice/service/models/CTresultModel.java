/*
 * A CT result option: an Id plus the names ArName and EnName, kept Serializable.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

public class CTresultModel implements Serializable {
    public int Id;
    public String ArName, EnName;
}
