// Stand-in for Play services' SMS User Consent API (not served; no Play services on this device, so
// listening can't start and the task fails as unavailable): only the members this app calls.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class SmsRetrieverClient {

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsUserConsent(String senderAddress) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
