/*
 * Supplies the ErrorResponse type that SubscriptionsTask uses to parse error bodies.
 */
package app.network;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class SubscriptionsErrorType extends TypeToken<ErrorResponse> {
}
