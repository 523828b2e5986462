package shuffle;

import android.view.View;

import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity;

/** The snackbar's retry when the shuffle's details were blocked: loads them again. */
public class BlockedRetryListener implements View.OnClickListener {
    public final DynamicShuffleChartActivity activity;

    public BlockedRetryListener(DynamicShuffleChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadContentDetails();
    }
}
