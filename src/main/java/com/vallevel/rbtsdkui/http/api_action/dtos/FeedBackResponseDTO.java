package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The store server's FeedBackResponseDTO, as Gson reads and writes it. */
public class FeedBackResponseDTO {

    public String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
