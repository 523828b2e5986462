/*
 * Shows the referral programme's available points and prize on ReferWinActivity from a JSON
 * response. A failed request shows a generic error message.
 */
package app.callbacks2;

import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

public class ReferWinPointsCallback implements JsonObjectCallback {

    public final ReferWinActivity activity;

    public ReferWinPointsCallback(ReferWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        String errBody = error.getErrorBody();
                                AppUtils.showErrorMessage(activity,
                "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();

        try {

            // Both values are read before either view is set, so a missing field leaves both views
            // unchanged.
            JSONObject rfPackageObj = response.getJSONObject("rfPackage");
            // The prize string is passed through AppUtils.formatGrouped and shown after a "TZS "
            // prefix.
            String prize = rfPackageObj.getString("prize");
            String availPoints = response.getString("totalPoints");
            ((TextView)activity.findViewById(R.id.avail_points))
                    .setText(availPoints);
            ((TextView)activity.findViewById(R.id.price))
                    .setText("TZS " + AppUtils.formatGrouped(prize));
        } catch (JSONException e) {
            e.getMessage();

        }
    }
}
