/*
 * Pre-fills the share-love screen with a second number already registered for the user. When the
 * reply's "secondNumber" has a value, it is shown in secondNumberText and the button label
 * switches to the change-number text. Otherwise the screen keeps its defaults, and errors close
 * the dialog and show a generic message.
 */
package app.santa.callbacks;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaShareLoveActivity;

public class ShareLoveNumberListener implements JSONObjectRequestListener {
    private final VodaSantaShareLoveActivity activity;

    public ShareLoveNumberListener(VodaSantaShareLoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.getErrorBody();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();
        try {
            // A JSON null reaches this check as the string "null" from getString, so that case
            // leaves the screen unchanged; a missing key throws and is ignored.
            if (!response.getString("secondNumber").equals("null")) {
                activity.binding.secondNumberText.setText(response.getString("secondNumber"));
                activity.binding.changeNumberButton.setText(activity.getString(R.string.change_number));
            }

        } catch (JSONException ignored) {
        }
    }
}
