/*
 * Handles the reply to the unsubscribe request sent by UnsubscribeClickListener. Before anything
 * else it dismisses the progress dialog that the listener stored on the ShakeFragment.
 */
package app.brivaria;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;

public class UnsubscribeCallback implements JsonObjectCallback {

    public final ShakeFragment fragment;

    public UnsubscribeCallback(ShakeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onError(ANError anError) {
        fragment.progressDialog.dismiss();
        anError.getErrorBody();
        AppUtils.showErrorMessage(fragment.getContext(), "Something went wrong, Please try again");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        jsonObject.toString();
        fragment.progressDialog.dismiss();
        // Only a "status" of "ok", in any letter case, counts as success: it cancels the
        // fragment's timer and returns to the game through showBrivaRia. Any other status shows
        // the generic error. An empty reply, a missing or null status, or a JSONException shows
        // nothing.
        if ((jsonObject.length() > 0)) {
            try {
                if (!jsonObject.isNull("status")) {
                    String status = jsonObject.getString("status");
                    if (status != null) {
                        if (status.toLowerCase().equals("ok")) {
                            if (fragment.timer != null) {
                                fragment.timer.cancel();
                            }
                            AppUtils.showBrivaRia(fragment.getContext());
                        } else {
                            AppUtils.showErrorMessage(fragment.getContext(), "Something went wrong, Please try again");
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    }
}
