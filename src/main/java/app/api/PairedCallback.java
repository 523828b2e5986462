/*
 * Holds two untyped fields whose roles depend on the method called. They are an API and a
 * ResponseCallback for the relay methods, a CampaignFilter and a TriggerContext for test, and an
 * ImpressionStore and an ImpressionRecord for apply. The relay turns errors into messages through
 * the API's application context and passes a String success through. The generic constructor
 * assigns target and source as given, while the API constructor puts the API in source and the
 * callback in target.
 */
package app.api;

import com.google.protobuf.GeneratedMessageLite;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import callback.ResponseCallback;
import app.rbt.RbtUtils;
import app.util.function.ResultCallback;
import app.util.function.ThrowingPredicate;
import messaging.CacheUpdateAction;
import messaging.CampaignFilter;
import messaging.CampaignRecord;
import messaging.FilterDefaults;
import messaging.ImpressionStore;
import model.TriggerContext;
import proto.ImpressionList;
import proto.ImpressionRecord;

public class PairedCallback implements ResponseCallback, ResultCallback, ThrowingPredicate{
    public final Object target;
    public final Object source;

    public PairedCallback(Object target, Object source){
        this.target = target;
        this.source = source;
    }

    public PairedCallback(RbtContentApi api, ResponseCallback callback){
        this.source = api;
        this.target = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String msg = RbtUtils.getErrorMessage(((RbtContentApi)source).appContext, errorResponse);
        ((ResponseCallback)target).failure(msg);
    }

    @Override
    public void success(Object value) {
        String successMsg = (String) value;
        ((ResponseCallback)target).success(successMsg);
    }

    @Override
    public boolean test(Object t) {
        CampaignFilter filter = (CampaignFilter)target;
        TriggerContext context = (TriggerContext)source;
        CampaignRecord record = (CampaignRecord)t;
        FilterDefaults defaults = CampaignFilter.DEFAULTS;
        return !filter.matches(record, context);
    }

    @Override
    public Object apply(Object request1) {
        ImpressionStore presenter = (ImpressionStore)target;
        ImpressionRecord response2 = (ImpressionRecord)source;
        ImpressionList stored = (ImpressionList)request1;
        ImpressionList empty = ImpressionStore.EMPTY;
        // Copies the stored list into a builder, appends the record, and returns the storage write
        // of the new list. The CacheUpdateAction runs once that write completes, with the same
        // updated list.
        GeneratedMessageLite.Builder request = ImpressionList.newBuilder(stored); // request builder
        request.copyOnWrite();
        ImpressionList.addImpression((ImpressionList)request.instance, response2);
        ImpressionList updated = (ImpressionList)request.build();
        return presenter.storage.write(updated).doOnComplete(new CacheUpdateAction(presenter, updated));
    }
}
