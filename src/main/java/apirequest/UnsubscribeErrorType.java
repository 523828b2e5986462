/*
 * Gson type token for parsing error JSON into an ErrorResponse.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class UnsubscribeErrorType extends TypeToken<ErrorResponse> {
}
