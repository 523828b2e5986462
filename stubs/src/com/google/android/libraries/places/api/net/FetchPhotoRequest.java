// Stand-in for Google Places (not served): a plain replacement with only the members this app calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PhotoMetadata;

public final class FetchPhotoRequest {
    /**
     * Callers read these as public fields here, while the Places SDK's request gives them through
     * getPhotoMetadata, getMaxWidth and getMaxHeight.
     */
    public final PhotoMetadata photoMetadata;
    public final Integer maxWidth, maxHeight;

    private FetchPhotoRequest(Builder builder) {
        photoMetadata = builder.photoMetadata;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
    }

    public static Builder builder(PhotoMetadata photoMetadata) {
        return new Builder(photoMetadata);
    }

    public static final class Builder {
        private final PhotoMetadata photoMetadata;
        private Integer maxWidth, maxHeight;

        Builder(PhotoMetadata photoMetadata) {
            this.photoMetadata = photoMetadata;
        }

        public Builder setMaxWidth(Integer maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(Integer maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public FetchPhotoRequest build() {
            return new FetchPhotoRequest(this);
        }
    }
}
