package app.authflow;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.List;

/**
 * Callbacks for a pricing load; the failure callback also receives a list.
 */
public interface PricingListener
{
    void onPricingLoaded(List<PricingIndividualDTO> list);
    void onPricingFailed(List<PricingIndividualDTO> list);

    /** The plans hold neither UDS nor offer pricing. */
    default void onNormalPricing(List<PricingIndividualDTO> list) {
        onPricingLoaded(list);
    }

    /** The plans hold UDS or offer pricing, ordered first. */
    default void onSpecialPricing(List<PricingIndividualDTO> list) {
        onPricingLoaded(list);
    }
}
