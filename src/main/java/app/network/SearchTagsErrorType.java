/*
 * Gives Gson the ErrorResponse type for search-tag error bodies.
 */
package app.network;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class SearchTagsErrorType extends TypeToken<ErrorResponse> {
}
