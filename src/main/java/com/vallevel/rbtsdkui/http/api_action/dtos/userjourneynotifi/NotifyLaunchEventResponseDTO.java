package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import java.io.Serializable;

/** The store server's NotifyLaunchEventResponseDTO, as Gson reads and writes it. */
public class NotifyLaunchEventResponseDTO implements Serializable {
}
