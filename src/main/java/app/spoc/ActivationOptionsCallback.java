/*
 * Turns an activation-options response into three lists held by a SpocNumberActivation screen:
 * product groups with their package names, devices with two prices, and vas items with a price.
 * The progress dialog is dismissed first, then each section is read in order and its adapter
 * notified. All parsing sits in one try block, so an error skips the later sections. Lists filled
 * before the error keep their entries, but their adapter may not have been notified.
 */
package app.spoc;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;

import app.model3.DevicePrice;
import app.model3.Group;
import app.model3.TreeNode;

import org.json.JSONArray;
import org.json.JSONObject;

import network.JsonObjectCallback;

import tz.co.vodacom.myvodacomappandroid.spoc.SpocNumberActivation;

public class ActivationOptionsCallback implements JsonObjectCallback
{
    public final SpocNumberActivation activation;

    public ActivationOptionsCallback(SpocNumberActivation activity) {
        activation = activity;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        response.toString();
        activation.progressDialog.dismiss();
        try
        {
            JSONArray jsonArray = response.getJSONArray("products");
            // nodes is created anew for each product that has packages, so groups never share one
            // list.
            ArrayList<TreeNode> nodes;
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A product whose packages value is null or absent is still added, but no members
                // are assigned to it here.
                Group group = new Group(jsonObject.getString("name"), null);
                if(!jsonObject.isNull("packages")) {
                    nodes = new ArrayList<>();
                    for (int j = 0; j < jsonObject.getJSONArray("packages").length(); j++) {
                        String name = jsonObject.getJSONArray("packages").getJSONObject(j).getString("name");
                        // Each package's name is used for both TreeNode arguments.
                        nodes.add(new TreeNode(name, name));
                    }
                    group.members = nodes;
                }
                // Groups are appended, so a second response adds to the earlier entries rather
                // than replacing them.
                activation.pl.add(group);
            }
            activation.productAdapter.notifyDataSetChanged();

            jsonArray = response.getJSONArray("devices");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                activation.deviceList.add(new DevicePrice(jsonObject.getString("name"), jsonObject.getString("price_c2c"), jsonObject.getString("price_direct")));
            }
            activation.dt.notifyDataSetChanged();

            jsonArray = response.getJSONArray("vas");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                activation.vasList.add(new TreeNode(jsonObject.getString("name"), jsonObject.getString("price")));
            }
            activation.vasAdapter.notifyDataSetChanged();
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    public void onError(ANError error)
    {
        if (RequestErrors.closeAndGetCode(activation.progressDialog, error) != 0)
        {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
        }
        else
            error.getErrorDetail();
    }
}
