/*
 * Gson type token UserPlaylistFetcher uses to parse error bodies into ErrorResponse.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class UserPlaylistErrorType extends TypeToken<ErrorResponse> {
}
