/*
 * Holds a view-all request's content type, category and language. After the max-MSISDN-length load
 * started by RbtSdkClient.viewAllContent succeeds, it starts the user-setting load with a
 * ClickDispatchCallback built from this object.
 */
package com.vallevel.rbtsdkui;

import callback.ResponseCallback;
import app.rbt.ClickDispatchCallback;
import app.rbt.SdkState;

import com.vallevel.rbtsdkui.sdkexception.SDKConstants;

public class ViewAllCallback implements ResponseCallback {
    public final SDKConstants.ETYPE type;
    public final String language;
    public final String category;

    public ViewAllCallback(SDKConstants.ETYPE etype, String category, String language) {
        this.type = etype;
        this.category = category;
        this.language = language;
    }

    @Override
    public void failure(String s) {
    }

    @Override
    public void success(Object obj) {
        // The load response is ignored; this object, with its three fields, is passed on to
        // ClickDispatchCallback.
        SdkState.getInstance().getServiceManager().initializeUserSetting2(new ClickDispatchCallback(this));
    }
}
