/*
 * Adapts the ApiAdapter interface onto a wrapped client object. enqueue prepares the incoming
 * call, wraps it, and posts it as message code 4 to the manager's handler, stamped with the
 * manager counter's current value. It then returns that same call object to the caller. getLooper
 * hands back the client's f field.
 */
package app.api.internal;

import android.os.Looper;
import android.os.Message;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import app.api.result.ApiResult;

public final class ApiClientAdapter extends ApiAdapter {
    @NotOnlyInitialized
    public final com.google.android.gms.common.api.b_2 client;

    public ApiClientAdapter(com.google.android.gms.common.api.b_2 googleApiClient) {
        this.client = googleApiClient;
    }

    // ApiAdapter implementation
    @Override
    public final <A extends com.google.android.gms.common.api.a_2.b_2, T extends com.google.android.gms.common.api.internal.a_2<? extends ApiResult, A>> T enqueue(T call) {
        com.google.android.gms.common.api.b_2 apiClient = this.client;
        Objects.requireNonNull(apiClient);
        // Runs h on the call synchronously on the caller's thread, before the call is wrapped and
        // posted.
        call.h();
        ReportUtils manager = apiClient.j;
        Objects.requireNonNull(manager);
        WrappedTaskCall wrappedCall = new WrappedTaskCall(1, call);
        AtomicInteger counter = manager.counter;
        // The counter is read once here, so the message carries a snapshot of its value, not a
        // live reference.
        CallMessage callMessage = new CallMessage(wrappedCall, counter.get(), apiClient);
        Message message = manager.handler.obtainMessage(4, callMessage);
        manager.handler.sendMessage(message);
        return call;
    }

    @Override
    public final Looper getLooper() {
        return this.client.f;
    }
}
