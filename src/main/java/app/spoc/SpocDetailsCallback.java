/*
 * Fills a SpocViewBase screen's service list from a details response. Each entry becomes a
 * ServiceItem holding the msisdn, the first product offer's name, the subscriber's title, first
 * and last name joined by spaces, a fixed "--" and the first characteristic value. The adapter is
 * notified after the loop or after a parse error. Failures go through the shared close-and-log
 * path.
 */
package app.spoc;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import app.model3.ServiceItem;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.spoc.SpocViewBase;

public class SpocDetailsCallback implements ArrayResponseListener
{
    public final SpocViewBase view;
    public SpocDetailsCallback(SpocViewBase view)
    {
        this.view = view;
    }

    @Override
    public void onResponse(JSONArray response)
    {
        response.toString();
        view.progressDialog.dismiss();
        try
        {
            // Each entry needs details, parts, roles and specification; a missing key ends parsing
            // and the entries added before it are still shown.
            for (int i = 0; i < response.length(); i++)
            {
                JSONObject jsonObject = response.getJSONObject(i);
                String msisdn = jsonObject.getJSONObject("details").getString("msisdn");
                // Only the first product offer is read here, and only the first characteristic
                // value below. Any other entries in those arrays are ignored.
                String name = jsonObject.getJSONObject("parts").getJSONArray("productOffers").getJSONObject(0).getJSONObject("productOffer").getString("name");
                // For example, title T, first name F and last name L give "T F L". An empty part
                // still keeps its surrounding spaces.
                String claimTo = jsonObject.getJSONObject("roles").getJSONObject("subscriber").getString("title") +
                        " " + jsonObject.getJSONObject("roles").getJSONObject("subscriber").getString("firstName") +
                        " " + jsonObject.getJSONObject("roles").getJSONObject("subscriber").getString("lastName");
                String value = jsonObject.getJSONObject("specification").getJSONArray("characteristicValue").getJSONObject(0).getString("value");
                // Items are appended, so each response adds to what the list already holds.
                view.items.add(new ServiceItem(msisdn, name, claimTo, "--", value));
            }
            view.adapter.notifyDataSetChanged();
        }
        catch (Exception ignored)
        {
            view.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ANError error)
    {
        if (RequestErrors.closeAndGetCode(view.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
