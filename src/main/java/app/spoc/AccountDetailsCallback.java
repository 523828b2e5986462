/*
 * Handles the answer to an account-details request for a SpocAccountManager screen. On success it
 * dismisses the manager's progress dialog and fills three TextViews from the first JSON object. On
 * failure RequestErrors.closeAndGetCode closes the dialog and decides whether ErrorResponses.log
 * sees the error.
 */
package app.spoc;

import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.spoc.SpocAccountManager;

public class AccountDetailsCallback implements ArrayResponseListener
{
    public final SpocAccountManager manager;

    public AccountDetailsCallback(SpocAccountManager spocAccountManager) {
        manager = spocAccountManager;
    }

    @Override
    public void onResponse(JSONArray response)
    {
        manager.progressDialog.dismiss();
        response.toString();
        try
        {
            // An empty array leaves the fields unchanged. A missing key stops filling at that
            // field, and fields set before it keep their new text.
            if(response.length() >0) {
                JSONObject jsonObject = response.getJSONObject(0);
                ((TextView) manager.findViewById(R.id.login)).setText(jsonObject.getString("email"));
                ((TextView) manager.findViewById(R.id.id)).setText(jsonObject.getString("mobile"));
                ((TextView) manager.findViewById(R.id.name)).setText(jsonObject.getString("sapName"));
            }
        }
        catch (JSONException ignored)
        {
        }
    }

    @Override
    public void onError(ANError error)
    {
        // Only a non-zero code from closeAndGetCode passes the error on to ErrorResponses.log.
        if (RequestErrors.closeAndGetCode(manager.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
