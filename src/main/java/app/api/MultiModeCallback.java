/*
 * Adapts one object to several callback roles, with the mode fixed at construction deciding each
 * branch. As a response callback it either turns an error into a message and passes a charts
 * result to a string-based callback, or forwards errors and a stored shuffle response to the
 * callback held by a CallbackRelay. As a function, mode 2 turns an installation result plus stored
 * impressions into a blocking gRPC campaign fetch and keeps the returned expiry in range. Other
 * modes assemble an RxJava chain that filters a combined snapshot, falls back to the current one,
 * and maps it into Completable work.
 */
package app.api;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.protobuf.GeneratedMessageLite;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.rbt.RbtUtils;
import app.util.function.ResultCallback;

import campaigns.ApiClient;
import campaigns.AppContextHolder;
import campaigns.CampaignFetcher;
import campaigns.FetchDependencies;
import campaigns.InstallationResult;
import channel.ChannelRequest;
import relay.CallbackRelay;
import common.ProviderAction;
import device.DeviceInfo;
import grpc.CampaignFetchRequest;
import grpc.ClientIdentity;
import grpc.FetchResponse;
import grpc.ServiceMethods;
import http.ResponseCallback;
import mappers.StreamMapper;
import proto.ImpressionList;
import proto.ImpressionRecord;
import protostream.ProtoMarshallers;
import scheduling.ReactiveStream;
import scheduling.SchedulerProvider;
import scheduling.StreamEntry;
import security.ProviderUpdater;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.Deadline;
import io.grpc.MethodDescriptor;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableSwitchIfEmpty;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * mode picks the role: in failure and success, 0 means source is an RbtContentApi and target a
 * callback.ResponseCallback, and any other value means source is a CallbackRelay; in apply, 2 runs the
 * campaign fetch and any other value builds the stream chain. a mismatched pairing fails with
 * ClassCastException.
 */
public class MultiModeCallback implements ResponseCallback, ResultCallback {
    /**
     * Read on every call: failure and success test only for 0 and apply tests only for 2, so a
     * value such as 1 takes the default branch in all three methods.
     */
    public final int mode;
    /**
     * Held as Object and cast inside each branch, so the concrete types of source and target are
     * set only by the mode the caller picked.
     */
    public final Object source;
    public final Object target;

    /**
     * Stores the arguments in declared order, source then target, unlike the four-argument
     * overload below.
     */
    public MultiModeCallback(Object source, Object target, int mode) {
        this.mode = mode;
        this.source = source;
        this.target = target;
    }

    @Override
    public void failure(ErrorResponse response) {
        switch (mode) {
            case 0 -> {
                // The outer api object is used only for its app context, which the message lookup
                // needs.
                RbtContentApi outer = (RbtContentApi) source;

                // The error is converted here because the target callback receives a String rather
                // than the raw ErrorResponse.
                String errorMessage = RbtUtils.getErrorMessage(outer.appContext, response);
                ((callback.ResponseCallback) target).failure(errorMessage);
            }
            // Any non-zero mode passes the unchanged ErrorResponse to the relay's callback; target
            // is not used on this path.
            default -> ((ResponseCallback) ((CallbackRelay) source).callback).failure(response);
        }
    }

    @Override
    public void success(Object result) {
        switch (mode) {
            case 0 -> {
                // The cast throws ClassCastException if the result is anything other than a charts
                // DTO.
                DynamicChartsDTO dto = (DynamicChartsDTO) result;
                ((callback.ResponseCallback) target).success(dto);
            }
            default -> {
                // the result itself is not forwarded, the stored response is
                String message = (String) result;
                ((ResponseCallback) ((CallbackRelay) source).callback).success((UpdateUserDefinedShuffleResponseDTO) target);
            }
        }
    }

    // the first two arguments are taken in swapped order; the marker only separates this overload
    public MultiModeCallback(Object target, Object source, int mode, androidx.compose.foundation.layout.b_2 marker) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }


    @Override
    public Object apply(Object input) {
        switch (mode) {
            case 2 -> {
                // In the fetch branch target supplies the dependency bundle, source the
                // impressions to report, and input the installation id and token.
                CampaignFetcher firebaseInAppMessagingDisplay = (CampaignFetcher) target;
                ImpressionList taskCompletionSource = (ImpressionList) source;
                InstallationResult installationResponse = (InstallationResult) input;
                FetchDependencies universalComponent = firebaseInAppMessagingDisplay.dependencies;

                AppContextHolder firebaseInstallationsApi = universalComponent.contextHolder;
                // Throws NullPointerException when no context holder is set, before any provider
                // update or network work.
                Objects.requireNonNull(firebaseInstallationsApi);
                try {
                    // The provider update runs with the app context first; the two Play services
                    // exceptions are only printed, so the fetch still goes ahead.
                    ProviderUpdater.update(firebaseInstallationsApi.context);
                } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                ApiClient apiClient = universalComponent.apiClientProvider.get();
                // Each setter is preceded by copyOnWrite so the builder changes its own copy of
                // the message rather than an instance shared with an earlier build.
                GeneratedMessageLite.Builder requestDetails = CampaignFetchRequest.newBuilder();
                com.google.firebase.FirebaseApp firebaseApp = universalComponent.firebaseApp;
                // The GCM sender id from the app options is what goes into the field set by
                // setAppName.
                String appName = firebaseApp.getOptions().getGcmSenderId();
                requestDetails.copyOnWrite();
                CampaignFetchRequest.setAppName((CampaignFetchRequest) requestDetails.instance, appName);
                // All impressions from source are added in one call; an empty list adds none and
                // the request is still sent.
                List<ImpressionRecord> campaignImpressionList = taskCompletionSource.getImpressions();
                requestDetails.copyOnWrite();
                CampaignFetchRequest.addImpressions((CampaignFetchRequest) requestDetails.instance, campaignImpressionList);

                // Device fields are the SDK level as a decimal string, the default locale in its
                // toString form (for example en_US) and the default time zone id (for example
                // Europe/Berlin).
                GeneratedMessageLite.Builder platformVersion = DeviceInfo.newBuilder();
                String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
                platformVersion.copyOnWrite();
                DeviceInfo.setSdkVersion((DeviceInfo) platformVersion.instance, androidVersion);
                String countryCode = Locale.getDefault().toString();
                platformVersion.copyOnWrite();
                DeviceInfo.setLocale((DeviceInfo) platformVersion.instance, countryCode);
                String timeZone = TimeZone.getDefault().getID();
                platformVersion.copyOnWrite();
                DeviceInfo.setTimeZone((DeviceInfo) platformVersion.instance, timeZone);

                // A missing package leaves versionName null, and the isEmpty check then skips the
                // app version field, as it does for an empty name.
                String versionName;
                try {
                    versionName = universalComponent.context.getPackageManager().getPackageInfo(universalComponent.context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.getMessage();
                    versionName = null;
                }
                if (!TextUtils.isEmpty(versionName)) {
                    platformVersion.copyOnWrite();
                    DeviceInfo.setAppVersion((DeviceInfo) platformVersion.instance, versionName);
                }
                DeviceInfo build = (DeviceInfo) platformVersion.build();
                requestDetails.copyOnWrite();
                CampaignFetchRequest.setDeviceInfo((CampaignFetchRequest) requestDetails.instance, build);

                // The client identity combines the app options' application id with the
                // installation id and the token value taken from input.
                GeneratedMessageLite.Builder sdkVersion = ClientIdentity.newBuilder();
                com.google.firebase.FirebaseApp firebaseApp1 = universalComponent.firebaseApp;
                String firebaseProjectId = firebaseApp1.getOptions().getApplicationId();
                sdkVersion.copyOnWrite();
                ClientIdentity.setProjectId((ClientIdentity) sdkVersion.instance, firebaseProjectId);
                String firebaseInstallationId = installationResponse.getId();
                sdkVersion.copyOnWrite();
                ClientIdentity.setInstallationId((ClientIdentity) sdkVersion.instance, firebaseInstallationId);
                String firebaseAuthToken = installationResponse.getToken().getValue();
                sdkVersion.copyOnWrite();
                ClientIdentity.setAuthToken((ClientIdentity) sdkVersion.instance, firebaseAuthToken);
                ClientIdentity sdkVersion1 = (ClientIdentity) sdkVersion.build();
                requestDetails.copyOnWrite();
                CampaignFetchRequest.setClientIdentity((CampaignFetchRequest) requestDetails.instance, sdkVersion1);
                CampaignFetchRequest build2 = (CampaignFetchRequest) requestDetails.build();

                // The call uses the stub's channel and options with a fresh 30000 ms deadline, so
                // a fetch slower than 30 seconds fails with a gRPC error instead of blocking
                // indefinitely.
                AbstractStub apiClient2 = apiClient.stub;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                Channel channel = apiClient2.getChannel();
                CallOptions callOptions = apiClient2.getCallOptions();
                Objects.requireNonNull(callOptions);
                Objects.requireNonNull(timeUnit, "units");
                Deadline deadline = Deadline.after(30000L, timeUnit);
                CallOptions callMethodType = callOptions.withDeadline(deadline);
                Objects.requireNonNull(channel, "channel");
                MethodDescriptor descriptor = ServiceMethods.descriptor;
                // Lazy creation with a second check under the class lock builds the descriptor at
                // most once and caches it in a static field, so later calls skip the lock.
                if (descriptor == null) {
                    synchronized (ServiceMethods.class) {
                        descriptor = ServiceMethods.descriptor;
                        if (descriptor == null) {
                            MethodDescriptor.MethodType methodType = MethodDescriptor.MethodType.UNARY;
                            String fullMethodName = MethodDescriptor.generateFullMethodName("google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing",
                                    "FetchEligibleCampaigns");
                            CampaignFetchRequest fetchEligibleCampaignsRequest = CampaignFetchRequest.getDefaultInstance();
                            // Each marshaller takes a default instance as its prototype for
                            // serializing or parsing that message type.
                            ProtoMarshallers.LiteMarshaller reqMarshaller = new ProtoMarshallers.LiteMarshaller<>(fetchEligibleCampaignsRequest);

                            FetchResponse fetchEligibleCampaignsResponse = FetchResponse.getDefaultInstance();
                            ProtoMarshallers.LiteMarshaller respMarshaller = new ProtoMarshallers.LiteMarshaller<>(fetchEligibleCampaignsResponse);
                            descriptor = MethodDescriptor.newBuilder(reqMarshaller, respMarshaller).setType(methodType)
                                    .setFullMethodName(fullMethodName).setSampledToLocalTracing(true).build();
                            ServiceMethods.descriptor = descriptor;
                        }
                    }
                }
                // Blocks the calling thread until the server replies or the deadline passes; gRPC
                // failures leave apply as runtime exceptions.
                FetchResponse fetchEligibleCampaignsResponse = (FetchResponse) ClientCalls.blockingUnaryCall(channel, descriptor, callMethodType, build2);
                long responseExpiryTimeStampSeconds = fetchEligibleCampaignsResponse.getExpirationMillis();
                // This is the lower bound, now plus 60000 ms; clock.now() is read again for the
                // upper bound and for the replacement value. For example, with now at 1,000,000,
                // an expiry of 1,030,000 is below 1,060,000 and becomes 1,000,000 + 86,400,000 =
                // 87,400,000, while 100,000,000 lies under the upper bound of 260,200,000 and is
                // kept.
                long timeStampSeconds = universalComponent.clock.now() + TimeUnit.MINUTES.toMillis(1L);
                // an expiry under one minute or over three days away is replaced by one day from now
                if (responseExpiryTimeStampSeconds < timeStampSeconds
                        || fetchEligibleCampaignsResponse.getExpirationMillis() > universalComponent.clock.now() + TimeUnit.DAYS.toMillis(3L)) {
                    // A built message is immutable, so the response is copied into a builder and
                    // only its expiry is replaced.
                    FetchResponse.Builder eligibleMessagesResponse = fetchEligibleCampaignsResponse.toBuilder();
                    long expiryInSeconds = universalComponent.clock.now() + TimeUnit.DAYS.toMillis(1L);
                    eligibleMessagesResponse.copyOnWrite();
                    FetchResponse.setExpirationMillis((FetchResponse) eligibleMessagesResponse.instance, expiryInSeconds);
                    return (FetchResponse) eligibleMessagesResponse.build();
                }
                return fetchEligibleCampaignsResponse;

            }
            default -> {
                // Other modes treat target as the scheduler provider, source as the channel
                // request and input as the stream. The combine below runs at once, but the filter,
                // fallback, map and flat map run only when the returned Completable is subscribed.
                SchedulerProvider schedulerProvider = (SchedulerProvider) target;
                ChannelRequest channelRequest = (ChannelRequest) source;
                ReactiveStream list = (ReactiveStream) input;

                ReactiveStream data = SchedulerProvider.defaultStream;
                StreamEntry snapshot = list.combine(channelRequest.payload(), schedulerProvider.snapshot());
                // ObservableJust does not accept null, so a null combine result fails here with
                // this message.
                Objects.requireNonNull(snapshot, "The item is null");
                ObservableJust justSnapshot = new ObservableJust<>(snapshot);
                // The combined snapshot goes on only if SnapshotCheck accepts it; if it is
                // filtered out, the switch emits the provider's current snapshot, read by a second
                // snapshot call.
                SnapshotCheck snapshotCheck = new SnapshotCheck(schedulerProvider, channelRequest);
                ObservableFilter checkedSnapshot = new ObservableFilter<>(justSnapshot,
                        snapshotCheck);
                StreamEntry currentSnapshot = schedulerProvider.snapshot();
                ObservableJust justCurrent = new ObservableJust<>(currentSnapshot);
                ObservableSwitchIfEmpty combined = new ObservableSwitchIfEmpty<>(checkedSnapshot,
                        justCurrent);
                // The snapshot that goes on is mapped with the stream and request. ProviderAction,
                // built with mode 4, then turns the mapped value into a Completable, and false
                // means an error ends the chain at once rather than being delayed.
                StreamMapper streamMapper = new StreamMapper(list, channelRequest);
                ObservableMap mapped = new ObservableMap<>(combined,
                        streamMapper);
                ProviderAction providerAction = new ProviderAction(schedulerProvider, 4);
                return new ObservableFlatMapCompletableCompletable<>(mapped, providerAction, false);
            }
        }
    }
}
