/*
 * Holds the full app config from the store's server; AppConfigDataManipulator.config() returns it,
 * and its getters turn several null fields into empty maps, lists or objects.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.APIConfigDTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The store's app config, as its server sends it. */
public class AppConfigDTO implements Serializable {

    public APIConfigDTO apiConfigDTO;
    public NametuneDTO nametuneDTO;
    public FeatureConfigDTO featureConfig;
    public Baseline2DTO baseline2DTO;
    public NonNetworkCGDTO offlineCGConsent;
    public RecommendationConfigDTO recommendationConfig;
    public UserRbtHistoryDTO userHistory;
    public LanguageDTO defaultLanguage;
    /**
     * Keys are language codes and values their names; when the key is absent, getConfigLanguage
     * and getCatalogLanguage return an empty map instead of null.
     */
    public Map<String, String> languages;
    public Map<String, String> catalogLanguages;
    public List<String> nameTuneLanguages;
    public List<String> contestBannersPath;
    /**
     * getSupportedChart scans this list in order and returns the first chart whose type and
     * subType both match, ignoring case.
     */
    public List<ChartSupportedDTO> supportedCharts;
    /**
     * JSON object keys are text, so Gson converts each one to an Integer here, and a non-numeric
     * key makes parsing fail.
     */
    public HashMap<Integer, Integer> cardIndexMap;
    public String tuneAlreadyPurchasedMessage;
    public String profileRetailId;
    public String azanChartId;
    public String bannerChartId;
    public String homeTrendingChartId;
    public String shuffleContentId;
    public String dynamicMusicShuffleId;
    public String manualProfileContentId;

    public APIConfigDTO getApiConfigDTO() {
        return apiConfigDTO;
    }

    public NametuneDTO getNametuneDTO() {
        return nametuneDTO;
    }
}
