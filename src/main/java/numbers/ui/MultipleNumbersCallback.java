/*
 * Handles a JSON array reply for the host fragment. It always hides the progress dialog and shows
 * a generic message on failure. On success it closes any open OTP dialog and returns to the number
 * list.
 */
package numbers.ui;

import android.content.Intent;

import app.ui2.AppUtils;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import network.ArrayResponseListener;

import org.json.JSONArray;

import tz.co.vodacom.myvodacomappandroid.MultipleNumbers;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersAdd;

public class MultipleNumbersCallback implements ArrayResponseListener {
    public final AddNumberFragment host;

    public MultipleNumbersCallback(AddNumberFragment host) {
        this.host = host;
    }

    @Override
    public void onError(ANError anError) {
        host.progressDialog.dismiss();
        AppUtils.showErrorMessage(host.getContext(), "Something went wrong, Please try again");
        anError.getMessage();
    }

    @Override
    public void onResponse(JSONArray response) {
        host.progressDialog.dismiss();
        response.toString();
        // This block runs only after the OTP pop-up has been built; before that, a successful
        // reply just hides the progress dialog.
        if (host.otpDialog != null) {
            host.otpDialog.dismiss();
            // The cast fails unless the fragment sits in MultipleNumbersAdd. CLEAR_TOP finishes
            // any activities above an existing MultipleNumbers in the task.
            MultipleNumbersAdd activity = ((MultipleNumbersAdd) host.getActivity());
            Objects.requireNonNull(activity);
            Intent userOrdersIntent = new Intent(activity, MultipleNumbers.class);
            userOrdersIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(userOrdersIntent);
        }
    }
}
