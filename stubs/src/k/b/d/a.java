// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: a failed request (ANError) with its body (a), code (b), detail (c) and response (d).
package k.b.d;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public class a extends ANError {

    public final String a;
    public final int b;
    public final String c;
    public final Response d;

    public a(ANError error) {
        super(error.getErrorCode(), error.getErrorBody(), error.getErrorDetail(), error.getResponse(), error.getCause());
        this.a = error.getErrorBody();
        this.b = error.getErrorCode();
        this.c = error.getErrorDetail();
        this.d = error.getResponse();
    }
}
