package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import reflect.TypeToken;

/**
 * Type token that lets Gson parse shuffle-state error bodies into ErrorResponse.
 */
public class UserDefinedShuffleErrorType extends TypeToken<ErrorResponse> {
}
