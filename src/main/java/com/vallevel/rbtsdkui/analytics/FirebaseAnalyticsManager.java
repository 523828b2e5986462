/*
 * Lazily builds one shared instance on the first getInstance call and returns that same instance
 * afterwards; the private constructor leaves getInstance as the only way to get it.
 */
package com.vallevel.rbtsdkui.analytics;

import androidx.activity.k_2;

public class FirebaseAnalyticsManager {

    private static FirebaseAnalyticsManager mInstance;

    private FirebaseAnalyticsManager() {

        k_2.E();
    }

    public static FirebaseAnalyticsManager getInstance() {


        if (mInstance == null) {
            mInstance = new FirebaseAnalyticsManager();
        }

        return mInstance;
    }
}
