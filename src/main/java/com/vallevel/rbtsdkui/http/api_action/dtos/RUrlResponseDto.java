package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's RUrlResponseDto, as Gson reads and writes it. */
public class RUrlResponseDto implements Serializable {

    public String message;

    public String getMessage() {
        return message;
    }
}
