package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's FeedBackResponseDTO, as Gson reads and writes it. */
public class FeedBackResponseDTO implements Serializable {

    public String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
