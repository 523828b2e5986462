package database;

import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;

/** The type of the cached UserInfoDTO, for Gson. */
public class UserInfoTypeToken extends reflect.TypeToken<UserInfoDTO> {
}
