/*
 * Turns the loan balance answer into one popup for either the account screen or the info screen,
 * and each constructor takes that activity's progressDialog. Each array entry becomes one line
 * made of its localized name, the currency label and the grouped amount. A parse failure is passed
 * to onError and no popup is shown.
 */
package app.nipigetafu.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuAccountActivity;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuInfoActivity;

/**
 * Shows the advance loan's outstanding balance and fee, each entry of the answer a line of the
 * popup.
 */
public class LoanBalanceCallback implements ArrayResponseListener {

    public final Activity activity;
    public final ProgressDialog progressDialog;

    public LoanBalanceCallback(NipigeTafuAccountActivity activity) {
        this.activity = activity;
        this.progressDialog = activity.progressDialog;
    }

    public LoanBalanceCallback(NipigeTafuInfoActivity activity) {
        this.activity = activity;
        this.progressDialog = activity.progressDialog;
    }

    @Override
    public void onResponse(JSONArray response) {
        progressDialog.dismiss();
        // Names are objects keyed by upper-case language code, and the "language" preference
        // defaults to "sw".
        String language = AppUtils.getPreference(activity, "language", "sw").toUpperCase();
        StringBuilder text = new StringBuilder();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                // The newline goes before each entry but the first, so two entries give two lines
                // with no trailing break.
                if (text.length() > 0) text.append('\n');
                text.append(item.getJSONObject("name").getString(language)).append(": ")
                        .append(activity.getString(R.string.tsh)).append(' ')
                        .append(AppUtils.formatGrouped(item.getString("amount")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSONException is wrapped in an ANError so that the shared error path runs, even
            // though the dialog was already dismissed above.
            onError(new ANError(e));
            return;
        }
        // An empty array leaves the text empty, and then the no-outstanding-loan message is shown
        // instead.
        AppUtils.showInfoPopup(activity, text.length() == 0 ? activity.getString(R.string.no_outstanding_loan) : text.toString());
    }

    @Override
    public void onError(ANError anError) {
        if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
            ErrorResponses.log(anError);
        }
    }
}
