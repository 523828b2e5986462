/*
 * Hands Gson the ErrorResponse type for parsing launch-event error bodies.
 */
package api.request;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class NotifyLaunchErrorType extends TypeToken<ErrorResponse> {
}
