/*
 * Builds MultipleNumbersList's items from a JSON array reply. Each object's "name" becomes a
 * StringPair key and its "msisdn" the value, and the pair is appended to list.items. list.adapter
 * is refreshed once after the loop. Entries missing either field are skipped without stopping the
 * loop. onError shows a generic error.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import app.model4.StringPair;
import listeners.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersList;

public class MultipleNumbersListCallback implements ArrayResponseListener {
    private final MultipleNumbersList list;

    public MultipleNumbersListCallback(MultipleNumbersList list) {
        this.list = list;
    }

    @Override
    public void onError(ANError anError) {
        anError.getErrorBody();
        AppUtils.showErrorMessage(list, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONArray response) {
        response.toString();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject object = response.getJSONObject(i);
                StringPair pair = new StringPair();
                // The pair is added only after both fields are read, so a bad entry never leaves a
                // half-filled pair in items.
                pair.value = object.getString("msisdn");
                pair.key = object.getString("name");

                list.items.add(pair);

            } catch (JSONException e) {
                e.getMessage();

            }
        }
        list.adapter.notifyDataSetChanged();

    }
}
