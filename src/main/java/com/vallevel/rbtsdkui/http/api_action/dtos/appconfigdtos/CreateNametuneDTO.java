package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/** The app config's settings for creating a name tune. */
public class CreateNametuneDTO implements Serializable {

    public String celebrityName;

    public String getCelebrityName() {
        return celebrityName;
    }
}
