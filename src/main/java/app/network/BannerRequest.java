/*
 * Requests the banners of one chart: getBanners gets the chart id and the query params, including
 * any chart languages.
 */
package app.network;

import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;

import java.util.List;

import callback.ResponseCallback;
import retrofit2.Call;

/** Loads the banners of a banner chart in the picked music languages. */
public class BannerRequest extends CatalogRequest<List<BannerDTO>> {
    public final String chartId;

    public BannerRequest(String chartId, List<String> chartLanguages, ResponseCallback listener) {
        super(listener);
        this.chartId = chartId;
        // Languages are joined with commas, so ["en", "sw"] becomes "en,sw"; a null or empty list
        // adds no chartLanguages parameter.
        if (chartLanguages != null && !chartLanguages.isEmpty()) put("chartLanguages", String.join(",", chartLanguages));
    }

    @Override
    public Call<List<BannerDTO>> createCall() {
        return getApiService().getBanners(buildBaseUrl(), chartId, params);
    }
}
