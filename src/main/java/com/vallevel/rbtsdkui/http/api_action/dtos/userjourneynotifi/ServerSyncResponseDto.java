package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

import java.io.Serializable;

/** The store server's ServerSyncResponseDto, as Gson reads and writes it. */
public class ServerSyncResponseDto implements Serializable {
}
