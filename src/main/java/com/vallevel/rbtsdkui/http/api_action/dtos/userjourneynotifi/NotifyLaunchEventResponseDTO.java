package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

/** The store server's NotifyLaunchEventResponseDTO, as Gson reads and writes it. */
public class NotifyLaunchEventResponseDTO {
}
