package app.fragments;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

/**
 * Hands a home screen request's JSON object answer to the fragment under the data type it was
 * asked for. Errors with code 0 are dropped; others are reported.
 */
public class PathApiCallback implements JSONObjectRequestListener {

    public final HomeFragment fragment;

    public final String dataType;

    public PathApiCallback(HomeFragment fragment, String dataType) {
        this.fragment = fragment;
        this.dataType = dataType;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.handleResponse(response, dataType);
    }

    @Override
    public void onError(ANError anError) {
        if (anError.getErrorCode() != 0) {
            androidx.activity.ErrorResponses.log(anError);
        }
    }
}
