package app.adapters2;

import android.view.View;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.Message2;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * The delete button of an auto-renewal row: asks the server to stop renewing that bundle.
 * AutorenewalSubscribeCallback shows the answer and reloads the list.
 */
public class DeleteBundleClickListener implements View.OnClickListener {
    public final AutorenewalAdapter adapter;
    public final int position;

    public DeleteBundleClickListener(AutorenewalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Message2 subscription = adapter.items.get(position);
        JSONObject body = new JSONObject();
        try {
            // An auto-renewal entry holds the subscriber in sender and the bundle id in bodyText.
            body.put("subscriber", subscription.sender);
            body.put("bundleId", subscription.bodyText);
        } catch (JSONException e) {
            e.getMessage();
        }
        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "bundle/base_center/auto-renewal-unsubscribe");
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(adapter.context));
        builder.addHeaders("Content-Type", "application/json");
        builder.addJSONObjectBody(body);
        builder.priority = Priority.LOW;
        new ANRequest<>(builder).getAsJSONObject(new AutorenewalSubscribeCallback(adapter));
    }
}
