/*
 * Fills the mini-statement screen from a statement answer. Each line of the statement array
 * becomes a row of label, used and limit, the rows replace the previous entries, and the adapter
 * is notified. The type given by the caller chooses which field labels each row.
 */
package responses;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import model.ListItem;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMiniStatementActivity;

/**
 * Lists the statement's lines: the member (or, for a member's own statement, the day), the data
 * used and the limit.
 */
public class MiniStatementCallback implements JsonObjectCallback {
    public final DataSharingMiniStatementActivity activity;
    public final String type;

    public MiniStatementCallback(DataSharingMiniStatementActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        try {
            JSONArray lines = response.getJSONArray("statement");
            // Entries are cleared only after the statement array is found, so an answer without
            // one keeps the old rows.
            activity.entries.clear();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                // Type "owner" labels each row with the line's member field; any other type, such
                // as "member", uses its date field.
                activity.entries.add(new ListItem(line.getString(type.equals("owner") ? "member" : "date"), line.getString("used"), line.getString("limit")));
            }
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onError(ANError anError) {
        activity.progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
