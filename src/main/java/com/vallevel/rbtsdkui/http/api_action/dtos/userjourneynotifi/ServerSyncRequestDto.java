package com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi;

/** The store server's ServerSyncRequestDto, as Gson reads and writes it. */
public class ServerSyncRequestDto {
}
