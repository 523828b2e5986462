package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;
import java.util.Map;

/** The app config's settings of the store's home: default tab, recommendations, contest. */
public class Baseline2DTO implements Serializable {

    public String homeDefaultTab;
    public boolean storeRecommendationRequired;
    public ContestFeatureDTO contestFeatureDTO;
    public ConsentDTO consentDTO;
    /** How long the store's snack bars show. */
    public SnackBarProperties snackBarProperties;
    /** What to tell the user for each error code of the store. */
    public Map<String, UserStatusActionDataModel> userStatusData;

    public String getHomeDefaultTab() {
        return homeDefaultTab;
    }

    public boolean isStoreRecommendationRequired() {
        return storeRecommendationRequired;
    }

    public ContestFeatureDTO getContestFeatureDTO() {
        return contestFeatureDTO;
    }

    public SnackBarProperties getSnackBarProperties() {
        return snackBarProperties;
    }

    public ConsentDTO getConsentDTO() {
        return consentDTO;
    }
}
