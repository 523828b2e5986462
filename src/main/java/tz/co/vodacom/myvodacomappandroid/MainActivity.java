/*
 * On creation, shows activity_main and builds an OkHttp client with a disk cache under the app's
 * cache directory, then assigns it to r5.d_2.a. It then configures an n5.b_2 request and hands it
 * on through r5.b_2.b(). The request uses a URL template with a {userId} placeholder, low
 * priority, a PARSED response type and Object as its target class. Its listener only turns the
 * response or the ANError into a string and discards it.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.vodacom.tz.R;

import java.io.File;
import java.util.Objects;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().build();
        Context context = getApplicationContext();

        // Give the client a 10 MB disk cache when it has none
        if (okHttpClient != null && okHttpClient.cache() == null) {
            // 10 * 1024 * 1024 is 10,485,760 bytes, kept in the "cache_an" folder inside
            // getCacheDir().
            okHttpClient = okHttpClient.newBuilder()
                    .cache(new Cache(new File(context.getApplicationContext().getCacheDir(), "cache_an"), 10 * 1024 * 1024))
                    .build();
        }

        // Initializing the Library
        r5.d_2.a = okHttpClient;
        r5.b_2.b();
        r5.a_2.a();

        // Next the builder receives the key "userId" with value "1", the same name as the
        // placeholder in this template.
        n5.b_2.e_2 builder = new n5.b_2.e_2<>("https://api.example/getAnUserDetail/{userId}");
        builder.f.put("userId", "1");
        builder.c = this;
        builder.priority = Priority.LOW;
        n5.b_2 request = new n5.b_2<>(builder);
        ParsedRequestListener listener = new ParsedRequestListener<Object>() {
            @Override
            public void onResponse(Object response) {
                // The string result is discarded, so neither callback changes any state.
                Objects.toString(response);
            }

            @Override
            public void onError(ANError error) {
                Objects.toString(error);
            }
        };
        request.w = Object.class;
        request.f = ResponseType.PARSED;
        request.u = listener;
        r5.b_2.b().a(request);
    }
}
