/*
 * Shows shops on a map and in a list, narrowed by a region spinner and a district spinner.
 * onCreate builds the lists with a placeholder of id "0" in each spinner, asks for the map, checks
 * location permission and requests the regions through loadLocations at level 1. The level 1 and 2
 * replies fill their spinner's list and attach its selection listener; a level 3 reply replaces
 * the shop markers and refreshes the list. Once the map is ready or permission is granted, the
 * last known location goes to ShopMarkerHandler, which marks the user and turns list taps into
 * camera moves.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.vodacom.tz.R;


import java.util.ArrayList;
import java.util.Objects;

import app.model3.Attachment;
import app.model3.TreeNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.VodashopSelectListener;
import app.callbacks2.VodashopRegionSelectListener;

import app.adapters2.ItemSpinnerAdapter;
import app.adapters2.VodaShopAdapter;

public class Vodashops extends AppCompatActivity implements OnMapReadyCallback{
    /**
     * Start index of every loop over a JSON reply in loadLocations.
     */
    public static final int DEFAULT_INDEX=0;

    /**
     * Null until onMapReady stores it; ShopMarkerHandler checks for null, while the level 3 reply
     * and MarkerClickListener use it as is.
     */
    public GoogleMap map;
    public RecyclerView shopList;
    public RadioGroup searchBy;
    public Spinner regionSpinner, districtSpinner;
    public ItemSpinnerAdapter regionAdapter, districtAdapter;

    /**
     * regions and districts back the two spinners and hold a placeholder with id "0" at position
     * 0; locationItems backs the region spinner while the location option is checked.
     */
    public ArrayList<TreeNode> regions, districts, locationItems;
    /**
     * One Attachment per shop from the latest level 3 reply, pairing its name with its map marker;
     * MarkerClickListener reads it by list position.
     */
    public ArrayList<Attachment> shopMarkers;
    /**
     * Built over shopMarkers in onCreate; its itemListener starts as a no-op and ShopMarkerHandler
     * swaps in MarkerClickListener after a location fix.
     */
    public VodaShopAdapter shopAdapter;
    /**
     * Sent with the location permission prompt. onRequestPermissionsResult compares it and reads
     * the granted result.
     */
    public int locationPermissionRequestCode = 200;

    /**
     * Stores the map for ShopMarkerHandler and the level 3 response, which both add markers
     * through it, then looks the location up when permission is already held.
     */
    @Override
    public void onMapReady(GoogleMap googleMap){
        this.map = googleMap;
        LatLng currentLocation = new LatLng(-6.802353, 39.279556);
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            moveToCurrentLocation();
        }
    }

    /**
     * Returns true when fine location is already held; otherwise raises the prompt under
     * locationPermissionRequestCode and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public final boolean ensureLocationPermission(){
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            return false;
        }
    }

    /**
     * Asks the fused provider for the last known location; both callers in this class run it only
     * once fine location is granted.
     */
    @SuppressLint("MissingPermission")
    public void moveToCurrentLocation(){
        Task<Location> task = LocationServices.getFusedLocationProviderClient(this).getLastLocation();
        // ShopMarkerHandler is an inner class, so the fix it receives reaches this activity's map
        // and shopAdapter.
        OnSuccessListener successListener = new ShopMarkerHandler();
        Task<Location> locationTask = task;
        // Both listeners run on the main thread. A failure leaves the map without a user marker.
        locationTask.addOnSuccessListener(successListener);
        locationTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    // Marks the user's position on the map and lets list items move the camera to their shop
    public class ShopMarkerHandler implements OnSuccessListener {
        public final Vodashops activity = Vodashops.this;

        @Override
        public void onSuccess(Object result) {
            // The raw OnSuccessListener type delivers Object, so the fix is cast back;
            // getLastLocation can yield null when no fix is cached.
            Location location = (Location) result;
            // The location or the map can be null. Then nothing is marked and list clicks keep the
            // listener set in onCreate.
            if(location != null && map != null){
                location.getLatitude();
                location.getLongitude();
                LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(currentLocation);
                markerOptions.title("You");
                map.addMarker(markerOptions);
                // A new LatLng of the fix goes to the adapter, and every row is redrawn with it.
                shopAdapter.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                shopAdapter.notifyDataSetChanged();

                // Zoom 16 centres on the user; the first shop of a level 3 reply is shown at 12
                // and a tapped shop again at 16.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));
                // From now on a list tap animates the camera to that shop's marker instead of
                // doing nothing.
                shopAdapter.itemListener = new MarkerClickListener(this);
            }
        }
    }

    /**
     * Fetches one level of the location tree: 1 for regions, 2 for districts and 3 for stores, the
     * last two keyed by locationId. It sends a low-priority GET with the user token and parses the
     * JSON array reply by level.
     */
    public void loadLocations(String locationId, int level){
        String url = "operator/shop/get-region";
        // Any level other than 2 or 3 keeps the region path, so locationId is only sent for
        // districts and stores.
        if(level == 2){
            url=androidx.compose.foundation.layout.b_2.concat("operator/shop/get-district/", locationId);
        }else if(level == 3){
            url=androidx.compose.foundation.layout.b_2.concat("operator/shop/get-store/", locationId);
        }
        ANRequest.GetRequestBuilder endpoint = new ANRequest.GetRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        endpoint.addHeaders("Authorization", ServerActivity.getUserToken(this));
        endpoint.addHeaders("Content-Type", "application/json");
        endpoint.priority = Priority.LOW;
        ANRequest request = new ANRequest<>(endpoint);
        request.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onError(ANError errorResponse) {
                errorResponse.getMessage();
                errorResponse.getErrorCode();
                Objects.toString(errorResponse.getResponse());

                // Code 0 carries no HTTP status, so only the detail is shown. Every other code, 401
                // included, goes to androidx.activity.ErrorResponses.log.
                if (errorResponse.getErrorCode() != 0) {
                    if (errorResponse.getErrorCode() != 401) {
                        errorResponse.getErrorCode();
                    }
                    androidx.activity.ErrorResponses.log(errorResponse);

                } else {
                    Toast.makeText(Vodashops.this, errorResponse.getErrorDetail(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(JSONArray response) {
                response.toString();
                // Regions are appended without clearing, so they follow the placeholder added in
                // onCreate.
                if(level == 1){
                    try {
                        for (int index=DEFAULT_INDEX; index < response.length(); index++){
                            JSONObject item = response.getJSONObject(index);
                            String name = item.getString("name");
                            // Each item needs name and regionId; a missing key throws, and the
                            // empty catch keeps the regions added before it without notifying the
                            // adapter.
                            String id = item.getString("regionId");
                            regions.add(new TreeNode(name, id));
                        }
                        regionAdapter.notifyDataSetChanged();
                        // The region spinner's selection listener is attached only after regions
                        // arrive, and it gets this activity.
                        regionSpinner.setOnItemSelectedListener(new VodashopRegionSelectListener(Vodashops.this));
                    } catch (JSONException e) {
                    }
                }else if(level == 2){
                    // Each level 2 reply rebuilds the district list: cleared, placeholder with id
                    // "0" re-added, then the new districts.
                    districts.clear();
                    try {
                        districts.add(new TreeNode(getString(R.string.select_district), "0"));
                        for (int index=DEFAULT_INDEX; index < response.length(); index++){
                            JSONObject item = response.getJSONObject(index);
                            String name = item.getString("name");
                            String id = item.getString("districtId");
                            districts.add(new TreeNode(name, id));
                        }
                        districtAdapter.notifyDataSetChanged();
                        districtSpinner.setOnItemSelectedListener(new VodashopSelectListener(Vodashops.this));
                    } catch (JSONException e) {
                    }
                }else if(level == 3){
                    // Old markers are removed from the map before the list is cleared; clearing
                    // alone would leave them drawn.
                    for (Attachment shop : shopMarkers){
                        shop.source.remove();
                    }
                    shopMarkers.clear();
                    try {
                        for (int index=DEFAULT_INDEX; index < response.length(); index++){
                            JSONObject item = response.getJSONObject(index);
                            String name = item.getString("name");
                            // latitude and longitude are required numbers; a bad value throws and
                            // ends the loop, keeping the shops already added.
                            Double latitude = item.getDouble("latitude");
                            Double longitude = item.getDouble("longitude");
                            LatLng position = new LatLng(latitude, longitude);
                            GoogleMap shopMap = map;
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(position);
                            markerOptions.title(name);
                            Marker newMarker = shopMap.addMarker(markerOptions);
                            shopMarkers.add(new Attachment(name, newMarker));
                            // size is 1 only right after the first shop is added, so the camera
                            // centres on the first shop at zoom 12 and later shops leave it there.
                            if(shopMarkers.size() == 1){
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
                            }
                        }
                        // Skipped when parsing throws, though the markers added before the error
                        // stay on the map.
                        shopAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vodashops);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then map stays null.
        mapFragment.getMapAsync(this);
        shopMarkers = new ArrayList<>();
        shopList = findViewById(R.id.list);
        searchBy = findViewById(R.id.search_by);

        shopList.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        );
        shopAdapter = new VodaShopAdapter(this, shopMarkers);
        shopList.setAdapter(shopAdapter);
        shopAdapter.itemListener = new VodaShopAdapter.VodaShopItemListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        };

        regionSpinner = findViewById(R.id.regions);
        districtSpinner = findViewById(R.id.district);

        regions = new ArrayList<>();
        districts = new ArrayList<>();
        locationItems = new ArrayList<>();
        // Both spinners start with a placeholder of id "0" at position 0 before any data arrives.
        regions.add(new TreeNode(getString(R.string.select_region), "0"));
        districts.add(new TreeNode(getString(R.string.select_district), "0"));

        regionAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, regions);
        regionSpinner.setAdapter(regionAdapter);

        districtAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, districts);
        districtSpinner.setAdapter(districtAdapter);

        // The location lookup runs from onMapReady when permission is already held. Otherwise it
        // waits for the permission result.
        ensureLocationPermission();
        // The "0" is not used at level 1, since the region path takes no id.
        loadLocations("0", 1);

        searchBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The location option hides the district spinner and puts locationItems in the
                // region spinner; the region option brings both back. Each switch replaces
                // regionAdapter with a new adapter over the kept list, so loaded regions survive.
                if(checkedId == R.id.location){
                    districtSpinner.setVisibility(View.GONE);
                    regionAdapter = new ItemSpinnerAdapter(Vodashops.this, R.layout.spiner_item, locationItems);
                    regionSpinner.setAdapter(regionAdapter);
                }else if(checkedId == R.id.region){
                    districtSpinner.setVisibility(View.VISIBLE);
                    regionAdapter = new ItemSpinnerAdapter(Vodashops.this, R.layout.spiner_item, regions);
                    regionSpinner.setAdapter(regionAdapter);
                }
            }
        });
    }

    /**
     * Runs the location lookup only when the location request was granted. A denial is not
     * prompted again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults can be empty when the prompt is interrupted, hence the length check before
        // reading the first result.
        if(requestCode == locationPermissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            moveToCurrentLocation();
        }
    }
}
