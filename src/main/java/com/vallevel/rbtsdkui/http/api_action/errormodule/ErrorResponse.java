/*
 * Carries the details of one failed call, with Gson filling four fields from the JSON keys named
 * in the annotations. Getters and setters pass values through without checks, so any field may be
 * null. Java serialization of an instance needs every field type, ApiKey included, to be
 * Serializable.
 */
package com.vallevel.rbtsdkui.http.api_action.errormodule;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Error details for one failed call. apiKey has no SerializedName key, unlike the other four fields, so it is
 * set only through setApiKey.
 */
public class ErrorResponse implements Serializable {

    private ApiKey apiKey;

    /**
     * Gson reads this as an enum by constant name, so a JSON value that names no ErrorCode
     * constant leaves the field null.
     */
    @SerializedName("code")
    private ErrorCode      code;

    @SerializedName("sub_code")

    private ErrorSubCode   subCode;

    @SerializedName("summary")

    private String summary;

    @SerializedName("description")

    private String description;

    public ApiKey getApiKey() {
        return apiKey;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public ErrorSubCode getSubCode() {
        return subCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setApiKey(ApiKey apiKey) {
        this.apiKey = apiKey;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubCode(ErrorSubCode subCode) {
        this.subCode = subCode;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
