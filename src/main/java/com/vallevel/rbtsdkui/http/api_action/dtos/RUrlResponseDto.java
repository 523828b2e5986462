package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's RUrlResponseDto, as Gson reads and writes it. */
public class RUrlResponseDto {

    public String message;

    public String getMessage() {
        return message;
    }
}
