package handler;

import app.adapters.BaseItemAdapter;

import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity;

/** The item binding that the shuffle chart screen hands its adapter; it keeps the screen. */
public class ShuffleChartItemHandler implements BaseItemAdapter.TypeBinding {
    public final DynamicShuffleChartActivity activity;

    public ShuffleChartItemHandler(DynamicShuffleChartActivity activity) {
        this.activity = activity;
    }
}
