/*
 * Uses the same two untyped fields for three unrelated jobs, and each method casts them to the
 * types its job expects. drainQueue empties a reference queue into removals from a list. The
 * ResponseCallback methods pass an API result on to a wrapped callback. onSuccess turns a URL
 * result into a click CampaignAnalytics event and sends it through the logger's transport.
 */
package app.api;

import com.google.firebase.inappmessaging.CampaignAnalytics;
import com.google.firebase.inappmessaging.EventType;
import com.google.protobuf.GeneratedMessageLite;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

import cache.HitPathList;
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
 * Field types depend on the constructor: list/queue for drainQueue, api/callback for the
 * ResponseCallback methods, logger/message for onSuccess.
 */
public class ClickTrackingCallback implements ResponseCallback, ResultCallback {
    public final Object first;
    public final Object second;

    public ClickTrackingCallback(RbtContentApi api, ResponseCallback callback) {
        this.second = api;
        this.first = callback;
    }

    /**
     * Polls until the queue returns null and removes each dequeued reference from the list, so one
     * call clears everything queued so far. Only an instance built with the no-arg constructor
     * holds the queue and list this method casts to.
     */
    public void drainQueue() {
        Reference ref;
        do {
            ref = ((ReferenceQueue)second).poll();
            if(ref != null){
                ((HitPathList)first).remove(ref);
            }
        } while (ref != null);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String msg = RbtUtils.getErrorMessage(((RbtContentApi)second).appContext, errorResponse);
        ((ResponseCallback)first).failure(msg);
    }

    @Override
    public void onSuccess(Object response) {
        AnalyticsLogger analytics = (AnalyticsLogger)first;
        InAppMessage msg = (InAppMessage)second;
        String url = (String) response;
        AnalyticsLogger.Sink sink = analytics.sink;
        EventType scionEventType = EventType.CLICK_EVENT_TYPE;
        // The builder is first filled from the message and the URL. copyOnWrite gives the builder
        // its own instance before the event type is written into builder.instance. The built
        // message is then serialized to bytes.
        GeneratedMessageLite.Builder builder = analytics.newEventBuilder(msg, url);
        builder.copyOnWrite();
        CampaignAnalytics.setEventType((CampaignAnalytics) builder.instance, scionEventType);
        byte[] bytes = ((CampaignAnalytics) builder.build()).toByteArray();
        // The sink must be a TransportHolder and its transport a DefaultTransport, or these casts
        // throw ClassCastException before anything is sent.
        EventTransport transport = ((TransportHolder) sink).transport;
        Event event = Event.fromBytes(bytes);
        ((DefaultTransport) transport).send(event);
    }

    @Override
    public void success(Object value) {
        UserDefinedPlaylistDTO userDefinedPlaylistDTO = (UserDefinedPlaylistDTO) value;
        ((ResponseCallback)first).success(userDefinedPlaylistDTO);
    }

    public ClickTrackingCallback() {
        // The list starts with a 16-slot reference array and a count of zero.
        first = new HitPathList<>(new Reference[16], 0);
        second = new ReferenceQueue<>();
    }

    public ClickTrackingCallback(AnalyticsLogger logger, InAppMessage msg) {
        this.first = logger;
        this.second = msg;
    }
}
