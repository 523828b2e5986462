package com.vallevel.rbtsdkui.sdkexception;

/** The result of a store request that the user's state can block, with the reason. */
public interface AppBaselineContentPlanCallback<T> {

    void success(T response);

    void failure(String message);

    void blocked(String message);
}
