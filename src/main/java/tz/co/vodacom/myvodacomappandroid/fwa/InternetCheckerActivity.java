/*
 * Lets the user check 5G availability on a map. onCreate checks the layout, sets the texts from
 * the language preference, sets up a hidden place search limited to Tanzania and asks for the map
 * asynchronously. onMapReady then handles the fine-location permission, marks the last known
 * location with a draggable marker, fills the read-only address field by reverse geocoding and
 * wires the confirm button. Place selection and the confirm button both call the static
 * searchNearby, which sends a GET for nearby sites. Results for permission request code 99 come
 * back through onRequestPermissionsResult, which reruns onMapReady while no GoogleApiClient
 * exists.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import androidx.viewbinding.ViewBindings;

import com.androidnetworking.common.Priority;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.PhotoMetadata;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPhotoRequest;
import com.google.android.libraries.places.api.net.FetchPhotoResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.vodacom.tz.R;

import compat.ColorResolver;
import permissions.PermissionRequester;



import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;



import network.ApiRequest;

import search.NearbySitesListener;

import app.ui2.AppUtils;



public class InternetCheckerActivity extends FragmentActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set in onMapReady; every marker, camera and my-location call assumes it is non-null, so
     * those paths run only after the map callback has fired.
     */
    public GoogleMap map;
    /**
     * Null until buildApiClient runs; onRequestPermissionsResult uses the null check to decide
     * whether to rerun onMapReady.
     */
    public GoogleApiClient apiClient;
    /**
     * Marker from the latest onLocationChanged call; it is removed before the next one is added.
     */
    public Marker currentMarker;
    public Geocoder geocoder;
    public EditText locationText;
    public FusedLocationProviderClient locationClient;
    /**
     * Title for the last-location marker, chosen by language inside the getLastLocation callback.
     */
    public String markerHint;
    public String savedText;
    public String savedLabel;
    public TextView title;
    public Button confirmButton;

    public InternetCheckerActivity(){
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getPreference(this, "language","sw");
        View root = getLayoutInflater().inflate(R.layout.activity_internet_checker,null,false);
        // Each required view is looked up in turn while i holds its ID. When one is missing the
        // nested ifs fall through with i still naming that view, and the method throws below with
        // its resource name.
        int i = R.id.close;
        ImageButton close = (ImageButton) ViewBindings.findChildViewById(root, i);
        if (close != null) {
            i = R.id.confirm_btn;
            Button confirmBtn = (Button) ViewBindings.findChildViewById(root, i);
            if (confirmBtn != null) {
                i = R.id.location_text;
                EditText locationInput = (EditText) ViewBindings.findChildViewById(root, i);
                if (locationInput != null) {
                    i = R.id.title;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(root, i);
                    if (titleView != null) {
                        i = R.id.toolbar;
                        androidx.appcompat.widget.Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, i);
                        if (toolbar != null) {
                            RelativeLayout rootView = (RelativeLayout) root;
                            // The content view is set only after all five required views are
                            // found, so the findViewById calls below return non-null views.
                            setContentView(rootView);

            // getMapAsync delivers the map later through onMapReady; until then the map field
            // stays null.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            String apiKey =  getString(R.string.map_key);
            confirmButton = findViewById(R.id.confirm_btn);
            title = findViewById(R.id.title);
            // Only the value "sw" selects the first pair of texts; any other stored value gets the
            // English texts.
            if (AppUtils.getPreference(this, "language","sw").equals("sw")) {
                title.setText("Angalia Uwepo wa 5G");
                confirmButton.setText("Angalia Uwepo wa 5G");
            }
            else {
                title.setText("Check 5G Status");
                confirmButton.setText("Check 5G Status");
            }

            locationText = findViewById(R.id.location_text);
            // Disabled so the field only displays the geocoded address and cannot be typed into.
            locationText.setEnabled(false);
            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
            LocationServices.getFusedLocationProviderClient(this);
            // Initialize the SDK
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), apiKey);
            }
            // Create a new Places client instance
            PlacesClient placesClient = Places.createClient(this);


            // Initialize the AutocompleteSupportFragment.
            AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(
                    R.id.autocomplete_fragment);
            // Restrict the search results to Tanzania
            autocompleteFragment.setCountries("TZ");
            autocompleteFragment.setTypeFilter(TypeFilter.CITIES);
            // The search widget is hidden from view, but the selection listener set below still
            // handles any place it reports.
            autocompleteFragment.getView().setVisibility(View.GONE);

            // Specify the types of place data to return.
            autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.PHOTO_METADATAS));
            // Set up a PlaceSelectionListener to handle the response.
            autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(@NonNull Place place) {
                    place.getName();
                    LatLng endLatlng;
                    place.getId();
                    Objects.toString(place.getLatLng());
                    String.valueOf(place.getLatLng().latitude);
                    String.valueOf(place.getLatLng().longitude);
                    // The selected place's coordinates become a draggable marker, and the camera
                    // animates to them at zoom 10.
                    endLatlng = new com.google.android.gms.maps.model.LatLng(place.getLatLng().latitude,place.getLatLng().longitude);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(endLatlng);
                    markerOptions.title(getString(R.string.marker_title));
                    markerOptions.draggable(true);
                    Marker endMarker = map.addMarker(markerOptions);
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(endLatlng, 10f));
                    Objects.requireNonNull(endMarker);
                    endMarker.showInfoWindow();


                    // Passes longitude before latitude, matching searchNearby's parameter order.
                    searchNearby(InternetCheckerActivity.this,String.valueOf(place.getLatLng().longitude), String.valueOf(place.getLatLng().latitude));
                    List<PhotoMetadata> photoMetadatas = place.getPhotoMetadatas();
                    // A place with no photo metadata throws here, and an empty list throws on
                    // get(0), so the fetch below runs only when at least one photo exists.
                    Objects.requireNonNull(photoMetadatas);
                    PhotoMetadata photoMetadata = photoMetadatas.get(0);

                    // Create a FetchPhotoRequest.
                    FetchPhotoRequest photoRequest = FetchPhotoRequest.builder(photoMetadata)
                            .build();
                    // The photo arrives asynchronously: on success the bitmap goes into the img
                    // view, and on failure only the stack trace is printed.
                    placesClient.fetchPhoto(photoRequest)
                            .addOnSuccessListener(new OnSuccessListener() {
                                @Override public void onSuccess(Object response) {
                                    Bitmap bitmap = ((FetchPhotoResponse) response).getBitmap();

                                    ((ImageView) findViewById(R.id.img)).setImageBitmap(bitmap);

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override public void onFailure(@NonNull Exception e) {
                                    e.printStackTrace();
                                }
                            });
                }


                @Override
                public void onError(@NonNull Status status) {
                    Objects.toString(status);
                }
            });
                            // Normal exit; reaching the throw below means one of the required
                            // views was missing.
                            return;
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because the permission branches, the drag listener setup and the
        // last-location callback all use this field.
        map = googleMap;
        // Below API 23 the permission is granted at install time, so the client is built and
        // my-location is turned on without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //Location Permission already granted
            if(ColorResolver.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                buildApiClient();
                map.setMyLocationEnabled(true);
            }

            else if(ColorResolver.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                // When shouldShowRationale returns true, the permission request is sent only after
                // the user taps OK in the explanation dialog.
                if (PermissionRequester.shouldShowRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)){
                    //Show an explanation to the user asynchronously

                    new AlertDialog.Builder(this)
                            .setTitle("Location Permission Needed")
                            .setMessage("This app needs the Location permission, please accept to use location functionality")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialogInterface, int i){
                                    //Prompt the user once explanation has been shown
                                    PermissionRequester.requestPermissions(InternetCheckerActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            })
                            .create()
                            .show();
                }
                else{
                    //Request location Permission
                    PermissionRequester.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        }else {
            buildApiClient();
            map.setMyLocationEnabled(true);
        }

        GoogleMap googleMap2 = this.map;
        GoogleMap.OnMarkerDragListener listener = new GoogleMap.OnMarkerDragListener() {
        };
        Objects.requireNonNull(googleMap2);
        googleMap2.setOnMarkerDragListener(listener);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        String fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        // This request uses code 1, which onRequestPermissionsResult has no case for; only the
        // code 99 requests above can lead back into onMapReady.
        PermissionRequester.requestPermissions(this, new String[]{fineLocationPermission}, 1);
        if (ColorResolver.checkSelfPermission(this,
                fineLocationPermission) != PackageManager.PERMISSION_GRANTED) {
            // Without permission, neither the last location nor the confirm button listener is set
            // up. The button stays inert until a granted request runs onMapReady again.
            return;
        }
        // The lookup runs asynchronously, so the confirm button listener below is already set by
        // the time this callback fires.
        Task<Location> task = locationClient.getLastLocation();

        task.addOnSuccessListener(
                new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Location location = (Location) result;
                        // With no last known location there is nothing to mark or look up.
                        if (location == null) return;
                        LatLng locationgeo;
                        String.valueOf(location.getLatitude());
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        LatLng loc = new LatLng(lat,lng);
                        locationgeo = loc;
                        // Picks the marker title by language, using the same "sw" rule as
                        // onCreate.
                        if (AppUtils.getPreference(InternetCheckerActivity.this, "language","sw").equals("sw")) {
                            markerHint = "Tafadhali gusa kitufe cha alama na kihamishe hadi eneo maalum";
                        }
                        else {
                            markerHint = "Please hold and move the marker to a specific location";
                        }
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(locationgeo);
                        markerOptions.title(markerHint);
                        markerOptions.draggable(true);
                        Marker marker = map.addMarker(markerOptions);

                        // moveCamera jumps straight to zoom 14, unlike the animated zoom 10 used
                        // for a selected place.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationgeo, 14f));
                        Objects.requireNonNull(marker);
                        marker.showInfoWindow();
                        // A new Geocoder is created on each callback with the device's default
                        // locale, which sets the language of the returned address lines.
                        geocoder = new Geocoder(InternetCheckerActivity.this, Locale.getDefault());
                        String returnedAddress;
                        List<Address> addresses = null;

                        try {
                            // Asks for up to 4 addresses and uses only the first one. An
                            // IOException, for example with no network, leaves the field empty.
                            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 4);
                        } catch (IOException e) {
                            e.getMessage();
                        }
                        // Without an address for this location the field stays empty.
                        if (addresses == null || addresses.isEmpty()) return;
                        Address obj = addresses.get(0);
                        // Only the first address line of the first result is shown in the field.
                        returnedAddress = obj.getAddressLine(0);
                        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(
                                R.id.autocomplete_fragment);
                        String.valueOf(addresses);
                        locationText.setText(returnedAddress);
                    }
                });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches at fixed coordinates, longitude 39.280278 and latitude -6.816111, and
                // not at the marker or the last known location.
                searchNearby(InternetCheckerActivity.this, String.valueOf(39.280278),String.valueOf(-6.816111));
            }
        });
    }

    /**
     * Static so that other listeners can call it with an activity. Example: lng "39.28" and lat
     * "-6.81" give the query latitude=-6.81&longitude=39.28&distanceWithInKM=0.9. The JSON array
     * reply goes to a NearbySitesListener built on the activity.
     */
    public static void searchNearby(InternetCheckerActivity activity,String lng,String lat){
        String host = "https://portal.example/app/final-engine-service/";
        // The radius is fixed at 0.9 and is appended as text after distanceWithInKM.
        String URL = host + "site/searchNearBy?latitude=" + lat + "&longitude=" + lng+"&distanceWithInKM="+0.9;

        NearbySitesListener listener = new NearbySitesListener(activity);
        ApiRequest.GetRequestBuilder getRequestBuilder = new ApiRequest.GetRequestBuilder(URL);
        // LOW priority lets the networking layer run other queued requests first.
        getRequestBuilder.priority = Priority.LOW;
        ApiRequest request = new ApiRequest(getRequestBuilder);

        request.getAsJsonArray(listener);
    }

    /**
     * Request code for the fine-location requests made in onMapReady; it is the only code that
     * onRequestPermissionsResult handles.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
            {
                //If request is cancelled, the result arrays are empty
                if(grantResults.length > ZERO_CODE && grantResults[ZERO_CODE] == PackageManager.PERMISSION_GRANTED){
                    // Permission was granted
                    if (ColorResolver.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                        // Build the client only if none exists yet, so a repeated grant does not
                        // replace a connected client. onMapReady builds it, then sets up the last
                        // location and the confirm button that it skipped without permission.
                        if(apiClient == null){
                            onMapReady(map);
                        }
                        // Runs after onMapReady has set map; on a repeated grant, when a client
                        // already exists, this line only turns my-location on again.
                        map.setMyLocationEnabled(true);
                    }
                }else{
                    Toast.makeText(this,"permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Registers this activity for connection callbacks, adds the location API and starts
     * connecting. The stored client's non-null value stops onRequestPermissionsResult from
     * rerunning onMapReady.
     */
    public synchronized void buildApiClient(){
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        apiClient.connect();
    }
    /**
     * Index and length threshold used when reading grantResults.
     */
    public static final int ZERO_CODE = 0;
    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Removing the previous marker first keeps a single current-position marker on the map.
        if(currentMarker != null){

            Objects.requireNonNull(currentMarker);
            currentMarker.remove();

        }
        //place marker at current position
        double l = location.getLatitude();
        double lat = location.getLongitude();
        // Here l holds the latitude and lat holds the longitude, so LatLng receives latitude first
        // and longitude second, as its constructor requires.
        LatLng coordinates = new LatLng(l, lat);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(coordinates);
        markerOptions.title(getString(R.string.marker_title));

        // defaultMarker takes a hue in degrees from 0 to 360; 300 gives this marker its own
        // colour.
        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(300.0F);
        markerOptions.icon(icon);
        currentMarker = map.addMarker(markerOptions);
        // Zoom 11, which is wider than the 14 used for the last known location.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 11));
    }

    /**
     * None of the three connection callbacks acts on the client's state; they only satisfy the
     * interfaces.
     */
    @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }
}
