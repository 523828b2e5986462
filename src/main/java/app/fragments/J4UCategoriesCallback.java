/*
 * Receives the J4U category list for J4UCategoryFragment and hides the progress view on both
 * success and error. On success it appends one J4UBundleCategoryModel per array element to the
 * fragment's shared categories list, then notifies the fragment's adapter. Errors with a nonzero
 * code are passed to ErrorResponses.log.
 */
package app.fragments;

import android.view.View;

import androidx.activity.ErrorResponses;
import androidx.annotation.NonNull;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class J4UCategoriesCallback implements  listeners.ArrayResponseListener{
    public final J4UCategoryFragment fragment;
    public final View rootView;

    public J4UCategoriesCallback(J4UCategoryFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onError(@NonNull ANError anError) {
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        anError.getMessage();

        anError.getErrorCode();
        Objects.toString(anError.getResponse());

        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() != 401 ){
                anError.getErrorCode();
            }
            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();

        }
    }

    @Override
    public void onSuccess(@NonNull JSONArray response) {
        rootView.findViewById(R.id.progress).setVisibility(View.GONE);
        response.toString();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject o = response.getJSONObject(i);
                JSONObject catObject = o.getJSONObject("category");
                JSONObject lobject = catObject.getJSONObject("language");
                String id = o.getString("id");
                // The stored language preference, default sw, is uppercased to pick the title key,
                // so sw reads language.SW; a missing key throws and ends the loop.
                String language = AppUtils.getPreference(fragment.getActivity(),"language","sw");
                String title = lobject.getString(language.toUpperCase());
                String iPoint = o.getString("iPoint");
                String icon = o.getString("icon");
                String systemId = o.getString("systemId");
                String iChannels = o.getString("iChannel");
                JSONArray array = o.getJSONArray("payment");
                ArrayList<PaymentModel> list = new ArrayList<>();
                for (int ii = 0; ii < array.length(); ii++) {
                    JSONObject pobject = array.getJSONObject(ii);
                    String name = pobject.getString("name");
                    // Every payment entry gets a cost of 0; only its name is taken from the
                    // response.
                    int cost = 0;
                    list.add(new PaymentModel(name, cost));
                }

                // Appends rather than replaces, so new items add to whatever the fragment's list
                // already holds.
                fragment.categories.add(new J4UBundleCategoryModel(id, title, iPoint, iChannels, icon, list,systemId));
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
