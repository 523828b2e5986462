package plans;

import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import app.rbt.ui.ProfileTunePlansSheet;
import preview.PlanItem;

/** Plan selection on the profile-tune sheet: a checked plan enables the set button and shows its description. */
public final class FragmentPlanListener implements PlanViewLayout.OnPlanSelectedListener {
    public final ProfileTunePlansSheet sheet;

    public FragmentPlanListener(ProfileTunePlansSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onPlanSelected(PlanItem item) {
        if (item.isChecked()) {
            sheet.setButton.setEnabled(true);
            ProfileTunePlansSheet.updateSetButton(sheet);
            sheet.planView.setFooterText(item.getPriceDTO().getDescription());
        }
    }
}
