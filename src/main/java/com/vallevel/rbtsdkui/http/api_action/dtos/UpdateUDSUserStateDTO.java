package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's UpdateUDSUserStateDTO, as Gson reads and writes it. */
public class UpdateUDSUserStateDTO implements Serializable {
    public boolean enabled;

    public UpdateUDSUserStateDTO(boolean enabled) {
        this.enabled = enabled;
    }
}
