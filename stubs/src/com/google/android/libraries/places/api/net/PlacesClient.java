// Stand-in for Google Places (not served), with only the members this app calls: no Play services here: each request fails as unavailable.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlacesClient {
    /** CommonStatusCodes.API_NOT_CONNECTED */
    private static final int API_NOT_CONNECTED = 17;

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        return Tasks.forException(new ApiException(new Status(API_NOT_CONNECTED, "Places API unavailable")));
    }

    public Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request) {
        return Tasks.forException(new ApiException(new Status(API_NOT_CONNECTED, "Places API unavailable")));
    }
}
