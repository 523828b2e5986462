/*
 * Fills RoamingTarrifsView's tariffs list from a JSON array reply. Each object's "language" object
 * supplies a Label made from the text under the uppercased language preference and the text under
 * "value". The progress view is hidden first, and tariffAdapter is refreshed whether parsing
 * finishes or stops early. onError hides the progress view and sends non-zero codes to
 * ErrorResponses.log.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model3.Label;
import app.ui2.AppUtils;
import androidx.activity.ErrorResponses;
import listeners.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.RoamingTarrifsView;

public class RoamingTariffsCallback implements ArrayResponseListener {
    private final RoamingTarrifsView view;

    public RoamingTariffsCallback(RoamingTarrifsView screen) {
        this.view = screen;
    }

    @Override
    public void onError(ANError error) {

        // Hidden before anything else so the spinner is gone on every error path.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        error.getMessage();
        error.getErrorCode();
        Objects.toString(error.getResponse());
        // A zero code means no HTTP status was received. Any non-zero code, including 401, goes to
        // ErrorResponses.log.
        if (error.getErrorCode() != 0) {


            // received error from server
            if (error.getErrorCode() != 401) {
                error.getErrorCode();
            }
            ErrorResponses.log(error);
        } else {

            error.getErrorDetail();
        }

    }

    @Override
    public void onResponse(JSONArray response) {
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        response.toString();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                // Uses the uppercased language preference, defaulting to "SW". A missing key ends
                // parsing silently; the adapter is refreshed either way.
                String version = object.getJSONObject("language").
                        getString(AppUtils.getPreference(view, "language", "sw").toUpperCase());
                // "value" is read from the same nested language object as the localized text, not
                // from the entry itself.
                String label = object.getJSONObject("language").
                        getString("value");

                // The localized text is the first Label argument and "value" the second.
                view.tariffs.add(new Label(version, label));


            }

            view.tariffAdapter.notifyDataSetChanged();


        } catch (JSONException ignored) {
            // Entries added before the failing one stay listed. For example, with four entries
            // where the third lacks its language key, two Labels are shown.
            view.tariffAdapter.notifyDataSetChanged();
        }

    }
}
