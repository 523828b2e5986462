/*
 * Extracts the outstanding and past-due amounts from the first response object and passes them to
 * a BalanceListener. The amounts are taken from the customerAccountBalance entries under parts,
 * matched by their type string.
 */
package app.spoc;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.BalanceListener;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.spoc.SpocHome;

public class BalanceCallback implements ArrayResponseListener
{
    public final BalanceListener callback;

    public BalanceCallback(SpocHome home, BalanceListener callback)
    {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONArray response)
    {
        try
        {
            JSONObject jsonObject = response.getJSONObject(0);
            // Both amounts start at 0.0, so a type missing from the array is reported as zero. If
            // a type repeats, the last entry wins.
            Double due = 0.0d, out = 0.0d;
            JSONArray jsonArray = jsonObject.getJSONObject("parts").getJSONArray("customerAccountBalance");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getString("type").equals("outstandingBalance"))
                    out = jsonObject.getDouble("amount");
                else if (jsonObject.getString("type").equals("sumAmountsPastDueDate"))
                    due = jsonObject.getDouble("amount");
            }
            // The listener gets the past-due amount first, then the outstanding one. A JSON error
            // anywhere, including an empty response, skips the call entirely.
            callback.onBalanceUpdate(due, out);
        }
        catch (JSONException ignored)
        {
        }
    }

    @Override
    public void onError(ANError error)
    {

    }
}
