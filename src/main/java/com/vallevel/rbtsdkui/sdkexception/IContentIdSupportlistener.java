package com.vallevel.rbtsdkui.sdkexception;

import java.util.ArrayList;

/** Answers which of the host app's content ids the store supports. */
public interface IContentIdSupportlistener {

    void onResponseSuccess(ArrayList<String> contentIds);

    void onResponseError(int code, String message);
}
