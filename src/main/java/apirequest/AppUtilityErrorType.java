package apirequest;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import typeinfo.TypeHolder;

public class AppUtilityErrorType extends TypeHolder<ErrorResponse> {
}
