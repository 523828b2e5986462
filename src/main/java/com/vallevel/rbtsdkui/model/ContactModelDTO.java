/*
 * Holds one contact's mobile number, name and photo URI as Gson maps them. Number and name have
 * getters only, so outside Gson they are set through the public fields.
 */
package com.vallevel.rbtsdkui.model;

import java.io.Serializable;

/** The store server's ContactModelDTO, as Gson reads and writes it. */
public class ContactModelDTO implements Serializable {

    public String mobileNumber;
    public String name;
    public String photoURI;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    public void setPhotoURI(String photoURI) {
        this.photoURI = photoURI;
    }
}
