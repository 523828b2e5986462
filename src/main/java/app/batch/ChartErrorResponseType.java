/*
 * Gives Gson the ErrorResponse type for parsing failed chart batch replies.
 */
package app.batch;

import reflect.TypeToken;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

public class ChartErrorResponseType extends TypeToken<ErrorResponse> {
}
