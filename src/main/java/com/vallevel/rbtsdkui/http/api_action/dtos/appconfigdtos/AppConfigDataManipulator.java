package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app config that the store's server last sent (AppConfigRequest stores it), read by the
 * screens through one getter per setting. Each getter answers null (or an empty value) until a
 * config has come.
 */
public class AppConfigDataManipulator {

    public static AppConfigParentDTO appConfigParentDTO;

    /** The language the user chose last; the config's own languages apply to it. */
    public static String userLanguage;

    public static void setAppConfigParentDTO(AppConfigParentDTO appConfigParentDTO) {
        AppConfigDataManipulator.appConfigParentDTO = appConfigParentDTO;
    }

    public static AppConfigParentDTO getAppConfigParentDTO() {
        return appConfigParentDTO;
    }

    public static AppConfigDTO config() {
        return appConfigParentDTO == null || appConfigParentDTO.getAppConfigDTO() == null
                ? new AppConfigDTO() : appConfigParentDTO.getAppConfigDTO();
    }

    public static void handleUserLanguage(String language) {
        userLanguage = language;
    }

    /**
     * Once the user's subscription has loaded, a user who chose no language takes the config's
     * default one; the subscription itself names none.
     */
    public static void handleUserLanguage(com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO subscription) {
        if (subscription != null && userLanguage == null && getDefaultSDKLanguage() != null) {
            handleUserLanguage(getDefaultSDKLanguage().getLanguageCode());
        }
    }

    public static Baseline2DTO getBaseline2DtoAppConfig() {
        return config().baseline2DTO == null ? new Baseline2DTO() : config().baseline2DTO;
    }

    public static ConsentDTO getBaseline2ConsentDTO() {
        return getBaseline2DtoAppConfig().getConsentDTO();
    }

    public static FeatureConfigDTO getFeatureConfig() {
        return config().featureConfig == null ? new FeatureConfigDTO() : config().featureConfig;
    }

    public static NonNetworkCGDTO getOfflineCGConsent() {
        return config().offlineCGConsent;
    }

    public static RecommendationConfigDTO getRecommendationConfigDTO() {
        return config().recommendationConfig;
    }

    public static UserRbtHistoryDTO getUserHistoryParams() {
        return config().userHistory;
    }

    public static LanguageDTO getDefaultSDKLanguage() {
        return config().defaultLanguage;
    }

    /** Language codes and their names, for the language pickers. */
    public static Map<String, String> getConfigLanguage() {
        return config().languages == null ? new HashMap<>() : config().languages;
    }

    /** Catalog language codes and the names they are shown with. */
    public static Map<String, String> getCatalogLanguage() {
        return config().catalogLanguages == null ? new HashMap<>() : config().catalogLanguages;
    }

    public static List<String> getNameTuneConfig() {
        return config().nameTuneLanguages == null ? new java.util.ArrayList<>() : config().nameTuneLanguages;
    }

    public static List<String> getContestBannersPath() {
        return config().contestBannersPath;
    }

    public static HashMap<Integer, Integer> getCardIndexMap() {
        return config().cardIndexMap == null ? new HashMap<>() : config().cardIndexMap;
    }

    public static String getTuneAlreadyPurchasedMessage() {
        return config().tuneAlreadyPurchasedMessage;
    }

    public static String getProfileRetailId() {
        return config().profileRetailId;
    }

    public static String getAzanChartId() {
        return config().azanChartId;
    }

    /** The banner chart; the ids of the songs played lately go with its request. */
    public static String getBannerChartId(List<String> playedIds) {
        return config().bannerChartId;
    }

    public static String getHomeTrendingChart() {
        return config().homeTrendingChartId;
    }

    public static String getShuffleContent() {
        return config().shuffleContentId;
    }

    public static String getDynamicMusicShuffleId() {
        return config().dynamicMusicShuffleId;
    }

    public static String getManualProfileContent() {
        return config().manualProfileContentId;
    }

    /** The supported chart of the given type and sub type, or null. */
    public static ChartSupportedDTO getSupportedChart(String chartType, String chartSubtype) {
        if (config().supportedCharts != null) {
            for (ChartSupportedDTO chart : config().supportedCharts) {
                if (chartType.equalsIgnoreCase(chart.type) && chartSubtype.equalsIgnoreCase(chart.subType)) {
                    return chart;
                }
            }
        }
        return null;
    }
}
