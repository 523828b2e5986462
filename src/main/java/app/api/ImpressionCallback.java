/*
 * Serves as a pair of maps, as a relay from an API call to a ResponseCallback, or as the listener
 * that logs an in-app message impression. Which role applies depends on the constructor that
 * filled the fields. As a relay, it reports errors as messages built with the API's application
 * context and passes a List result on unchanged. As the impression listener, it builds an
 * impression-type CampaignAnalytics event from the message and the URL result, then sends its
 * bytes through the logger's DefaultTransport.
 */
package app.api;

import com.google.firebase.inappmessaging.CampaignAnalytics;
import com.google.firebase.inappmessaging.EventType;
import com.google.protobuf.GeneratedMessageLite;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResponseCallback;
import app.rbt.RbtUtils;
import delivery.DefaultTransport;
import events.Event;
import events.EventTransport;
import logging.TransportHolder;
import messaging.AnalyticsLogger;
import model.InAppMessage;
import tasks.ResultCallback;

/**
 * Three constructors fill first and second with different types. The map pair only serves pick,
 * api/callback only the ResponseCallback methods, and logger/message only onSuccess.
 */
public class ImpressionCallback implements ResponseCallback, ResultCallback{
    public final Object first;
    public final Object second;

    public ImpressionCallback() {
        first = new HashMap<>();
        second = new HashMap<>();
    }

    public ImpressionCallback(RbtContentApi mRbtApiManager, ResponseCallback responseCallback) {
        second = mRbtApiManager;
        first = responseCallback;
    }

    public ImpressionCallback(AnalyticsLogger ta, InAppMessage msg) {
        first = ta;
        second = msg;
    }

    /**
     * Returns the second map when toCache is true and the first otherwise. It is usable only on
     * the no-arg instance, where both fields are new HashMaps.
     */
    public Map pick(boolean toCache) {
        return (Map)(toCache ? second : first);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String msg = RbtUtils.getErrorMessage(((RbtContentApi)second).appContext, errorResponse);
        ((ResponseCallback)first).failure(msg);
    }

    @Override
    public void success(Object value) {
        List songs = (List) value;
        ((ResponseCallback)first).success(songs);
    }

    @Override
    public void onSuccess(Object response) {
        AnalyticsLogger analytics = (AnalyticsLogger)first;
        InAppMessage msg = (InAppMessage)second;
        String url = (String) response;
        AnalyticsLogger.Sink sink = analytics.sink;
        EventType scionEventType = EventType.IMPRESSION_EVENT_TYPE;
        GeneratedMessageLite.Builder builder = analytics.newEventBuilder(msg, url);
        // copyOnWrite must run before the event type is written into builder.instance, so the
        // change lands on the builder's own copy.
        builder.copyOnWrite();
        CampaignAnalytics.setEventType((CampaignAnalytics) builder.instance, scionEventType);
        byte[] bytes = ((CampaignAnalytics) builder.build()).toByteArray();
        EventTransport transport = ((TransportHolder) sink).transport;
        Event event = Event.fromBytes(bytes);
        ((DefaultTransport) transport).send(event);
    }
}
