/*
 * Builds ErrorResponse objects from failures, so request subclasses can hand every failure to
 * onError in one shape. This covers a failed send, an unreadable error body and a parse that
 * throws.
 */
package api.request;

import androidx.compose.foundation.text.h_2;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;

import java.io.IOException;

public class ErrorMapper extends h_2 {


    /**
     * The description is the exception's own message, so it is null when the exception carries
     * none.
     */
    public ErrorResponse buildGeneralError(Exception e) {
        ErrorResponse errorResponse = new ErrorResponse();
        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
        errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
        errorResponse.setDescription(e.getMessage());
        return errorResponse;
    }

    public ErrorResponse buildErrorResponse(Throwable e) {
        ErrorResponse errorResponse = new ErrorResponse();
        // Subtypes match too, so a socket timeout lands in the connection branch; every other
        // throwable gets the general codes and the fixed general text.
        if (e instanceof IOException) {
            errorResponse.setCode(ErrorCode.NO_CONNECTION_ERROR);
            errorResponse.setSubCode(ErrorSubCode.CONNECTION_ERROR);
            errorResponse.setDescription(ErrorSubCode.CONNECTION_ERROR_DESC);
        } else {
            errorResponse.setCode(ErrorCode.GENERAL_ERROR);
            errorResponse.setSubCode(ErrorSubCode.GENERAL_ERROR);
            errorResponse.setDescription(ErrorSubCode.GENERAL_ERROR_DESC);
        }
        return errorResponse;
    }
}
