/*
 * Relays a content-plan API result. An error becomes a message built with the API's application
 * context and goes to the callback's failure. A List result goes to its success.
 */
package app.api;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import collections.KeyedStore;
import app.rbt.RbtUtils;
import callback.ResponseCallback;

public class ContentPlanCallback implements ResponseCallback {
    public final Object reference;
    public final Object holder;
    
    /**
     * onError and success cast the fields to RbtContentApi and AppBaselineContentPlanCallback, so
     * they work only on instances built with the two-argument constructor.
     */
    public ContentPlanCallback() {
        reference = new AtomicReference<>();
        holder = new KeyedStore<>();
    }

    public ContentPlanCallback(RbtContentApi api, AppBaselineContentPlanCallback callback) {
        this.holder = api;
        this.reference = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String msg = RbtUtils.getErrorMessage(((RbtContentApi)holder).appContext, errorResponse);
        ((AppBaselineContentPlanCallback)reference).failure(msg);
    }

    @Override
    public void success(Object value) {
        List resultSet = (List) value;
        ((AppBaselineContentPlanCallback)reference).success(resultSet);
    }
}
