package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.util.List;

import java.io.Serializable;

/** The store server's GetRecommendationContentRequest, as Gson reads and writes it. */
public class GetRecommendationContentRequest implements Serializable {

    public List languages;
    public String max;
    public String offset;
    public String recValue;
    public String recommendationType;
    public String sessionId;
    public String sessionTrue;
    public List songIds;

    public enum RecommendationType {
        TRACK
    }
}
