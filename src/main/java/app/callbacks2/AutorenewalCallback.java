/*
 * Loads the auto-renewal subscriptions for AutorenewalActivity from a server reply. onResponse
 * hides the progress bar and turns each object in the "data" array into a Message2 built from
 * subscriber, English description, last and next renewal dates and bundleId. Each Message2 is
 * appended to screen.subscriptions, and screen.adapter is then refreshed. An empty array shows
 * screen.emptyView instead. onError hides the progress bar and shows a generic error message.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model3.Message2;
import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.AutorenewalActivity;

public class AutorenewalCallback implements JsonObjectCallback {
    private final AutorenewalActivity screen;

    public AutorenewalCallback(AutorenewalActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onError(ANError error) {
        screen.findViewById(R.id.progressBar).setVisibility(View.GONE);
        error.getMessage();
        AppUtils.showErrorMessage(screen, "Something went wrong, Please try again");

    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        // Hidden before parsing so the bar is gone on every path, including a reply without a
        // "data" array.
        screen.findViewById(R.id.progressBar).setVisibility(View.GONE);
        try {
            JSONArray data = response.getJSONArray("data");
            // An empty array is the only case that shows emptyView; a reply that fails to parse
            // shows an error message instead.
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.getJSONObject(i);
                    String mobile = object.getString("subscriber");
                    // Only the English description field is read, whatever the language
                    // preference.
                    String message = object.getString("descriptionEN");
                    String sentAt = object.getString("lastAutoRenewalDate");
                    String nextRenewalDate = object.getString("nextAutoRenewalDate");
                    String bundleIds = object.getString("bundleId");
                    // Message2 takes the values in this order: subscriber, description, last
                    // renewal date, next renewal date, bundle id.
                    Message2 message2 = new Message2(mobile, message, sentAt,nextRenewalDate,bundleIds);
                    screen.subscriptions.add(message2);
                }
            } else {
                screen.emptyView.setVisibility(View.VISIBLE);
            }

            // Runs after both branches, so the adapter is refreshed for an empty reply too.
            screen.adapter.notifyDataSetChanged();
        } catch (JSONException exception) {
            // One bad entry stops parsing. Entries added before it stay in the list, and the
            // adapter is notified.
            screen.findViewById(R.id.progressBar).setVisibility(View.GONE);
            exception.getMessage();
            screen.adapter.notifyDataSetChanged();
            AppUtils.showErrorMessage(screen, "Something went wrong, Please try again");
        }

    }
}
