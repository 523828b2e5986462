/*
 * Builds a catalog search call: createCall writes the seven search fields into the inherited
 * params through put and passes them with buildBaseUrl() to the API service's search.
 */
package app.network;

import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;

import callback.ResponseCallback;
import retrofit2.Call;

/** Searches the catalog for songs, artists or albums; the fields are set before prepare(). */
public class SearchRequest extends CatalogRequest<CategorySearchResultDTO> {
    public String imageWidth;
    public String max;
    public int offset;
    public String query;
    public String language;
    public String searchCategoryType;
    public String resultSetSize;

    public SearchRequest(ResponseCallback listener) {
        super(listener);
    }

    @Override
    public Call<CategorySearchResultDTO> createCall() {
        put("query", query);
        put("max", max);
        // offset is a primitive int, so it reaches put as 0 when unset, while the String fields
        // may reach it as null.
        put("offset", offset);
        put("language", language);
        put("searchCategoryType", searchCategoryType);
        put("imageWidth", imageWidth);
        put("resultSetSize", resultSetSize);
        return getApiService().search(buildBaseUrl(), params);
    }
}
