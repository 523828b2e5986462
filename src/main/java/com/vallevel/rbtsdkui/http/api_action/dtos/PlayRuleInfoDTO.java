package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's play rule info: when the tone was set, as Gson reads it. */
public class PlayRuleInfoDTO implements Serializable {
    public String setTime;

    public String getSetTime() {
        return setTime;
    }
}
