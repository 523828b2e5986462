// Stand-in for Firebase (not served): the app's Firebase ids, read from its string resources.
package com.google.firebase;

import android.content.Context;

public final class FirebaseOptions {
    private final String applicationId;
    private final String gcmSenderId;

    public FirebaseOptions(String applicationId, String gcmSenderId) {
        this.applicationId = applicationId;
        this.gcmSenderId = gcmSenderId;
    }

    /** The ids under google_app_id and gcm_defaultSenderId, or null where the app has none. */
    public static FirebaseOptions fromResource(Context context) {
        return new FirebaseOptions(string(context, "google_app_id"), string(context, "gcm_defaultSenderId"));
    }

    private static String string(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
