package shuffle;

import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity;
import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity$1$1;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.model.SimpleAdapterItem;
import com.vodacom.tz.R;

import callback.ResponseCallback;

/**
 * The user's own playlists for the shuffle chart screen: a non-empty one becomes the first row,
 * then the dynamic charts load, as they do when the playlists fail to load.
 */
public class UserPlaylistCallback implements ResponseCallback {
    public final DynamicShuffleChartActivity activity;

    public UserPlaylistCallback(DynamicShuffleChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object response) {
        ListOfUserDefinedPlaylistDTO result = (ListOfUserDefinedPlaylistDTO) response;
        if (result != null && result.getAssets() != null && !result.getAssets().isEmpty()) {
            activity.items.add(new SimpleAdapterItem(1, null, activity.getString(R.string.card_title_music_shuffles),
                    result, new DynamicShuffleChartActivity$1$1(this, result)));
        }
        activity.loadDynamicChart();
    }

    @Override
    public void failure(String message) {
        activity.loadDynamicChart();
    }
}
