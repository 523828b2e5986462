package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's UserInfoDTO, as Gson reads and writes it. */
public class UserInfoDTO implements Serializable {

    public String id;
    public String operator_name;

    public String getId() {
        return id;
    }

    public String getOperator_name() {
        return operator_name;
    }
}
