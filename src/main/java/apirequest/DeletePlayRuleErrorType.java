/*
 * Gson type token for parsing delete-play-rule error bodies into ErrorResponse.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class DeletePlayRuleErrorType extends TypeToken<ErrorResponse> {
}
