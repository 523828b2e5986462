package com.vallevel.rbtsdkui.http.api_action.catalogapis;

/** The store server's GetRecommendationContentRequest, as Gson reads and writes it. */
public class GetRecommendationContentRequest {
}
