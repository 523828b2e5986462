package app.rbt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.authflow.RingbackApi;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class SdkBootstrap {

    // Refreshes the service manager's secure-authentication flag, then returns the ringback API state.
    public static boolean isAuthFlowEnabled() {
        // The result is unused; the call runs to refresh RingbackApi.sdkInitialized from the app
        // config.
        SdkState.getInstance().getServiceManager();
        return RingbackApi.isAuthFlowEnabled();
    }

    // Returns the bundled service implementations without a service-loader lookup.
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[] { new AndroidExceptionPreHandler() }).iterator();
        } catch (Throwable e) {
            // Construction failures surface as ServiceConfigurationError, the same type
            // ServiceLoader throws.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
