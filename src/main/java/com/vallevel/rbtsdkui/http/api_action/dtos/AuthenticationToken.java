package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The token the store's server gives a user, which the user's requests then carry. */
public class AuthenticationToken implements Serializable {

    public String token;

    public String getToken() {
        return token;
    }
}
