/*
 * Sets the SIM swap status text from the server's reply. The value at
 * parts.statusHistory.stateTransition[0].effectiveDateTime is compared with 72 to pick the "no" or
 * "yes" string, which is filled with the stored userMsisdn. Errors hide the progress bar and show
 * a generic message.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.SimSwapStatusActivity;

public class SimSwapStatusCallback implements JsonObjectCallback {
    private final SimSwapStatusActivity activity;

    public SimSwapStatusCallback(SimSwapStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // The error body is read but not shown; the user always gets the generic message.
        anError.getErrorBody();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
        response.toString();
        // Runs once per top-level key of the reply, and each pass reads the same path and sets the
        // same text. A reply with no keys sets nothing; a failing reply shows the error once per
        // key.
        for (int i = 0; i < response.length(); i++) {
            try {
                String status = response.getJSONObject("parts").getJSONObject("statusHistory")
                        .getJSONArray("stateTransition")
                        .getJSONObject(0)
                        .getJSONObject("effectiveDateTime")
                        .getString("value");
                // Falls back to "" when no msisdn is stored, which leaves the number blank in the
                // text.
                String actualMsisdn = AppUtils.getPreference(activity, "userMsisdn", "");
                // "-1" and any value above 72 show the "no" text. Values up to 72 show "yes". Both
                // texts get the stored msisdn and "72". A non-numeric value throws
                // NumberFormatException, which this catch handles with the error message.
                if (status.equals("-1")) {
                    activity.statusText.setText(String.format(activity.getResources().getString(R.string.sim_swap_status_no), actualMsisdn, "72"));
                } else if (Integer.valueOf(status) > 72) {
                    activity.statusText.setText(String.format(activity.getResources().getString(R.string.sim_swap_status_no), actualMsisdn, "72"));
                } else {
                    activity.statusText.setText(String.format(activity.getResources().getString(R.string.sim_swap_status_yes), actualMsisdn, "72"));
                }
            } catch (JSONException | NumberFormatException e) {
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        }
    }
}
