/*
 * Shows the outcome of a 5G availability lookup as a dialog. As an ArrayResponseListener,
 * onResponse treats any non-empty JSON array as "available" and an empty one as "not available".
 * Each AlertDialog is built on the activity field of the owner object passed in. A failed request
 * shows no dialog.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import networking.ArrayResponseListener;

import org.json.JSONArray;

public class ConnectionCheckCallback implements ArrayResponseListener {
    public final DorbeRiaCheckerActivity$a activity;

    public ConnectionCheckCallback(DorbeRiaCheckerActivity$a owner) {
        this.activity = owner;
    }

    @Override public void onError(@NonNull ANError aNError) {
        // The error message is read and then dropped, so the user sees nothing when the request
        // fails.
        aNError.getMessage();
    }

    @Override public void onResponse(@NonNull JSONArray jsonArray) {
        jsonArray.toString();
        // Only the array's length decides which dialog appears; no element is read, so one entry
        // or many give the same "available" dialog.
        if(jsonArray.length()>0){
            AlertDialog alertDialog = new AlertDialog.Builder(this.activity.activity).create();
            alertDialog.setTitle("5G Connection");
            alertDialog.setMessage("5G Connection is available.");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }else{
            AlertDialog alertDialog1 = new AlertDialog.Builder(this.activity.activity).create();
            alertDialog1.setTitle(this.activity.activity.getString(R.string.error));
            alertDialog1.setMessage("5G is not available");
            // This dialog uses the R.string.error title.
            alertDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog1.dismiss();
                }
            });
            alertDialog1.show();
        }

    }
}
