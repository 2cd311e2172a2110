/*
 * Payment way names; the empty defaults keep names the JSON omits from being null.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

public class payment_wayModel implements Serializable {
    public String name_ar = "", name_en = "";
}
