/*
 * Handles the server reply to an auto-renewal subscribe request tied to an AutorenewalAdapter. On
 * success it reads a per-language message object, shows the entry for the user's saved language,
 * and then starts AutorenewalActivity. Parse errors and network errors both show the same generic
 * error text.
 */
package app.adapters2;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;

import networking.JsonObjectCallback;

import tz.co.vodacom.myvodacomappandroid.AutorenewalActivity;

public class AutorenewalSubscribeCallback implements JsonObjectCallback {
    public final AutorenewalAdapter owner;

    public AutorenewalSubscribeCallback(AutorenewalAdapter autorenewalAdapter) {
        this.owner = autorenewalAdapter;
    }

    @Override
    public void onResponse(org.json.JSONObject response) {
        response.toString();
        try {
            JSONObject message = response.getJSONObject("message");
            JSONObject messageLang = message.getJSONObject("language");
            // The saved "language" preference, which defaults to "sw", is upper-cased to form the
            // key, so "sw" reads the "SW" entry of message.language. A missing key throws
            // JSONException, which lands in the catch below.
            AppUtils.showSuccessMessage(owner.context, messageLang.getString(AppUtils.getPreference(owner.context, "language", "sw").toUpperCase()));
            Intent intent = new Intent(owner.context, AutorenewalActivity.class);
            owner.context.startActivity(intent);
        } catch (JSONException e) {
            // A malformed body shows the generic error text and no navigation happens.
            e.getMessage();
            AppUtils.showErrorMessage(owner.context, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onError(ANError anError) {
        // Network or HTTP failures show the same text as a malformed body, and nothing is retried.
        AppUtils.showErrorMessage(owner.context, "Something went wrong, Please try again");
    }
}
