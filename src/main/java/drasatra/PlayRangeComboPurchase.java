/*
 * Combo purchase whose play rule uses a play-range schedule, with the profile range as its play
 * duration; the base class builds the rest.
 */
package drasatra;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import callback.ResponseCallback;

import java.util.Map;

public class PlayRangeComboPurchase extends BaseComboPurchase {
    public PlayRangeComboPurchase(DrasaTraRequestParameters DrasaTraRequestParameters, ResponseCallback<DrasaTraResponseDTO> callback,
                                  Map<String, String> thirdPartyBillingInfo, ComboApiBillingInfoDto ComboApiBillingInfoDto) {
        // Third-party billing info is dropped by passing null up, so the subscription extra info
        // never carries it.
        super(DrasaTraRequestParameters, callback, null, ComboApiBillingInfoDto);
    }

    /**
     * Called from the base constructor while it builds the request. requestParameters is assigned
     * by then, so the profile range can be read here.
     */
    @Override public ScheduleDTO createSchedule() {
        ScheduleDTO scheduleDto = new ScheduleDTO(APIRequestParameters.ScheduleType.PLAYRANGE, Configuration.scheduleType);
        scheduleDto.setId(String.valueOf(Configuration.scheduleID));
        scheduleDto.setPlayDuration(requestParameters.getProfile_range());
        return scheduleDto;
    }
}
