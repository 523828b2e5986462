package tasks;

import java.util.ArrayList;

import app.rbt.SdkState;
import callback.ResponseCallback;

import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.model.ListItem;

/**
 * Runs once a pre-buy track has stayed selected for delaySeconds: loads the recommendations for
 * that track and, when there are any, shows them in the pre-buy screen's related tracks sheet.
 */
public class DelayedActionTask implements Runnable {
    public final PreBuyActivity activity;
    public final String songId;
    public final int delaySeconds;

    public DelayedActionTask(PreBuyActivity activity, String songId, int delaySeconds) {
        this.activity = activity;
        this.songId = songId;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        // A page that the user has left asks for nothing.
        if (activity.isDestroyed()) {
            return;
        }
        SdkState.getInstance().getServiceManager().getRecommendations(0, songId, new ResponseCallback<RecommendationDTO>() {
            @Override
            public void success(RecommendationDTO recommendation) {
                if (recommendation == null || recommendation.items == null || recommendation.items.isEmpty()) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // The user may have left the page while the recommendations loaded.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    ListItem listItem = new ListItem(recommendation, recommendation.items);
                    listItem.setBulkItems(new ArrayList<>(recommendation.items));
                    activity.recommendationListItem = listItem;
                    activity.onRecommendationSelected(songId);
                });
            }
        });
    }
}
