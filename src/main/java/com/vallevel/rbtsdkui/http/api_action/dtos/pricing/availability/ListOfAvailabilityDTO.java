package com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability;

import java.io.Serializable;

import java.util.List;

/** The store server's ListOfAvailabilityDTO, as Gson reads and writes it. */
public class ListOfAvailabilityDTO implements Serializable {

    public List<AvailabilityDTO> availabilityDTOS;

    public List<AvailabilityDTO> getAvailabilityDTOS() {
        return availabilityDTOS;
    }
}
