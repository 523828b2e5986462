/*
 * Shared helpers for the request classes: they turn exceptions into ErrorResponse objects, create
 * the Retrofit service interface, and build the store id and token query map and the base URL from
 * Configuration.
 */
package apirequest;

import androidx.compose.foundation.text.h_2;

import app.rbt.RbtUtils;
import app.network.RetrofitClient;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseApiRequest extends h_2 {

    /**
     * Puts the exception message in the description under general error codes; that message may be
     * null.
     */
    public ErrorResponse buildGeneralError(Exception e) {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
        errorResponse.setDescription(e.getMessage());
        return errorResponse;
    }

    /**
     * IOException, which Retrofit reports for network failures, maps to the no-connection codes;
     * any other throwable maps to general codes with a fixed description.
     */
    public ErrorResponse buildError(Throwable t) {
        ErrorResponse errorResponse = new ErrorResponse();
        if (t instanceof IOException) {
            errorResponse.setCode(ErrorCode.NO_CONNECTION_ERROR);
            errorResponse.setSubCode(ErrorSubCode.CONNECTION_ERROR);
            errorResponse.setDescription(ErrorSubCode.CONNECTION_ERROR_DESC);
        } else  {
            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
            errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
            errorResponse.setDescription(ErrorSubCode.GENERAL_ERROR_DESC);
        }
        return errorResponse;
    }

    /**
     * Uses RetrofitClient.getRetrofit, whereas AppUtilityRequest reads RetrofitClient.retrofit
     * directly.
     */
    public IHttpBaseAPIService createService() {
        return RetrofitClient.getRetrofit().create(IHttpBaseAPIService.class);
    }

    /**
     * Reads the token at each call, so a map rebuilt later carries whatever token RbtUtils holds
     * then.
     */
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("store_id", Configuration.getStore_id());
        params.put("cred.token", RbtUtils.getUserAuthToken());
        return params;
    }

    /**
     * Joins server name and version with a slash, e.g. server api and version v2 give api/v2.
     */
    public String getBaseUrl() {
        return Configuration.getServerNameStore() + '/' + Configuration.getVersion();
    }
}
