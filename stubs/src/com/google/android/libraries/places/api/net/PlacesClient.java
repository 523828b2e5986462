// Stand-in for Google Places (not served), with only the members this app calls. The device's
// current place is one place whose address names the region that the system property
// `places.region` gives (default Dar es Salaam); photos fail as unavailable.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.Collections;

public class PlacesClient {
    /** CommonStatusCodes.API_NOT_CONNECTED */
    private static final int API_NOT_CONNECTED = 17;

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        String region = System.getProperty("places.region", "Dar es Salaam");
        Place place = new Place(null, region, region + ", Tanzania", null, null);
        return Tasks.forResult(new FindCurrentPlaceResponse(Collections.singletonList(new PlaceLikelihood(place, 1.0))));
    }

    public Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request) {
        return Tasks.forException(new ApiException(new Status(API_NOT_CONNECTED, "Places API unavailable")));
    }
}
