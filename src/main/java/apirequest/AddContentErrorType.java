/*
 * Gson type token for ErrorResponse, used to parse error bodies.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class AddContentErrorType extends TypeToken<ErrorResponse> {
}
