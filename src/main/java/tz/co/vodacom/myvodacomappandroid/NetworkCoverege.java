/*
 * Shows a map with the user's last known position and network coverage points, plus a region
 * spinner filled from the server. onCreate starts the map load, the location permission check and
 * the region request together, so their callbacks can arrive in any order. The shared map and
 * currentLocation fields handle either order: onMapReady draws the user marker if the location
 * came first, and fetchLastLocation draws it if the map came first. In region mode loadCoverage
 * fills the spinner and then attaches CoverageSpinnerListener. Any other mode replaces the map's
 * markers with the returned coverage points.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.activity.ErrorResponses;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.adapters2.ItemSpinnerAdapter;
import app.callbacks2.CoverageSpinnerListener;
import app.model3.Attachment;
import app.model3.TreeNode;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class NetworkCoverege extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; fetchLastLocation checks it before drawing.
     */
    public GoogleMap map;
    /**
     * Backs the region spinner. Index 0 is the placeholder entry with id "0" added in onCreate,
     * and server regions are appended after it.
     */
    public ArrayList<TreeNode> regions;
    public Spinner regionSpinner;
    public ItemSpinnerAdapter regionAdapter;
    /**
     * Request code for the fine location permission; onRequestPermissionsResult compares against
     * it to recognise its own result.
     */
    public int locationPermissionRequestCode = 200;
    /**
     * Created in onCreate and emptied at the start of every coverage point load.
     */
    public ArrayList<Attachment> coveragePoints;

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Drawing the user marker here covers the case where the location arrived before the map
        // was ready. If it has not arrived yet, fetchLastLocation draws the marker later.
        map = googleMap;
        LatLng dar = new LatLng(-6.802353, 39.279556);
        if (currentLocation != null) {
            map.addMarker(new MarkerOptions().position(currentLocation).title("You"));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 8));
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts a request and
     * returns false, and onRequestPermissionsResult fetches the location if the request is granted.
     */
    public final boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission.ACCESS_FINE_LOCATION},
                    locationPermissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mode 1 requests the region list and appends each entry to the spinner. Any other mode treats
     * the response as coverage points for the map. The request is asynchronous, so the method
     * returns before either branch runs.
     */
    public void loadCoverage(String parent, final int mode) {

        // Only mode 2 uses parent. For example, mode 2 with parent "12" requests
        // vodacom/network/coverage/cache/12 on the base URL, while mode 1 ignores parent and
        // requests get-region.
        String url = mode == 2 ? "vodacom/network/coverage/cache/" + parent
                : "vodacom/network/coverage/get-region";

        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(Constant.getBaseUrl() + url);
        // Both paths send the user's token from ServerActivity in the Authorization header.
        requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.setPriority(Priority.LOW).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                response.toString();
                if (mode == 1) {
                    try {
                        // Each element needs string fields name and id. A missing field throws
                        // JSONException, which ends the loop; regions read before it stay added,
                        // but the adapter refresh and the listener are skipped.
                        for (int x = 0; x < response.length(); x++) {
                            JSONObject jsonObject = response.getJSONObject(x);
                            String name = jsonObject.getString("name");
                            String id = jsonObject.getString("id");
                            regions.add(new TreeNode(name, id));
                        }
                        regionAdapter.notifyDataSetChanged();
                        // The selection listener is attached only after regions load, so it is
                        // never set when the request fails or the JSON is malformed.
                        regionSpinner.setOnItemSelectedListener(new CoverageSpinnerListener(NetworkCoverege.this));
                    } catch (JSONException e) {
                    }
                } else {
                    try {
                        // Clearing the whole map also removes the user marker, so the marker is
                        // put back before the new points are drawn.
                        coveragePoints.clear();
                        map.clear();
                        if (currentLocation != null) {
                            map.addMarker(new MarkerOptions().position(currentLocation).title(
                                    "You"));
                        }
                        // Lets the camera move only once per load, to the first point in the
                        // response, at zoom 8.
                        boolean first = true;
                        for (int x = 0; x < response.length(); x++) {
                            JSONObject jsonObject = response.getJSONObject(x);
                            // Each element needs network, latitude and longitude. A malformed
                            // element stops the loop and leaves the markers drawn so far.
                            String network = jsonObject.getString("network");
                            Double lat = jsonObject.getDouble("latitude");
                            Double lon = jsonObject.getDouble("longitude");
                            LatLng location = new LatLng(lat, lon);

                            // The three checks are independent. A network value such as "2G/3G"
                            // gets two markers with different icons at the same position, and a
                            // value containing none of the three gets no marker.
                            if (network.contains("2G")) {
                                map.addMarker(new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.g2_icon))
                                        .position(location).title(network));
                            }
                            if (network.contains("3G")) {
                                map.addMarker(new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.g3_icon))
                                        .position(location).title(network));
                            }
                            if (network.contains("4G")) {
                                map.addMarker(new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.g4_icon))
                                        .position(location).title(network));
                            }
                            if (first) {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 8));
                                first = false;
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // handle error
                anError.getMessage();
                anError.getErrorCode();
                anError.getResponse();
                // An error with a nonzero code is passed to ErrorResponses.log; a zero code goes
                // unlogged.
                if (anError.getErrorCode() != 0) {
                    if (anError.getErrorCode() == 401) {

                    } else {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    /**
     * Null until fetchLastLocation gets a non-null last location. onMapReady and the point loader
     * draw the user marker only when this is set.
     */
    public LatLng currentLocation;

    /**
     * Fetches last known location
     *
     * @see FusedLocationProviderClient#getLastLocation()
     */
    public void fetchLastLocation() {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The last known location can be null, for example when the device has no cached fix. In
        // that case onSuccess leaves currentLocation unset.
        Task<Location> locationTask = fusedLocationClient.getLastLocation();

        locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    location.getLatitude();
                    location.getLongitude();
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // If the map is not ready yet, onMapReady later draws the marker from
                    // currentLocation instead.
                    if (map != null) {
                        map.addMarker(new MarkerOptions().position(latLng).title("You"));

                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                    }
                }

            }
        });

        // A failed lookup is ignored, which leaves currentLocation null and draws no user marker.
        locationTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_coverege);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready. That is why it and the location callback
        // each check for the other's data.
        mapFragment.getMapAsync(this);

        coveragePoints = new ArrayList<>();

        regionSpinner = findViewById(R.id.regions);
        Spinner districtSpinner = findViewById(R.id.district);

        regions = new ArrayList<>();
        // Placeholder first entry with id "0", shown before the server regions arrive.
        regions.add(new TreeNode(getString(R.string.select_region), "0"));
        regionAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, regions);
        regionSpinner.setAdapter(regionAdapter);

        // When permission is not yet granted, the location is fetched from
        // onRequestPermissionsResult instead.
        if (checkLocationPermission()) {
            fetchLastLocation();
        }

        // The region request starts whatever the permission outcome. It passes parent "0", which
        // mode 1 does not use.
        loadCoverage("0", 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The location is fetched only when this request was granted. A denial makes no new request.
        if (requestCode == locationPermissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchLastLocation();
        }

    }
}
