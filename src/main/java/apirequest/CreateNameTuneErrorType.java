package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import typeinfo.TypeHolder;

/**
 * Gives handleError the ErrorResponse type to pass to Gson.
 */
public class CreateNameTuneErrorType extends TypeHolder<ErrorResponse>{
}
