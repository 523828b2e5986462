/*
 * Declares the content-list lookup, which hands its ContentDTO list to a response handler instead
 * of returning it.
 */
package com.vallevel.rbtsdkui.sdkexception;

import java.util.ArrayList;

public interface IExposedFunctions {

    public void getContentList(SDKConstants.ETYPE type, String contentType, String language,
                               IContentResponseHandler<ArrayList<ContentDTO>> responseHandler);
}
