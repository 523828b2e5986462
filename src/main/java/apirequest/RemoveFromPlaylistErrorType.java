/*
 * Gson type token for parsing playlist-removal error bodies into ErrorResponse.
 */
package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class RemoveFromPlaylistErrorType extends TypeToken<ErrorResponse> {
}
