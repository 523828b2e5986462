/*
 * Handles the reply on the security setup screen: it shows any localized message and loads the
 * security questions into the screen. onError passes the screen's progressDialog and the error to
 * RequestErrors.closeAndGetCode and logs the error when the result is nonzero. onSuccess dismisses
 * the dialog and checks message and questions independently, so one body can trigger both. Each
 * question is appended to the screen's questions list as a TreeNode, then the screen's three
 * question adapters are refreshed.
 */
package app.usagehistory.callbacks;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.JsonObjectCallback;

import app.model3.TreeNode;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetSecurityActivity;

public class SetSecurityCallback implements JsonObjectCallback {

    /**
     * Security setup screen; this callback writes into its questions list and calls its three
     * adapters.
     */
    private final UsageHistorySetSecurityActivity activity;

    public SetSecurityCallback(UsageHistorySetSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401) {

            } else {

            }

            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.progressDialog.dismiss();
            response.toString();

            if (response.has("message")) {
                AppUtils.showErrorMessage(activity, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
            }

            // Items are appended to whatever the list already holds, so a second successful reply
            // adds the same questions again.
            if (response.has("questions")) {
                JSONArray questions = response.getJSONArray("questions");
                for (int i = 0; i < questions.length(); i++) {

                    JSONObject object = questions.getJSONObject(i);

                    // The question text is passed as both TreeNode arguments. An entry without a
                    // question key throws JSONException, which stops the loop with earlier items
                    // added and skips the adapter refresh below.
                    activity.questions.add(new TreeNode(object.getString("question"), object.getString("question")));
                }
                // Each of the three adapters is notified only after the loop finishes, so all of
                // them see the full set of added questions.
                activity.question1Adapter.notifyDataSetChanged();
                activity.question2Adapter.notifyDataSetChanged();
                activity.question3Adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
        }
    }

}
