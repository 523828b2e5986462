package com.vallevel.rbtsdkui.http.api_action.storeapis;

/** The store server's FeedBackRequestParameters, as Gson reads and writes it. */
public class FeedBackRequestParameters {
}
