package app.callbacks;

import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;

import popups.ProgressDialogs;

import app.rbt.SdkState;

import java.util.Map;

public class PlanCallback implements ProgressDialogs.ProgressListener {
    public final MyAccountActivity activity;
    public final AppUtilityDTO dto;

    public PlanCallback(MyAccountActivity activity, AppUtilityDTO dto, Map map) {
        this.activity = activity;
        this.dto = dto;
    }

    @Override
    public void onDismiss() {
        // Dismissing only hides the progress, and no pricing is applied.
        activity.showProgress(false);
    }

    @Override
    public void onAccept() {
        activity.showProgress(true);
        // The confirmed utility DTO is stored on the ServiceManager before purchase runs. The
        // progress is shown first.
        SdkState.getInstance().getServiceManager().appUtility = dto;
        activity.purchase(null);
    }
}
