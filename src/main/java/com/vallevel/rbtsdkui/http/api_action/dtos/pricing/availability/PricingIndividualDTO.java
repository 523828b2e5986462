/*
 * One individual pricing entry of an availability list: its id, catalog subscription id, type,
 * currency and short and long descriptions, all read as strings.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

import java.io.Serializable;

/** The store server's PricingIndividualDTO, as Gson reads and writes it. */
public class PricingIndividualDTO implements Serializable {

    public String catalogSubscriptionId;
    /**
     * The field is named iD while the getter is getID; Gson matches on the field name, so the JSON
     * key must be spelled iD unless a naming policy maps it.
     */
    public String iD;
    public String longDescription;
    public String shortDescription;
    /**
     * type and currency are free text, and no enum or check here limits their values.
     */
    public String type;
    public String currency;

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public String getID() {
        return iD;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getType() {
        return type;
    }

    public String getCurrency() {
        return currency;
    }
}
