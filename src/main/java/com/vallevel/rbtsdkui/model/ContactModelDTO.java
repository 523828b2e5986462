package com.vallevel.rbtsdkui.model;

/** The store server's ContactModelDTO, as Gson reads and writes it. */
public class ContactModelDTO {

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
}
