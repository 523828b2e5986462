/*
 * Gson type token for parsing create-subscription error bodies into ErrorResponse.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class CreateSubscriptionErrorType extends TypeToken<ErrorResponse> {
}
