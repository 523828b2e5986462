/*
 * Fills the dream-present picker from a JSON array returned by the server. Each element becomes a
 * TuneInfo built from its code, a name in the user's language, and an image URL derived from the
 * code. The activity's adapter is then told to redraw. On a network error the progress dialog is
 * closed and a generic message is shown.
 */
package app.santa.callbacks;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.TuneInfo;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChooseDreamPresentActivity;

public class ChooseDreamPresentListener implements JSONArrayRequestListener {
    private final VodaSantaChooseDreamPresentActivity activity;

    public ChooseDreamPresentListener(VodaSantaChooseDreamPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {

        activity.progressDialog.dismiss();
        response.toString();

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);
                // The key is "name" plus the upper-cased language preference, so with the default
                // "sw" the name is read from "nameSW".
                String name = jsonObject.getString(
                        "name" + AppUtils.getPreference(activity, "language", "sw").toUpperCase()
                );
                String code = jsonObject.getString("code");
                // Example: for code "p1" the image URL is the file base URL followed by
                // "downloadFile/p1.png".
                String image = Constant.getFileBaseUrl() + "downloadFile/" + jsonObject.getString("code") + ".png";
                activity.presents.add(new TuneInfo(code, name, image, code.equals(null)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Called once after the loop so the list view shows every appended present at once.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.toString();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
