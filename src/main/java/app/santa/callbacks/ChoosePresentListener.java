/*
 * Chains two requests for the present picker. The first reply says which present the user already
 * holds, and only after that is the full present list fetched. The reply's "presentCode" is stored
 * on the activity as selectedPresentCode. A low-priority GET to "festive-campaign/presents" is
 * then sent, and its array is handed to ChoosePresentsArrayListener, which marks that code as
 * selected. The progress dialog stays open on success here; it is closed by that second listener
 * or by onError.
 */
package app.santa.callbacks;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChoosePresentActivity;
import app.ui2.AppUtils;

public class ChoosePresentListener implements JSONObjectRequestListener {
    private final VodaSantaChoosePresentActivity activity;


    public ChoosePresentListener(VodaSantaChoosePresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.toString();
        error.getMessage();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        // If "presentCode" is missing, the catch leaves selectedPresentCode at its earlier value
        // and the list is still requested.
        try {
            response.getString("presentCode");
            activity.selectedPresentCode = response.getString("presentCode");
        } catch (JSONException ignored) {
        }
        // Load the list of presents once the current selection is known
        try {
            String url = Constant.getBaseUrl() + "festive-campaign/presents";
            ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(url);
            // The token returned by ServerActivity.getUserToken is sent as the Authorization
            // header value as it stands.
            builder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
            builder.addHeaders("Content-Type", "application/json");
            builder.priority = Priority.LOW;
            // The request runs asynchronously, and its array reply goes to
            // ChoosePresentsArrayListener bound to the same activity.
            new ANRequest<>(builder).getAsJSONArray(new ChoosePresentsArrayListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
