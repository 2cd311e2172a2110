/*
 * Prices stay as received; sub_category starts empty, so its names read as empty strings, not
 * null, when the JSON omits it.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

/** A doctor's specialization and its consultation prices. */
public class sub_category_priceModel implements Serializable {
    public double ChatPrice, OnlinePrice;
    public sub_categoryModel sub_category = new sub_categoryModel();
}
