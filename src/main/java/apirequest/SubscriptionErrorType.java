/*
 * Captures the ErrorResponse type for Gson when parsing subscription error bodies.
 */
package apirequest;

import com.google.gson.reflect.TypeToken;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

public class SubscriptionErrorType extends TypeToken<ErrorResponse> {
}
