/*
 * Turns the get-group answer into the members screen's list and provides two static parsers that
 * other callbacks reuse. members reads the group's members array into list rows, and message picks
 * the answer's text in the language saved in preferences. On success the activity's list is
 * replaced and its adapter notified; on a parse or request failure an error is shown.
 */
package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui2.AppUtils;
import model.ListItem;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;

/**
 * Fills the members screen from the get-group answer: one row per member with its use and limit.
 */
public class MembersLoadCallback implements JsonObjectCallback {
    public final DataSharingMembersActivity activity;

    public MembersLoadCallback(DataSharingMembersActivity activity) {
        this.activity = activity;
    }

    /** The group's members, as the get-group answer lists them. */
    public static ArrayList<ListItem> members(JSONObject response) throws JSONException {
        ArrayList<ListItem> items = new ArrayList<>();
        // A missing group, members array or member field throws JSONException, so one bad row
        // fails the whole list.
        JSONArray members = response.getJSONObject("group").getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            items.add(new ListItem(member.getString("member"), member.getString("used"), member.getString("limit")));
        }
        return items;
    }

    /** The answer's message in the chosen language. */
    public static String message(android.content.Context context, JSONObject response) throws JSONException {
        // The saved language (sw by default) is upper-cased to match the keys under
        // message.language, so "sw" reads the "SW" entry.
        return response.getJSONObject("message").getJSONObject("language")
                .getString(AppUtils.getPreference(context, "language", "sw").toUpperCase());
    }

    @Override
    public void onResponse(JSONObject response) {
        // progressDialog can be null on this path, so it is checked before it is dismissed.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        try {
            activity.members.clear();
            activity.members.addAll(members(response));
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, response.optString("error", "Something went wrong, Please try again"));
        }
    }

    @Override
    public void onError(ANError anError) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
