package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

/** The store server's PricingIndividualDTO, as Gson reads and writes it. */
public class PricingIndividualDTO {

    public String catalogSubscriptionId;
    public String iD;
    public String longDescription;
    public String shortDescription;
    public String type;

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
}
