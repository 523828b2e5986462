/*
 * Turns a service-request response into SpocRequestedModel rows on a SpocServiceRequests screen.
 * Each entry supplies its number, item name, English status text, a display-formatted creation
 * time and a list of comment messages. Each comment carries a title, the author's full name, its
 * text and a display-formatted timestamp. Rows are appended to the screen's list, and the adapter
 * is notified whether or not parsing completes. Errors go through the shared close-and-log path.
 */
package app.spoc;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;

import app.ui2.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.models.SpocRequestChatModel;
import tz.co.vodacom.myvodacomappandroid.models.SpocRequestedModel;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServiceRequests;

public class ServiceRequestsCallback implements ArrayResponseListener
{
    public final SpocServiceRequests requests;

    public ServiceRequestsCallback(SpocServiceRequests requests) {
        this.requests = requests;
    }

    @Override
    public void onResponse(JSONArray array)
    {
        array.toString();
        requests.progressDialog.dismiss();
        try
        {
            // A parse failure stops the loop; requests added before it stay in the list, and the
            // adapter is still notified.
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.getJSONObject(i);
                String number = obj.getString("requestNo");
                String name = obj.getString("item");
                // Status stays an empty string when the key is absent or null.
                String status = "";
                if (!obj.isNull("status"))
                    status = obj.getJSONObject("status").getJSONObject("language").getString("EN");
                // Drop the fractional seconds and turn the ISO timestamp into "date time"
                String date = obj.getString("createdDate").split("\\.")[0].replace("T", " ");
                date = AppUtils.formatDateTimeDisplay(date);
                // Each request gets its own chat list, which stays empty when the request has no
                // comments.
                ArrayList<SpocRequestChatModel> chats = new ArrayList<>();
                if (!obj.isNull("comment"))
                {
                    JSONArray arr2 = obj.getJSONArray("comment");
                    for (int j = 0; j < arr2.length(); j++)
                    {
                        JSONObject obj2 = arr2.getJSONObject(j);
                        String title = obj2.getString("title");
                        String subject = obj2.getString("fullName");
                        String message = obj2.getString("comment");
                        // Comment timestamps are trimmed the same way as the creation date.
                        // Everything from the first dot is dropped and each T becomes a space, so
                        // a value shaped yyyy-MM-ddTHH:mm:ss.SSS reaches formatDateTimeDisplay as
                        // yyyy-MM-dd HH:mm:ss.
                        String time = obj2.getString("timestamp").split("\\.")[0].replace("T", " ");
                        time = AppUtils.formatDateTimeDisplay(time);
                        chats.add(new SpocRequestChatModel(title, subject, message, time));
                    }
                }
                // Rows are appended, so each response adds to what the list already holds.
                requests.requests.add(new SpocRequestedModel(name, status, date, number, chats));
            }
            requests.adapter.notifyDataSetChanged();
        }
        catch (Exception ignored)
        {
            requests.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ANError error)
    {
        if (RequestErrors.closeAndGetCode(requests.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
