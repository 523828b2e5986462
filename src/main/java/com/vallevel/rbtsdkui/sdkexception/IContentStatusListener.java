package com.vallevel.rbtsdkui.sdkexception;

/** Whether the content the host app asked the store to open could be opened (code, why not). */
public interface IContentStatusListener {

    void onSuccess();

    void onFailed(int code, String message);
}
