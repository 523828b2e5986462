/*
 * Finishes a name-tune creation request. On success the response is taken as a String, an
 * analytics event is sent with the name, type and source captured at construction, and the string
 * goes to the app callback. On error no event is sent; the caller gets a message built by
 * RbtUtils.
 */
package app.api;

import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import callback.ResponseCallback;

public class CreateNameTuneCallback implements ResponseCallback {



    public final RbtContentApi owner;
    public final String name;
    public final String type;
    public final String source;
    public final callback.ResponseCallback callback;

    public CreateNameTuneCallback(RbtContentApi owner,
                                  String name,
                                  String type,
                                  String source,
                                  callback.ResponseCallback callback)
    {
        this.owner = owner;
        this.name = name;
        this.type = type;
        this.source = source;
        this.callback = callback;
    }


    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        String nameTune = (String) response;
        // The event uses only the values from the constructor, not the string that came back, and
        // it is sent before the caller is notified.
        AnalyticsCloud.getInstance().sendCreateNameTuneEvent(name, type, source);


        callback.success(nameTune);

    }
}
