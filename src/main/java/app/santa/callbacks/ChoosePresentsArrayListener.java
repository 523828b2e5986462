/*
 * Second step of the present picker. It turns the JSON array of presents into TuneRequest rows on
 * the activity and refreshes the adapter. The row whose code equals selectedPresentCode, which
 * ChoosePresentListener stored before sending this request, is flagged as selected. The progress
 * dialog opened for the first request is closed here on both success and failure.
 */
package app.santa.callbacks;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.TuneRequest;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChoosePresentActivity;

public class ChoosePresentsArrayListener implements JSONArrayRequestListener {

    private final VodaSantaChoosePresentActivity activity;

    public ChoosePresentsArrayListener(VodaSantaChoosePresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.progressDialog.dismiss();
        response.toString();

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);
                // The key is "name" plus the upper-cased language preference, for example "nameSW"
                // under the default "sw".
                String name = jsonObject.getString(
                        "name" + AppUtils.getPreference(activity, "language", "sw").toUpperCase()
                );
                String code = jsonObject.getString("code");
                String image = Constant.getFileBaseUrl() + "downloadFile/" + jsonObject.getString("code") + ".png";
                // When selectedPresentCode is null, no code matches and no row is flagged. When
                // several elements share that code, each of them is flagged.
                activity.presents.add(
                        new TuneRequest(code, name, image, code.equals(activity.selectedPresentCode))
                );
            } catch (JSONException e) {
                // A bad element is skipped and the remaining presents are still added.
                e.printStackTrace();
            }
        }

        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.getErrorBody();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
