/*
 * Captures the ErrorResponse type so Gson can deserialize error bodies into it.
 */
package drasatra;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class ErrorResponseType extends TypeToken<ErrorResponse> {
}
