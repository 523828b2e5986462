/*
 * Declares the getters through which app code reaches application-wide services, grouped by area:
 * application and settings, threading, navigation, accounts, images, notifications, network and
 * storage.
 */
package app.component;

import android.app.Application;

import app.options.InstanceOptions;
import app.services.AccountManager;
import app.services.Database;
import app.services.ImageLoader;
import app.services.LocationProvider;
import app.services.Preferences;
import app.services.SchedulerProvider;
import app.services.SettingsStore;
import rx.core.DisposableSource;

// ------------
// -- Basic components of App --
// ------------

/**
 * Defines application-wide APIs/components.
 */
public interface AppComponent {

    // App
    Application getApplication();
    SettingsStore getSettingsStore();
    Preferences getPreferences();
    InstanceOptions getFileStore();
    app.analytics.AnalyticsTracker getAnalyticsTracker();

    // Threading
    SchedulerProvider getDeviceInfo();
    app.tasks.TaskScheduler getTaskScheduler();

    // Navigation
    LocationProvider getLocationProvider();

    // Accounts
    AccountManager getAccountManager();

    /**
     * Both suppliers have the same DisposableSource<String> type, so the compiler cannot catch a
     * mix-up between them; callers must choose primary or secondary by method name.
     */
    DisposableSource<String> getPrimaryStringSupplier();
    DisposableSource<String> getSecondaryStringSupplier();
    // Image
    ImageLoader getImageLoader();
    // Notifications
    app.services.NotificationHelper getNotificationHelper();

    // Network
    io.grpc.c_2 getGrpcChannel();
    /**
     * Network access is offered at two levels: the gRPC channel above and this ChannelRequest
     * client.
     */
    app.network.ChannelRequest getNetworkClient();

    // Storage
    Database getDatabase();
}
