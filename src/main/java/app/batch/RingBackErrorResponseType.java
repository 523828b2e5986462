/*
 * Gives Gson the ErrorResponse type for parsing failed ringback batch replies.
 */
package app.batch;

import reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

public class RingBackErrorResponseType extends TypeToken<ErrorResponse> {
}
