/*
 * A card type's logo; Serializable so the card that holds it can be serialized.
 */
package com.zalnodex.main.support.webservice.service.models;

import java.io.Serializable;

public class credittypeModel implements Serializable {
    public String logo;
}
