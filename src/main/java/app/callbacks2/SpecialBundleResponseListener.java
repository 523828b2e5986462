/*
 * Turns a JSON array of personalized offers into J4UBundleModel entries for SpecialBundleActivity.
 * For each item it reads price and description, then assembles a parts object. That object holds
 * the channel URL, the name and description, the item's id array extended with success and failure
 * SMS entries, the external references as ocsOperation entries and any recoveryTypeBundle value. A
 * second id array holding only the cvmSessionId entry becomes the model id, and activity.partsKey
 * names the nested object that most fields come from. Errors reach ErrorResponses.log only for
 * non-zero codes and do not touch the screen.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.ErrorResponses;
import app.network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.SpecialBundleActivity;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;

public class SpecialBundleResponseListener implements ArrayResponseListener {

    public final SpecialBundleActivity activity;

    public SpecialBundleResponseListener(SpecialBundleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        error.getMessage();
        error.getErrorCode();

        Objects.toString(error.getResponse());
        if (error.getErrorCode() != 0) {
            ErrorResponses.log(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onArrayResponse(JSONArray response) {
        response.toString();

        // Any missing key throws JSONException, which ends the whole loop quietly: earlier models
        // stay in the list, and the adapter is still notified and the status view shown if empty.
        try {
            for (int j = 0; j < response.length(); j++) {

                JSONObject temp = response.getJSONObject(j);

                String amount = temp.getJSONObject(activity.partsKey).getString("price");
                String description = temp.getString("desc");

                // final object
                JSONObject item = new JSONObject();
                // cvmUrl is the value of the first entry in the channel id array; an empty array
                // throws and ends parsing.
                item.put("cvmUrl", temp.getJSONObject(activity.partsKey).getJSONObject("channel").getJSONArray("id").getJSONObject(0).getString("value"));
                item.put("name", temp.getString("name"));
                item.put("desc", description);

                JSONArray id = temp.getJSONArray("id");

                // Only the first cvmSessionId entry is copied; if none exists, the parts object
                // has no cvmSessionId key.
                for (int id_index = 0; id_index < id.length(); id_index++) {
                    if (id.getJSONObject(id_index).getString("schemeName").equals("cvmSessionId")) {
                        item.put("cvmSessionId",
                                id.getJSONObject(id_index).getString("value"));
                        break;
                    }
                }

                // add success and failure sms from customer interaction
                JSONArray customerInteraction = temp.getJSONObject(activity.partsKey).getJSONArray("customerInteraction");

                // Each customerInteraction entry of type successMessage or failureMessage is
                // appended to the item's own id array as successSms or failureSms; any other type
                // leaves the object empty, and the length check skips it. Because id is the array
                // held inside temp, these additions also appear when temp's id array is read again
                // below.
                for (int j2 = 0; j2 < customerInteraction.length(); j2++) {
                    JSONObject object = new JSONObject();

                    if (customerInteraction.getJSONObject(j2).getString("type").equals("successMessage")) {
                        object.put("schemeName", "successSms");
                        object.put("value", customerInteraction.getJSONObject(j2).getString("value"));

                    }
                    if (customerInteraction.getJSONObject(j2).getString("type").equals("failureMessage")) {
                        object.put("schemeName", "failureSms");
                        object.put("value", customerInteraction.getJSONObject(j2).getString("value"));

                    }

                    if (object.length() > 0) id.put(object);
                }

                //add external_reference id
                item.put("id", id);
                JSONArray specification_id_array = new JSONArray();
                JSONArray externalReference = temp.getJSONObject(activity.partsKey).getJSONArray("externalReference");
                // Every externalReference entry becomes an ocsOperation entry, in the original
                // order.
                for (int j3 = 0; j3 < externalReference.length(); j3++) {
                    JSONObject object = new JSONObject();
                    object.put("schemeName", "ocsOperation");
                    object.put("value", externalReference.getJSONObject(j3).getString("value"));
                    specification_id_array.put(object);
                }
                item.put("specification_id", specification_id_array);

                //recoveryTypeBundle fetching
                JSONArray characteristicsValue = temp.getJSONObject("specification").getJSONArray("characteristicsValue");
                // There is no break here, so if several entries are named recoveryTypeBundle, the
                // last one's value is stored.
                for (int j4 = 0; j4 < characteristicsValue.length(); j4++) {
                    if (characteristicsValue.getJSONObject(j4).getString("characteristicName").equals("recoveryTypeBundle")) {
                        item.put("recoveryTypeBundle", characteristicsValue.getJSONObject(j4).getString("value"));
                    }
                }


                // pass it to list adapter
                J4UBundleModel model = new J4UBundleModel(description, amount);
                model.setParts(item);
                JSONArray id_front = new JSONArray();

                // id_front holds at most one entry, the first cvmSessionId; the SMS entries
                // appended above have other scheme names and are never picked.
                for (int index = 0; index < temp.getJSONArray("id").length(); index++) {
                    temp.toString();
                    if (temp.getJSONArray("id").getJSONObject(index).getString("schemeName").equals("cvmSessionId")) {
                        id_front.put(temp.getJSONArray("id").getJSONObject(index));
                        break;
                    }
                }

                model.setId(id_front);


                activity.bundles.add(model);

            }
            // The status view appears only when the list is empty after parsing, e.g. for an empty
            // array or a failing first item; bundles added by earlier calls keep it hidden.
            if (activity.bundles.size() == 0) activity.findViewById(R.id.status).setVisibility(View.VISIBLE);
            activity.selmeTor.notifyDataSetChanged();

        } catch (JSONException e) {
            if (activity.bundles.size() == 0) activity.findViewById(R.id.status).setVisibility(View.VISIBLE);
            activity.selmeTor.notifyDataSetChanged();
        }
    }
}
