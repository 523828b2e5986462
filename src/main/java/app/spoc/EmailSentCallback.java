package app.spoc;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

import app.ui2.AppUtils;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.spoc.SpocViewBase;

/**
 * Reacts to the email-sending request on a SpocViewBase screen. Success dismisses the progress
 * dialog and shows a fixed success message, whatever the array holds. Failure goes through the
 * shared close-and-log path.
 */
public class EmailSentCallback implements ArrayResponseListener
{
    public final SpocViewBase view;
    public EmailSentCallback(SpocViewBase view) {
        this.view = view;
    }

    @Override
    public void onResponse(JSONArray response) {
        response.toString();
        view.progressDialog.dismiss();
        try
        {
            // Any exception from showing the message is swallowed, and by then the dialog is
            // already gone.
            AppUtils.showSuccessMessage(view, "Email was successful sent");
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void onError(ANError error)
    {
        // ErrorResponses.log receives the error only when RequestErrors.closeAndGetCode returns non-zero.
        if (RequestErrors.closeAndGetCode(view.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
