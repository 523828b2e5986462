/*
 * Rebuilds the airtime reward screen's sender-ID list from a JSON array of strings, then refreshes
 * senderAdapter. It clears senders and adds a placeholder whose value is an empty string. Each
 * string then becomes one TreeNode that uses the same text as both label and value.
 */
package app.reward.callbacks;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import app.model3.TreeNode;

import org.json.JSONArray;

import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.reward.AirtimeRewardActivity;

public class AirtimeSenderIdCallback implements ArrayResponseListener {

    public final AirtimeRewardActivity activity;

    public AirtimeSenderIdCallback(AirtimeRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        Objects.toString(response);
        activity.senders.clear();
        // The placeholder stays at index 0 even when the response is empty, which gives a one-item
        // list.
        activity.senders.add(new TreeNode(activity.getString(R.string.select_senderId),""));
        try {
            for(int i = 0; i < response.length(); i++){
                activity.senders.add(new TreeNode(response.getString(i), response.getString(i)));
            }
            activity.senderAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored, so the list keeps whatever it held before the request.
     */
    @Override
    public void onError(ANError e) {

    }
}
