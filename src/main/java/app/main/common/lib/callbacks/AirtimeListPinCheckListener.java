/*
 * Handles the JSON answer to a has-pin check for a usage-history screen. It first dismisses the
 * screen's progress dialog. It then opens the PIN entry screen with the page extra, opens the PIN
 * set-up screen, or shows an error. The public constructor passes "airtime" as the page, and
 * subclasses pass their own screen and page through the protected constructor.
 */
package app.main.common.lib.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryAirtimeList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryEnterPinActivity;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySetPinActivity;

/**
 * Answer to the has-pin check of the airtime list: with a PIN set, the PIN screen opens for the
 * detailed airtime list ("page" extra); without one, the PIN set-up opens.
 */
public class AirtimeListPinCheckListener implements JSONObjectRequestListener {
    public final Activity activity;
    public final ProgressDialog progressDialog;
    public final String page;

    /**
     * The dialog must be the one shown before the check was sent, since both onResponse and
     * onError dismiss it first.
     */
    protected AirtimeListPinCheckListener(Activity activity, ProgressDialog progressDialog, String page) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.page = page;
    }

    public AirtimeListPinCheckListener(UsageHistoryAirtimeList list) {
        this(list, list.progressDialog, "airtime");
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // Checked in this order: a "message" of exactly "Pin is set" wins, then a "response" of
        // "Not Set"; optString gives "" for a missing key, so neither matches then.
        if (response.optString("message").equals("Pin is set")) {
            activity.startActivity(new Intent(activity, UsageHistoryEnterPinActivity.class).putExtra("page", page));
        } else if (response.optString("response").equals("Not Set")) {
            activity.startActivity(new Intent(activity, UsageHistorySetPinActivity.class));
        } else {
            try {
                // Any other answer is read as an error whose message holds text per language,
                // keyed by the upper-cased language preference; if that shape or language is
                // missing, the fixed English message shows.
                AppUtils.showErrorMessage(activity, response.getJSONObject("message").getJSONObject("language")
                        .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
            } catch (JSONException e) {
                AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
            }
        }
    }

    @Override
    public void onError(ANError error) {
        progressDialog.dismiss();
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
