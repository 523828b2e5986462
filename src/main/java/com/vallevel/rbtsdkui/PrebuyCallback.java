/*
 * Continues RbtSdkClient.openPrebuy after the max-MSISDN-length load. Failure reports code 903
 * with the message to the caller's listener. Success loads one contest banner image when banners
 * are configured, then always starts the user-setting load and hands itself to
 * ContentStatusCallback for the next step.
 */
package com.vallevel.rbtsdkui;

import app.api.PreferenceStore;
import callback.ResponseCallback;
import app.rbt.ContentStatusCallback;
import app.rbt.SdkState;
import app.rbt.SecondaryContestBannerTarget;

import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;

public class PrebuyCallback implements ResponseCallback {
    public final String contentId;
    public final IContentStatusListener listener;

    public PrebuyCallback(String s, IContentStatusListener contentStatusListener) {
        this.contentId = s;
        this.listener = contentStatusListener;
    }

    @Override
    public void failure(String s) {
        // 903 is the code reported for a failed max-MSISDN-length load; the message is passed
        // through unchanged.
        this.listener.onFailed(903, s);
    }

    @Override
    public void success(Object obj) {
        SdkState sdkStateInstance = SdkState.getInstance();
        // Banner loading is skipped when the path list is null or empty.
        if (AppConfigDataManipulator.getContestBannersPath() != null && AppConfigDataManipulator.getContestBannersPath().size() > 0) {
            PreferenceStore preferenceStore = sdkStateInstance.prefs;
            SharedPreferences preferences = preferenceStore.getPreferences();
            int index = 0;
            int lastIndex;
            if (preferences != null) {
                // The stored index defaults to 0 when the key is missing or the preferences are
                // null.
                lastIndex = preferenceStore.getPreferences().getInt("contest_banner_last_index", 0);
            } else {
                lastIndex = 0;
            }
            // Falls back to the first banner when the stored index is out of range
            if (AppConfigDataManipulator.getContestBannersPath().size() > lastIndex) {
                // With 3 banners, a stored 2 is used, while a stored 3 or 5 leaves the index at 0.
                index = lastIndex;
            }
            RequestBuilder requestBuilder = Glide.with(SdkState.appContext).asBitmap()
                    .load(AppConfigDataManipulator.getContestBannersPath().get(index));
            // The target receives the SdkState and the chosen index along with the bitmap.
            requestBuilder.into(new SecondaryContestBannerTarget(sdkStateInstance, index));
        }
        // Runs whether or not a banner was loaded.
        SdkState.getInstance().getServiceManager().initializeUserSetting2(new ContentStatusCallback(this));
    }
}
