/*
 * Builds a chart search call: createCall copies query, max, offset and language into the inherited
 * params through put, then passes them with buildBaseUrl() to the API service's searchChart.
 */
package app.network;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

import callback.ResponseCallback;
import retrofit2.Call;

/** Searches the catalog and answers with the matching tones as one chart. */
public class ChartItemSearchRequest extends CatalogRequest<ChartItemDTO> {
    public String max;
    public int offset;
    public String query;
    public String language;

    public ChartItemSearchRequest(ResponseCallback listener) {
        super(listener);
    }

    @Override
    public Call<ChartItemDTO> createCall() {
        put("query", query);
        put("max", max);
        // offset is a primitive int, so when it is left unset it is passed to put as 0.
        put("offset", offset);
        put("language", language);
        return getApiService().searchChart(buildBaseUrl(), params);
    }
}
