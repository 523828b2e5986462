/*
 * Bridges a promo API call back to HomeFragment by passing a successful JSON response to
 * handleResponse together with the tag given at construction, which lets one fragment method tell
 * requests apart.
 */
package app.fragments;

import androidx.activity.ErrorResponses;
import androidx.annotation.NonNull;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;

public class PromoApiCallback implements JsonObjectCallback {
    public final HomeFragment fragment;
    public final String tag;

    public PromoApiCallback(HomeFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onError(@NonNull ANError anError) {
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());
        if (anError.getErrorCode() != 0) {

            // A 401 or 501 status logs the user out to the splash screen, and the error is still
            // passed to ErrorResponses.log afterwards.
            if( anError.getErrorCode() == 401 || anError.getErrorCode() == 501){
                AppUtils.logoutToSplash(fragment.getContext());
            }


                ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();

        }


    }

    @Override
    public void onResponse(@NonNull JSONObject response) {
        response.toString();

        fragment.handleResponse(response, tag);


    }
}
