/*
 * Entry point that starts network requests through static methods: requestToken enqueues a
 * TokenRequest, and fetchCharts copies chart query settings into a ChartRequest and sends it. Both
 * check the static cache, which only getInstance creates, so getInstance must run before either
 * method.
 */
package app.auth;

import api.ApiCache;
import callback.ResponseCallback;
import logging.Logger2;
import app.network.ChartRequest;

import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

import java.util.Objects;

public class ApiFacade  {
    public static final Logger2 LOG = new Logger2(ApiFacade.class.getSimpleName());
    public static ApiFacade instance;
    public static ApiCache cache;

    /**
     * Creates the instance and the ApiCache together on the first call; later calls return the
     * same instance and keep the existing cache.
     */
    public static ApiFacade getInstance() {
        if (instance == null) {
            instance = new ApiFacade();
            cache = new ApiCache();
        }
        return instance;
    }


//***************************************AUTHORIZATION*********************************************
    public static void requestToken(ResponseCallback<String> callback) {
        // Throws NullPointerException if getInstance has not yet run, because nothing else assigns
        // the cache.
        Objects.requireNonNull(cache);
        new TokenRequest(callback).enqueue();
    }


//***************************************CHART*****************************************************

    public static void fetchCharts(String chartId, ResponseCallback<ChartItemDTO> callback, ChartQueryParameters chartParameter) {
       Objects.requireNonNull(cache);
       // chartParameter must be non-null. requestChart runs only after every field is copied and
       // before enqueue.
       ChartRequest request = new ChartRequest(chartId, callback);
       request.imageWidth = chartParameter.getImageWidth();
       request.maxResults = chartParameter.getMax();
       request.offset = chartParameter.getOffset();
       request.mode = chartParameter.getType();
       request.mode = chartParameter.getType();
       request.chartLanguages = chartParameter.getChartLanguages();
       request.userLanguage = chartParameter.getDisplayLanguage();
       request.requestChart();
       request.send();
    }

}
