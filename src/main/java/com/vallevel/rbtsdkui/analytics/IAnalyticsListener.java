package com.vallevel.rbtsdkui.analytics;

import android.os.Bundle;

/** The host app's analytics: each event of the store, by name, with its parameters. */
public interface IAnalyticsListener {

    void onEvent(String eventName, Bundle params);
}
