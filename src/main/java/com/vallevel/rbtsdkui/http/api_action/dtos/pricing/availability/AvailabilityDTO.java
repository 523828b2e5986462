package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

import java.io.Serializable;
import java.util.List;

/** The store server's AvailabilityDTO, as Gson reads and writes it. */
public class AvailabilityDTO implements Serializable {

    public List<PricingIndividualDTO> individual;

    public List<PricingIndividualDTO> getIndividual() {
        return individual;
    }

    public void setIndividual(List<PricingIndividualDTO> individual) {
        this.individual = individual;
    }
}
