package com.vallevel.rbtsdkui.sdkexception;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EModeSubType;

/**
 * Plain holder returned to SDK callers. SDKUtils fills it from a RingBackToneDTO and can convert
 * it back. Any field never set stays null.
 */
public class ContentDTO {
    private String Album;
    private String Artist;
    private String Title;
    private String contentID;
    private String contentLanguage;
    private String contentType;
    private String displayDownloadCount;
    private String imageURL;
    private String name;
    private String previewStreamURL;
    private APIRequestParameters.EModeSubType subType;

    public String getAlbum() {
        return Album;
    }

    public String getArtist() {
        return Artist;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDisplayDownloadCount() {
        return displayDownloadCount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public String getPreviewStreamURL() {
        return previewStreamURL;
    }

    /**
     * Copied unchanged from and back to RingBackToneDTO.
     */
    public APIRequestParameters.EModeSubType getSubType() {
        return subType;
    }

    /**
     * Holds the track name for MUSIC or the caption for NAMETUNE. It stays null when the type was
     * null or any other value.
     */
    public String getTitle() {
        return Title;
    }

    public void setAlbum(String album) {
        Album = album;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDisplayDownloadCount(String displayDownloadCount) {
        this.displayDownloadCount = displayDownloadCount;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewStreamURL(String previewStreamURL) {
        this.previewStreamURL = previewStreamURL;
    }

    public void setSubType(APIRequestParameters.EModeSubType subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
