package com.vallevel.rbtsdkui.sdkexception;

import android.content.Context;
import android.widget.Toast;

/**
 * Extends Exception, so callers must declare or catch it.
 */
public class RbtSdkInitialisationException extends Exception {

    private int mErrorCode;

    public RbtSdkInitialisationException(Context context, String message, int errorCode) {
        super(message);
        // Building the exception shows a long toast even if it is never thrown; without a context
        // (code 1) there is none.
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        this.mErrorCode = errorCode;
    }


    public int getErrorCode() {
        return mErrorCode;
    }
}
