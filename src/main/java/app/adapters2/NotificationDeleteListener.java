/*
 * Click handler for one notification row's delete button. It posts status DELETE for that
 * message's kind to pushNotification/messageUpdate with the user's token and hands the reply to
 * NotificationUpdateCallback.
 */
package app.adapters2;

import android.view.View;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class NotificationDeleteListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    /**
     * Fixed when the row was bound; the message id is looked up in the adapter's list only at
     * click time.
     */
    public final int position;

    public NotificationDeleteListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NotificationAdapter notificationAdapter = this.adapter;
        String messageId = notificationAdapter.notifications.get(this.position).kind;
        JSONObject body = new JSONObject();
        try {
            body.put("messageId", messageId);
            body.put("status", "DELETE");
        } catch (JSONException e) {
        }
        body.toString();
        // The request URL is the base URL with the messageUpdate path appended, the same endpoint
        // used to mark messages READ.
        String requestUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "pushNotification/messageUpdate");
        ANRequest.PostRequestBuilder apiRequestBuilder = new ANRequest.PostRequestBuilder<>(requestUrl);
        apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(notificationAdapter.context));
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.priority = Priority.LOW;
        // NotificationUpdateCallback handles the reply.
        a7.s_2.a(apiRequestBuilder, body, apiRequestBuilder).getAsJSONObject(new NotificationUpdateCallback(notificationAdapter));
    }
}
