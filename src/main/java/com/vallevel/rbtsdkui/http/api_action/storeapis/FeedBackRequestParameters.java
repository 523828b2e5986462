/*
 * Request body for sending feedback, made of device fields (model, oem, os_version, app_version),
 * the user's name, email, msisdn and message, and a category. Each field is set through its own
 * setter, and the class has no getters.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import java.io.Serializable;

/** The store server's FeedBackRequestParameters, as Gson reads and writes it. */
public class FeedBackRequestParameters implements Serializable {

    /**
     * The field names are the JSON keys Gson writes, so renaming one changes the request body; a
     * field never set stays null, and Gson leaves nulls out by default.
     */
    public String app_version;
    public String category;
    public String model;
    public String oem;
    public String os_version;
    public String email;
    public String message;
    public String name;
    public String msisdn;

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        // Setters store values exactly as given, with no trimming, length limit or null check.
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
