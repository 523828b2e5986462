/*
 * Plays three roles, depending on how it is built and which interface is called. As a response
 * listener of kind 0, it forwards a ListOfSongsResponseDTO to an app callback. For any other kind,
 * it handles a consent URL response for a SetTunePlansFragment: it hides progress and, when a
 * NonNetworkCGDTO was supplied, sends second-consent analytics and shows that DTO's message. Its
 * failure method shows an alert on the fragment, and as a CompletionListener it removes a
 * CompletionHandler from an ObserverHub's results. Owner and callback are untyped, so each role
 * casts them.
 */
package app.api;

import app.api.internal.ObserverHub;
import app.rbt.RbtUtils;
import app.rbt.ui.SetTunePlansFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import tasks.CompletionEvent;
import tasks.CompletionHandler;
import tasks.CompletionListener;
import callback.ResponseCallback;

public class SongsOrConsentCallback implements ResponseCallback, CompletionListener {

    public final int kind;
    public final Object owner;
    /**
     * Holds an app callback, a NonNetworkCGDTO or a CompletionHandler, depending on which role the
     * instance serves.
     */
    public final Object callback;

    public SongsOrConsentCallback(Object owner,
                                  Object callback,
                                  int i)
    {
        kind = i;
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(((RbtContentApi)owner).appContext, errorResponse);
        ((callback.ResponseCallback)callback).failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        switch (kind)
        {
            case 0:
            {
                ListOfSongsResponseDTO result = (ListOfSongsResponseDTO) response;
                ((callback.ResponseCallback)callback).success(result);
                break;
            }

            default:
            {
                RUrlResponseDto rUrl = (RUrlResponseDto) response;
                // Returns early when the fragment is no longer added to its activity, so no UI is
                // touched after it has left.
                if (!((SetTunePlansFragment)owner).isAdded()) {
                    return;
                }
                ((SetTunePlansFragment) owner).showProgress(false);
                // Without a NonNetworkCGDTO, only the progress indicator is hidden and no alert
                // appears.
                if ((NonNetworkCGDTO) callback != null) {
                    ((SetTunePlansFragment)owner).sendSecondConsentAnalytics("no 3rd party 2nd consent", "sms consent");
                    SetTunePlansFragment.showAlert((SetTunePlansFragment) owner, ((NonNetworkCGDTO) callback).getMessageIOS());
                }
                break;
            }
        }
    }

    @Override
    public void failure(String msg) {
        // The same attachment check as on success guards the error alert.
        if (!((SetTunePlansFragment)owner).isAdded()) {
            return;
        }
        ((SetTunePlansFragment) owner).showProgress(false);
        SetTunePlansFragment.showAlert((SetTunePlansFragment) owner, msg);
    }

    @Override
    public void onComplete(CompletionEvent event) {
        ((ObserverHub)owner).results.remove((CompletionHandler) callback);
    }
}
