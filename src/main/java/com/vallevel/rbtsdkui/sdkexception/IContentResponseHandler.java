package com.vallevel.rbtsdkui.sdkexception;

/** The content the host app asked the store for, or why there is none (message, code). */
public interface IContentResponseHandler<T> {

    void onResponseSuccess(T response);

    void onResponseError(String message, int code);
}
