package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

/** The store server's AvailabilityDTO, as Gson reads and writes it. */
public class AvailabilityDTO {

    public String individual;

    public String getIndividual() {
        return individual;
    }

    public void setIndividual(String individual) {
        this.individual = individual;
    }
}
