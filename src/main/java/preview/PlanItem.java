/*
 * Shows a pricing plan as a radio option and records whether the user already holds a subscription
 * for it.
 */
package preview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

/** One subscription plan of a tone, as a radio option of PlanViewLayout. */
public class PlanItem extends AppCompatRadioButton {

    /** Set when the option stands for the user's current subscription. */
    public boolean subscribed;

    private PricingSubscriptionDTO priceDTO;

    private UserSubscriptionDTO userSubscriptionDTO;

    public PlanItem(Context context) {
        super(context);
    }

    public PricingSubscriptionDTO getPriceDTO() {
        return priceDTO;
    }

    public void setPriceDTO(PricingSubscriptionDTO priceDTO) {
        this.priceDTO = priceDTO;
        // The label is the plan name, followed by the retail amount after a dash when there is
        // one: name Weekly with amount 500 reads Weekly - 500, and no price reads just Weekly.
        String amount = priceDTO.getRetail_priceObject() != null ? priceDTO.getRetail_priceObject().getAmount() : null;
        setText(amount == null ? priceDTO.getName() : priceDTO.getName() + " - " + amount);
    }

    public UserSubscriptionDTO getUserSubscriptionDTO() {
        return userSubscriptionDTO;
    }

    public void setUserSubscriptionDTO(UserSubscriptionDTO userSubscriptionDTO) {
        this.userSubscriptionDTO = userSubscriptionDTO;
        // Tracks the stored subscription, so passing null clears the flag.
        subscribed = userSubscriptionDTO != null;
    }
}
