/*
 * Reads a balance reply for a ShakeFragment. On success it writes the first balance amount into
 * fragment.shakes and the amount label. On a network failure it shows a generic error.
 */
package app.brivaria;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.ArrayResponseListener;

public class BalanceCallback implements ArrayResponseListener {

    public final ShakeFragment fragment;

    public BalanceCallback(ShakeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onError(ANError anError) {
        anError.getErrorBody();
        AppUtils.showErrorMessage(fragment.getContext(), "Something went wrong, Please try again");
    }

    @Override
    public void onSuccess(JSONArray jsonArray) {
        jsonArray.toString();
        // An empty array leaves fragment.shakes and the label unchanged. So does any missing key
        // below, because the JSONException is caught and ignored.
        if ((jsonArray.length() > 0)){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if(!jsonObject.isNull("status")) {
                    JSONObject details = jsonObject.getJSONObject("details");
                    JSONArray balances = details.getJSONArray("balanceAmount");
                    JSONObject balanceGeneral = balances.getJSONObject(0);
                    fragment.shakes = balanceGeneral.getString("amount");
                    // An amount of "12" is shown as "12 Shakes".
                    fragment.shakesAmount.setText(fragment.shakes + " Shakes");
                }
            } catch (JSONException e) {
            }
        }
    }
}
