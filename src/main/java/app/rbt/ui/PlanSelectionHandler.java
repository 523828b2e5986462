/*
 * One class that serves two roles, both chosen by what the constructor is given. As a task,
 * execute runs the action of an ActionHost target. As a plan listener, type 0 treats the target as
 * a SetCallerTuneFragment and any other type treats it as a SetTunePlansFragment. The target must
 * match the role in use, or the cast throws.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import actions.ActionHost;
import preview.PlanItem;
import tasks.TaskRunner;

public final class PlanSelectionHandler implements PlanViewLayout.OnPlanSelectedListener, TaskRunner.Task {
    public final Object target;

    public final int type;

    @Override
    public Object execute() {
        ActionHost host = (ActionHost) target;
        host.action.perform();
        // The task produces no result.
        return null;
    }

    @Override
    public void onPlanSelected(PlanItem planItem) {
        // In both branches only a checked item acts: it enables the set button, refreshes its
        // state and shows the plan's price description in the footer. Unchecking leaves the button
        // and the footer as they were.
        switch (type) {
            case 0: {
                SetCallerTuneFragment fragment = (SetCallerTuneFragment) target;
                if (planItem.isChecked()) {
                    fragment.setButton.setEnabled(true);
                    fragment.updateSetButtonState();
                    fragment.planLayout.setFooterText(planItem.getPriceDTO().getDescription());
                }
                break;
            }
            default: {
                SetTunePlansFragment fragment = (SetTunePlansFragment) target;
                if (planItem.isChecked()) {
                    fragment.setButton.setEnabled(true);
                    fragment.updateSetButton();
                    fragment.planLayout.setFooterText(planItem.getPriceDTO().getDescription());
                }
            }
        }
    }

    public PlanSelectionHandler(Object sheet, int type) {
        this.type = type;
        target = sheet;
    }
}
