/*
 * Specialization id and names; the names default to empty strings when the JSON omits them.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

public class sub_categoryModel implements Serializable {
    public int id;
    public String name_ar = "", name_en = "";
}
