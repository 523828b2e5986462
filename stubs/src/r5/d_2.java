// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the OkHttp client that the app gives for its requests (used by r5.b_2 when set).
package r5;

import okhttp3.OkHttpClient;

public class d_2 {

    public static OkHttpClient a;
}
