/*
 * Handles the nearby-sites answer for the home internet checker. An empty array shows a
 * not-available alert. Otherwise each site is placed as a titled marker on the activity's map. A
 * request error shows its detail in an alert.
 */
package search;

import android.app.AlertDialog;

import com.androidnetworking.error.ANError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.fwa.InternetCheckerActivity;

/**
 * The network sites near the searched place: each is marked on the map; with none, home internet
 * is not offered there.
 */
public class NearbySitesListener implements ArrayResponseListener {

    public final InternetCheckerActivity activity;

    public NearbySitesListener(InternetCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray sites) {
        if (sites.length() == 0) {
            new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.fwa_not_available))
                    .setPositiveButton(activity.getString(R.string.ok), null).show();
            return;
        }
        for (int i = 0; i < sites.length(); i++) {
            // The try wraps each site on its own, so a site missing latitude or longitude is
            // logged and skipped while the others are still marked. A missing name only gives an
            // empty title.
            try {
                JSONObject site = sites.getJSONObject(i);
                activity.map.addMarker(new MarkerOptions()
                        .position(new LatLng(site.getDouble("latitude"), site.getDouble("longitude")))
                        .title(site.optString("name")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(ANError anError) {
        // The error's detail text is shown as given, with a single OK button that only closes the
        // alert.
        new AlertDialog.Builder(activity).setMessage(anError.getErrorDetail())
                .setPositiveButton(activity.getString(R.string.ok), null).show();
    }
}
