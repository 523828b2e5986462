/*
 * Loads the present the user has already selected for the selected-present screen. If the reply's
 * "presentWish" holds a value, one TuneRequest row is added. The row holds that wish, an image URL
 * built from "presentCode", and the localized selected-present label. Otherwise an alert says
 * there is no present, and its OK button opens the campaign's main screen. The adapter is notified
 * in both branches.
 */
package app.santa.callbacks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.model2.TuneRequest;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaMainActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaSelectedActivity;

public class SelectedPresentListener implements JSONObjectRequestListener {


    private final VodaSantaSelectedActivity activity;

    public SelectedPresentListener(VodaSantaSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        activity.progressDialog.dismiss();
        error.getMessage();
        error.getErrorBody();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();
        try {
            // The comparison is against the text "null" because JSONObject.getString turns a JSON
            // null into that string. A missing key throws instead, which skips both branches and
            // the adapter refresh.
            if (!response.getString("presentWish").equals("null")) {
                // Example: presentCode "p7" gives the file base URL followed by
                // "downloadFile/p7.png".
                String image = Constant.getFileBaseUrl() + "downloadFile/" + response.getString("presentCode") + ".png";
                activity.presents.add(
                        new TuneRequest(
                                response.getString("presentWish"),
                                image,
                                activity.getString(R.string.selected_present)));
            } else {
                // Held in a final local so the click handler can dismiss this same dialog before
                // starting the main screen.
                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setTitle(activity.getString(R.string.error));
                dialog.setMessage(activity.getString(R.string.no_present));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(activity, VodaSantaMainActivity.class);
                                // The selected screen is not finished here, so it stays under the
                                // main screen on the back stack.
                                activity.startActivity(intent);
                            }
                        });
                dialog.show();
            }
            // Runs after either branch; in the no-present branch the list is unchanged, so the
            // refresh has no visible effect.
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException ignored) {
        }
    }
}
