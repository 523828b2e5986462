// Stand-in for Firebase In-App Messaging's fetch dependencies (not served): what a campaign fetch
// reads its ids, client, app and time from.
package campaigns;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.function.Supplier;

public class FetchDependencies {

    /** The current time in epoch milliseconds. */
    public interface Clock {
        long now();
    }

    public final AppContextHolder contextHolder;
    public final Supplier<ApiClient> apiClientProvider;
    public final FirebaseApp firebaseApp;
    public final Context context;
    public final Clock clock;

    public FetchDependencies(AppContextHolder contextHolder, Supplier<ApiClient> apiClientProvider,
                             FirebaseApp firebaseApp, Context context, Clock clock) {
        this.contextHolder = contextHolder;
        this.apiClientProvider = apiClientProvider;
        this.firebaseApp = firebaseApp;
        this.context = context;
        this.clock = clock;
    }
}
