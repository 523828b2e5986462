// Stand-in for Google Play services' SMS Retriever (not served): no Play services on this device, so listening fails as unavailable and no SMS_RETRIEVED broadcast comes.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    /** CommonStatusCodes.API_NOT_CONNECTED */
    private static final int API_NOT_CONNECTED = 17;

    public Task<Void> startSmsRetriever() {
        return Tasks.forException(new ApiException(new Status(API_NOT_CONNECTED, "SMS Retriever API unavailable")));
    }

    /** The user-consent form, which the OTP page starts: unavailable in the same way. */
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return Tasks.forException(new ApiException(new Status(API_NOT_CONNECTED, "SMS User Consent API unavailable")));
    }
}
