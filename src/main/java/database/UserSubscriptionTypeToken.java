package database;

import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;

/** The type of the cached UserSubscriptionDTO, for Gson. */
public class UserSubscriptionTypeToken extends reflect.TypeToken<UserSubscriptionDTO> {
}
