/*
 * Handles the reply to a delete request from NotificationDeleteListener: on success it recreates
 * the hosting NotificationActivity so the list reloads, and on error it shows a generic message.
 */
package app.adapters2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.NotificationActivity;

public class NotificationUpdateCallback implements JSONObjectRequestListener {
    public final NotificationAdapter adapter;

    public NotificationUpdateCallback(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(ANError error) {
        AppUtils.showErrorMessage(this.adapter.context, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        // The body is not inspected: any successful reply recreates the activity, which needs the
        // adapter's context to be a NotificationActivity for the cast to hold.
        response.toString();
        ((NotificationActivity) this.adapter.context).recreate();
    }
}
