/*
 * Gives Gson the ErrorResponse type through a TypeToken subclass for parsing error bodies.
 */
package app.auth;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import com.google.gson.reflect.TypeToken;

public class ErrorResponseType extends TypeToken<ErrorResponse> {}
