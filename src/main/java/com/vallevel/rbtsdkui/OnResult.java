package com.vallevel.rbtsdkui;

/** The host app's answer to a request of the store (such as consent), by request code. */
public interface OnResult {

    void onSuccess(int requestCode);

    void onFailed(int requestCode);

    void onDoNothing(int requestCode);

    default void onCancel(int requestCode) {
    }
}
