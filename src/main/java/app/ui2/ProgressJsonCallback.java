/*
 * Forwards a JSON reply to a JsonObjectCallback and then closes the shared
 * AppUtils.progressDialog, if one is set.
 */
package app.ui2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import callbacks.JsonObjectCallback;

public class ProgressJsonCallback implements JSONObjectRequestListener {

    public final JsonObjectCallback callback;

    public ProgressJsonCallback(JsonObjectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onObjectLoaded(response);
        // The dialog is dismissed only after the callback returns, so an exception in the callback
        // leaves it showing.
        if (AppUtils.progressDialog != null) {
            AppUtils.progressDialog.dismiss();
        }
    }

    @Override
    public void onError(ANError anError) {
        // On error the callback gets an empty JSONObject, as with ResultJsonCallback.
        callback.onObjectLoaded(new JSONObject());
        if (AppUtils.progressDialog != null) {
            AppUtils.progressDialog.dismiss();
        }
    }
}
