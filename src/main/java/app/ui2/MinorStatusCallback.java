/*
 * Saves the parsed Boolean reply under "minor_status" in the preferences from
 * AppUtils.getPreferences. A null reply throws at toString before anything is written, and an
 * error leaves the stored value unchanged.
 */
package app.ui2;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

public class MinorStatusCallback implements ParsedRequestListener<Boolean> {

    public final Context context;

    public MinorStatusCallback(Context context) {

        this.context = context;
    }

    @Override
    public void onResponse(Boolean response) {
        response.toString();


        AppUtils.getPreferences(context).edit().putBoolean("minor_status", response).apply();


    }

    @Override
    public void onError(ANError anError) {

    }
}
