/*
 * The currency symbol shown after prices; it starts empty, so a symbol the JSON omits prints
 * nothing rather than null.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

public class currencyModel implements Serializable {
    public String symbol = "";

    public String getSymbol() {
        return symbol;
    }
}
