/*
 * Fills one card of a DiscoverFragment, chosen by section, from a dynamic chart response, or puts
 * an error on that card. On a successful load with tracks, and while no recent IDs are stored, it
 * records up to three track IDs through the shared RbtContentApi. It then asks the fragment to
 * load prefetchCount recommendations.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import app.rbt.SdkState;
import callback.ResponseCallback;

import java.util.List;

public class ChartSectionCallback implements ResponseCallback {
    public final DiscoverFragment fragment;
    public final int section;
    public final int prefetchCount;

    public ChartSectionCallback(DiscoverFragment fragment, int position, int prefetchCount) {
        this.fragment = fragment;
        this.section = position;
        this.prefetchCount = prefetchCount;
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.setCardError(section, message);
    }

    @Override
    public void success(Object responseObject) {
        DynamicChartsDTO responseData = (DynamicChartsDTO) responseObject;
        if (!fragment.isAdded()) {
            return;
        }
        // A count of zero or below shows the no-data title on the card instead of content.
        if (Integer.parseInt(responseData.getItem_count()) <= 0) {
            if (!fragment.isAdded()) return;
            fragment.setCardError(section, fragment.getString(R.string.app_error_no_data_title));
            return;
        }

        try {
            List<RingBackToneDTO> tracks = responseData.getItems().get(0).getItems();
            fragment.setCardContent(section, tracks);

            List<String> processedIds = PreferenceStore.getInstance(SdkState.getInstance().getServiceManager().context).getRecentIds();
            // Recording happens only while the stored recent-ID list is null or empty. For
            // example, with five tracks, prefetchCount 4 and no stored IDs, the IDs of the first
            // three tracks are recorded and loadRecommendations(4) follows.
            boolean alreadyRecorded = processedIds != null && processedIds.size() != 0;

            if (!alreadyRecorded && tracks != null && tracks.size() > 0 && prefetchCount > 0) {
                int recorded = 0;
                // Record at most the first three tracks
                for (RingBackToneDTO track : tracks) {
                    RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                    String id = track.getId();
                    // Each call holds the service manager's monitor, which serializes it with
                    // other code that locks the same instance.
                    synchronized (serviceManager) {
                        serviceManager.recordRecentRecommendation(null, id, null);
                    }
                    recorded++;
                    if (recorded >= 3) break;
                }
                fragment.loadRecommendations(prefetchCount);
            }
        } catch (Exception e) {
            fragment.setCardError(section, fragment.getString(R.string.something_went_wrong));
        }
    }
}
