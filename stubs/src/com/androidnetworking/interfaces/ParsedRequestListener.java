// Stand-in for Fast Android Networking (not served): receives an answer parsed by Gson into T.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
