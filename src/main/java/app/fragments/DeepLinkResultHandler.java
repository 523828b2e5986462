/*
 * Handles the result of a dynamic-link lookup for the home fragment by pulling the link URI out of
 * the pending data and acting on up to three query parameters. An invitedby value is posted as
 * referenceId to the referAndWin download endpoint. An ambassador value is posted as msisdn to the
 * claim-ambassador endpoint. A page value is handed to AppUtils.openShortcut. The checks are
 * independent, so one link can trigger all three actions, and both network calls send the user's
 * token as Authorization at low priority.
 */
package app.fragments;

import android.net.Uri;

import com.androidnetworking.common.Priority;
import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.measurement.internal.e0_2;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import requests.ApiRequest;
import results.ResultCallback;

import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public  class DeepLinkResultHandler implements ResultCallback {
    public final HomeFragment fragment;

    public DeepLinkResultHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        PendingDynamicLinkData response = (PendingDynamicLinkData) data;
        // Stays null when the data or its link is null, which makes every check below skip.
        Uri dlink = null;
        if (response != null) {
            if (response.getLink() != null) {
                dlink = response.getLink();
            }
        }
        // getBooleanQueryParameter treats a value of false or 0 as false, so a parameter present
        // with one of those values is skipped rather than read.
        if (dlink != null && dlink.getBooleanQueryParameter("invitedby", false)) {
            String amabassador = dlink.getQueryParameter("invitedby");
            // Report the download to the referral that invited this user
            try {
                JSONObject body = new JSONObject();
                body.put("referenceId", amabassador);
                String url = Constant.getBaseUrl() + "referAndWin/add-download";
                ApiRequest.PostRequestBuilder requestBuilder = new ApiRequest.PostRequestBuilder<>(url);
                requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(fragment.getContext()));
                requestBuilder.addHeaders("Content-Type", "application/json");
                requestBuilder.addJsonBody(body);
                requestBuilder.priority = Priority.LOW;
                new ApiRequest<>(requestBuilder).getAsJSONObject(new h5_2(fragment));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (dlink != null && dlink.getBooleanQueryParameter("ambassador", false)) {
            String amabassador = dlink.getQueryParameter("ambassador");
            // Claim the ambassador that shared the link
            try {
                JSONObject body = new JSONObject();
                body.put("msisdn", amabassador);
                String url = Constant.getBaseUrl() + "ambassadors/claim-ambassador";
                ApiRequest.PostRequestBuilder requestBuilder = new ApiRequest.PostRequestBuilder<>(url);
                requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(fragment.getContext()));
                requestBuilder.addHeaders("Content-Type", "application/json");
                requestBuilder.addJsonBody(body);
                requestBuilder.priority = Priority.LOW;
                new ApiRequest<>(requestBuilder).getAsJSONObject(new e0_2(fragment));
            } catch (Exception e) {
                e.getMessage();
            }

        }
        if (dlink != null && dlink.getBooleanQueryParameter("page", false)) {
            String amabassador = dlink.getQueryParameter("page");
            AppUtils.openShortcut(fragment.getContext(), amabassador);

        }
    }
}
