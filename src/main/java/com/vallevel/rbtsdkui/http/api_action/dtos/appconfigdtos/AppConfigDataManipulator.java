package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.util.Map;

/** The store server's AppConfigDataManipulator, as Gson reads and writes it. */
public class AppConfigDataManipulator {

    public static AppConfigParentDTO appConfigParentDTO;
    public static String azanChartId;
    public static ConsentDTO baseline2ConsentDTO;
    public static String baseline2DtoAppConfig;
    public static String cardIndexMap;
    public static String catalogLanguage;
    public static Map configLanguage;
    public static String contestBannersPath;
    public static LanguageDTO defaultSDKLanguage;
    public static String dynamicMusicShuffleId;
    public static String featureConfig;
    public static String homeTrendingChart;
    public static String manualProfileContent;
    public static String nameTuneConfig;
    public static NonNetworkCGDTO offlineCGConsent;
    public static String profileRetailId;
    public static String recommendationConfigDTO;
    public static String shuffleContent;
    public static String tuneAlreadyPurchasedMessage;
    public static UserRbtHistoryDTO userHistoryParams;

    public static AppConfigParentDTO getAppConfigParentDTO() {
        return appConfigParentDTO;
    }

    public static String getAzanChartId() {
        return azanChartId;
    }

    public static ConsentDTO getBaseline2ConsentDTO() {
        return baseline2ConsentDTO;
    }

    public static String getBaseline2DtoAppConfig() {
        return baseline2DtoAppConfig;
    }

    public static String getCardIndexMap() {
        return cardIndexMap;
    }

    public static String getCatalogLanguage() {
        return catalogLanguage;
    }

    public static Map getConfigLanguage() {
        return configLanguage;
    }

    public static String getContestBannersPath() {
        return contestBannersPath;
    }

    public static LanguageDTO getDefaultSDKLanguage() {
        return defaultSDKLanguage;
    }

    public static String getDynamicMusicShuffleId() {
        return dynamicMusicShuffleId;
    }

    public static String getFeatureConfig() {
        return featureConfig;
    }

    public static String getHomeTrendingChart() {
        return homeTrendingChart;
    }

    public static String getManualProfileContent() {
        return manualProfileContent;
    }

    public static String getNameTuneConfig() {
        return nameTuneConfig;
    }

    public static NonNetworkCGDTO getOfflineCGConsent() {
        return offlineCGConsent;
    }

    public static String getProfileRetailId() {
        return profileRetailId;
    }

    public static String getRecommendationConfigDTO() {
        return recommendationConfigDTO;
    }

    public static String getShuffleContent() {
        return shuffleContent;
    }

    public static String getTuneAlreadyPurchasedMessage() {
        return tuneAlreadyPurchasedMessage;
    }

    public static UserRbtHistoryDTO getUserHistoryParams() {
        return userHistoryParams;
    }

    public static void setAppConfigParentDTO(AppConfigParentDTO appConfigParentDTO) {
        AppConfigDataManipulator.appConfigParentDTO = appConfigParentDTO;
    }
}
