package plan;

import android.content.Context;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

/** The account screen's text for the user's current plan: its description and its price. */
public class PlanDetails {
    public String description;
    public String price;

    public static class Builder {
        /** An absent description reads as empty; a plan without a retail price has no price. */
        public PlanDetails build(Context context, UserSubscriptionDTO subscription) {
            PlanDetails details = new PlanDetails();
            PricingSubscriptionDTO plan = subscription.getCatalog_subscription();
            details.description = plan.getDescription() == null ? "" : plan.getDescription();
            PricingSubscriptionDTO.RetailPrice retailPrice = plan.getRetail_price();
            if (retailPrice != null) {
                details.price = retailPrice.getCurrency() == null ? retailPrice.getAmount()
                        : retailPrice.getCurrency() + " " + retailPrice.getAmount();
            }
            return details;
        }
    }
}
