package account;

import android.content.Context;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

/** The user's plan as the profile's account row shows it: its name and status, one per line. */
public class AccountInfo {
    public final String summary;

    public AccountInfo(String summary) {
        this.summary = summary;
    }

    public static class Mapper {
        public AccountInfo map(Context context, UserSubscriptionDTO subscription) {
            PricingSubscriptionDTO plan = subscription.getCatalog_subscription();
            String name = plan != null && plan.getName() != null ? plan.getName() : subscription.getCatalog_subscription_id();
            return new AccountInfo(name + "\n" + subscription.getStatus());
        }
    }
}
