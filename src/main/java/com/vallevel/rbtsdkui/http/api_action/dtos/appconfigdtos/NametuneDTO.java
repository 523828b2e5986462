/*
 * Holds the name-tune settings: a nested CreateNametuneDTO under the key createnametune and an
 * untyped language value, both public and also reachable through the accessors.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class NametuneDTO implements Serializable {

    @SerializedName("createnametune")
    public CreateNametuneDTO crateNametuneDTO;

    /**
     * Declared as Object, so its runtime type follows the JSON shape and callers must check it
     * before casting.
     */
    @SerializedName("language")
    public Object language;

    public CreateNametuneDTO getCrateNametuneDTO() {
        return crateNametuneDTO;
    }

    public Object getLanguage() {
        return language;
    }

    public void setCrateNametuneDTO(CreateNametuneDTO crateNametuneDTO) {
        this.crateNametuneDTO = crateNametuneDTO;
    }

    public void setLanguage(Object language) {
        this.language = language;
    }
}
