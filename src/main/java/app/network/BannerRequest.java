package app.network;

import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;

import java.util.List;

import callback.ResponseCallback;
import retrofit2.Call;

/** Loads the banners of a banner chart; the played ids go with it. */
public class BannerRequest extends CatalogRequest<List<BannerDTO>> {
    public final String chartId;

    public BannerRequest(String chartId, List<String> playedIds, ResponseCallback listener) {
        super(listener);
        this.chartId = chartId;
        if (playedIds != null && !playedIds.isEmpty()) put("playedIds", String.join(",", playedIds));
    }

    @Override
    public Call<List<BannerDTO>> createCall() {
        return getApiService().getBanners(buildBaseUrl(), chartId, params);
    }
}
