/*
 * Card data held inside userModel; it is Serializable because userModel is, so every nested type
 * must be too.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

/** A saved card; id 0 means none. */
public class creditCardModel implements Serializable {
    public int id;
    public String number = "";
    public credittypeModel credittype = new credittypeModel();
}
