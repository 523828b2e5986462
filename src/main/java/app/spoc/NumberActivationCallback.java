/*
 * Completes a number-activation request from the NewNumberActivationSummary screen. A response
 * with any content counts as success: the dialog is dismissed and a success message is shown.
 * RESULT_OK is then set and the activity finishes, returning that result to the activity that
 * started it. Failure goes through the shared close-and-log path.
 */
package app.spoc;

import android.app.Activity;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import app.ui2.AppUtils;

import org.json.JSONArray;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.spoc.NewNumberActivationSummary;

public class NumberActivationCallback implements ArrayResponseListener
{
    public final NewNumberActivationSummary activity;

    public NumberActivationCallback(NewNumberActivationSummary activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONArray response)
    {
        response.toString();
        activity.progressDialog.dismiss();
        try
        {
            AppUtils.showSuccessMessage(activity, activity.getString(R.string.success_operation));
            // The result is set before finish so that it reaches the starting activity.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void onError(ANError error)
    {
        // ErrorResponses.log receives the error only when RequestErrors.closeAndGetCode returns non-zero.
        if (RequestErrors.closeAndGetCode(activity.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
