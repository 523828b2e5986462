// Stand-in for Google Places (not served): a plain replacement with only the members this app calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place {
    /**
     * Field has only these five values here, while the Places SDK's Place.Field has many more,
     * such as PHONE_NUMBER.
     */
    public enum Field { ADDRESS, ID, LAT_LNG, NAME, PHOTO_METADATAS }

    private final String id, name, address;
    private final LatLng latLng;
    private final List<PhotoMetadata> photoMetadatas;

    public Place(String id, String name, String address, LatLng latLng, List<PhotoMetadata> photoMetadatas) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.photoMetadatas = photoMetadatas;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<PhotoMetadata> getPhotoMetadatas() {
        return photoMetadatas;
    }
}
