package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

/** The store server's ServerSyncResponseDto, as Gson reads and writes it. */
public class ServerSyncResponseDto {
}
