package dorberia;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import networking.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaAccountActivity;

/**
 * Account information Response callback.
 */

public class AccountInfoCallback implements JsonObjectCallback {

    public final DorbeRiaAccountActivity activity;

    /**
     * Create JSON Response listener
     *
     * @param activity DorbeRiaAccountActivity - Called DorbeRiaAccountActivity activity
     */
    public AccountInfoCallback(DorbeRiaAccountActivity activity) {
        this.activity = activity;

    }

    /**
     * Response callback handler method
     * @param response Response JSON object
     */
    @Override
    public void onResponse(JSONObject response) {
        response.toString();

        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        //parse response
        JSONObject data = null;

        try {
            data = response.getJSONObject("data");
            String accName = data.getString("accountName");
            activity.accountNameView.setText(data.getString("accountName"));
            activity.accountNumberView.setText(data.getString("accountNumber"));
            activity.deviceNameView.setText(data.getString("deviceName"));
            activity.activePlanView.setText(data.getString("activePlan"));
            // org.json returns the text "null" for a JSON null value, so this shows an empty
            // validity instead of the word.
            if(!data.getString("validity").equals("null"))
                activity.validityView.setText(data.getString("validity"));
            else
                activity.validityView.setText("");
        }
        catch (JSONException e) {
            // A missing or mistyped field shows a message to the user.
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }

    }


    /**
     * Error callback handler method
     * @param anError ANError anError object
     */
    @Override
    public void onError(ANError anError) {

        //hide loader
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        Object errorResponse = anError.getErrorBody();

        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
