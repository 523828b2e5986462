/*
 * Handles the JSON reply of a request that was shown behind a progress dialog. It always dismisses
 * the dialog first. On a status of "ok" it logs a help event and opens BrivaRiaActivity with the
 * subscribe popup flag. Any other status, a missing or null status, or a network error shows the
 * same generic error message.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaActivity;

public class BrivaRiaCallback implements JSONObjectRequestListener {

    public final ProgressDialog dialog;
    public final Context context;

    public BrivaRiaCallback(ProgressDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        // Dismissed before any parsing, so the dialog closes on every reply, even one that is
        // empty or malformed.
        dialog.dismiss();
        // An empty object, such as {}, shows no message at all, unlike a reply whose status is
        // missing.
        if (response.length() > 0) {

            try {
                // isNull is true both for an absent key and for a JSON null, so {"status":null}
                // takes the error branch.
                if (!response.isNull("status")) {
                    String status = response.getString("status");
                    if (status != null) {
                        // The match ignores case, so "OK" and "ok" both open BrivaRiaActivity
                        // with subscribe_popup set to true.
                        if (status.toLowerCase().equals("ok")) {

                            Intent intent = new Intent(context, BrivaRiaActivity.class);
                            Bundle extras = new Bundle();
                            extras.putBoolean("subscribe_popup", true);
                            intent.putExtras(extras);

                            // The analytics event is recorded before the activity starts, so it is
                            // logged even if the start call throws.
                            MyVodacom.logEvent("Help", "Help More");


                            context.startActivity(intent);
                        } else
                            AppUtils.showErrorMessage(context, "Something went wrong, Please try again");
                    }
                } else {
                    AppUtils.showErrorMessage(context, "Something went wrong, Please try again");
                }


            } catch (JSONException e) {

            }
        }
    }

    @Override
    public void onError(ANError anError) {
        // The dialog closes before the message, and the error body is not shown; the user always
        // sees the same fixed text.
        dialog.dismiss();
        String error = anError.getErrorBody();
        AppUtils.showErrorMessage(context, "Something went wrong, Please try again");
    }
}
