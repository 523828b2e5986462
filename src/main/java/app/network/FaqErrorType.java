/*
 * Supplies the ErrorResponse type that FaqRequest hands to Gson when parsing error bodies.
 */
package app.network;

import reflect.TypeToken;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

public class FaqErrorType extends TypeToken<ErrorResponse> {
}
