/*
 * Sends a ring-back tone response to one of two callback types, chosen by kind. Kind 0 expects a
 * RingBackToneDTO and reports success and errors to an AppBaselineContentPlanCallback. Other kinds
 * expect a String and report to an app ResponseCallback. In both paths the error text comes from
 * RbtUtils with the RbtContentApi owner's appContext. As a BlockableResponseListener, its blocked
 * call always goes to the AppBaselineContentPlanCallback, whatever the kind.
 */
package app.api;

import app.rbt.RbtUtils;
import com.google.android.gms.measurement.internal.MeasurementHandler;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import listener.BlockableResponseListener;
import callback.ResponseCallback;

public class RingToneCallback implements BlockableResponseListener, ResponseCallback {

    public final int kind;
    public final Object owner;
    /**
     * Typed as Object because its real class depends on kind; each method casts it before use, and
     * a wrong pairing throws ClassCastException.
     */
    public Object callback;


    public RingToneCallback(Object owner,
                            Object callback,
                            int i)
    {
        kind = i;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Builds a kind-2 instance around a MeasurementHandler; no callback is stored, so callback
     * keeps its default null.
     */
    public RingToneCallback(MeasurementHandler owner)
    {
        kind = 2;
        this.owner = owner;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        switch (kind)
        {
            case 0:
            {
                String errorMessage = RbtUtils.getErrorMessage(((RbtContentApi)owner).appContext, errorResponse);
                ((AppBaselineContentPlanCallback)callback).failure(errorMessage);
                break;
            }

            default:
            {
                String errorMessage = RbtUtils.getErrorMessage(((RbtContentApi)owner).appContext, errorResponse);
                ((callback.ResponseCallback)callback).failure(errorMessage);
                break;
            }
        }
    }

    @Override
    public void blocked(String message) {
        ((AppBaselineContentPlanCallback)callback).blocked(message);
    }

    @Override
    public void success(Object response) {
        switch (kind)
        {
            case 0:
            {
                RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) response;
                ((AppBaselineContentPlanCallback)callback).success(ringBackToneDTO);
                break;
            }

            default:
            {
                String ringBackTone = (String) response;
                ((callback.ResponseCallback)callback).success(ringBackTone);
                break;
            }
        }
    }
}
