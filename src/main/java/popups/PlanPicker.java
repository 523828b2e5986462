/*
 * Shows each plan as one line of a list and reports the user's choice to a listener. A tap
 * dismisses the dialog and passes the plan at that position, while back dismisses it and reports
 * that none was chosen. The listener's default methods fan each event out to its other names.
 */
package popups;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.ArrayList;
import java.util.List;

/** Lists a tone's plans for the user to pick one; back declines them all. */
public class PlanPicker extends AppCompatDialog {

    /**
     * The plan picked, or none. Each has the several names its listeners use: the dialog calls
     * onPlanSelected or onDismissed, and unless a listener overrides them they call the others.
     */
    public interface PlanPickListener {

        /**
         * A listener that overrides this method skips all four calls below unless it makes them
         * itself.
         */
        default void onPlanSelected(PricingIndividualDTO plan) {
            onPlanPicked(plan);
            onPicked(plan);
            onPricingChosen(plan);
            onPriceLoaded(plan);
        }

        /**
         * Likewise, overriding this method skips the four decline names unless the override calls
         * them.
         */
        default void onDismissed() {
            onPlanDeclined();
            onPricingDismissed();
            onPriceFailed();
            onCancel();
        }

        default void onPlanPicked(PricingIndividualDTO plan) {
        }

        default void onPicked(PricingIndividualDTO plan) {
        }

        default void onPricingChosen(PricingIndividualDTO plan) {
        }

        default void onPlanDeclined() {
        }

        default void onPricingDismissed() {
        }

        default void onPriceLoaded(PricingIndividualDTO plan) {
        }

        default void onPriceFailed() {
        }

        default void onCancel() {
        }
    }

    public final List<PricingIndividualDTO> plans;
    public final PlanPickListener listener;

    public PlanPicker(Context context, List<PricingIndividualDTO> plans, PlanPickListener listener) {
        super(context);
        this.plans = plans;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (PricingIndividualDTO plan : plans) {
            // The short description is preferred and the long one used when it is null; if both
            // are null, the row's entry is null.
            names.add(plan.getShortDescription() != null ? plan.getShortDescription() : plan.getLongDescription());
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // position indexes both names and plans, which were built in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is asked to close before the listener runs, so a listener that opens
            // another dialog does so after this one.
            dismiss();
            listener.onPlanSelected(plans.get(position));
        });
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: the dialog closes, then the decline is reported.
        dismiss();
        listener.onDismissed();
    }
}
