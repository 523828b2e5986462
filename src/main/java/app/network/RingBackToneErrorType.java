/*
 * Supplies the ErrorResponse type that Gson uses for RingBackToneRequest error bodies.
 */
package app.network;

import com.google.gson.reflect.TypeToken;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

public class RingBackToneErrorType extends TypeToken<ErrorResponse> {
}
