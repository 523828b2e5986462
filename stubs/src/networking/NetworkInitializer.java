// Stand-in for Fast Android Networking (not served), under the name this code reaches it by: its
// initialisation, which gives the shared OkHttp client a response cache in the app's cache folder.
package networking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;

import okhttp3.Cache;

public final class NetworkInitializer {

    private NetworkInitializer() {
    }

    public static void initialize(Context context) {
        ANRequest.okHttpClient = ANRequest.okHttpClient.newBuilder()
                .cache(new Cache(new File(context.getCacheDir(), "network"), 10 * 1024 * 1024))
                .build();
    }
}
