// Stand-in for Google Places (not served): a plain replacement with only the members this app calls.
package com.google.android.libraries.places.api.model;

public final class PhotoMetadata {
    private final String attributions;

    public PhotoMetadata(String attributions) {
        this.attributions = attributions;
    }

    public String getAttributions() {
        return attributions;
    }
}
