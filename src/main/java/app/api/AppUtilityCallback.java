/*
 * Passes a network response on to the app callback, and the kind decides how the result is typed.
 * Kind 0 treats the response as an AppUtilityDTO, caches it on the owning RbtContentApi, then
 * passes it on. Any other kind passes it on as a UserDefinedPlaylistDTO. For every kind, an error
 * becomes a message from RbtUtils using the owner's appContext and goes to failure.
 */
package app.api;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import app.rbt.RbtUtils;
import callback.ResponseCallback;

public class AppUtilityCallback implements ResponseCallback {

    /**
     * Fixed at construction and read on each success; any value other than 0 takes the playlist
     * branch.
     */
    public final int kind;
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;

    public AppUtilityCallback(RbtContentApi owner,
                              callback.ResponseCallback callback,
                              int i)
    {
        kind = i;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        switch (kind)
        {
            case 0:
            {
                String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
                callback.failure(errorMessage);
                break;
            }

            default:
            {
                String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
                callback.failure(errorMessage);
                break;
            }
        }
    }


    @Override
    public void success(Object response) {
        switch (kind)
        {
            case 0:
            {

                AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
                // Stored before the callback runs, so code reached from the callback already sees
                // the new appUtility on the owner.
                owner.appUtility = appUtilityDTO;
                callback.success(appUtilityDTO);
                break;
            }

            default:
            {
                // A response of another class throws ClassCastException here, and the caller is
                // never notified.
                UserDefinedPlaylistDTO userDefinedPlaylistDTO = (UserDefinedPlaylistDTO) response;
                callback.success(userDefinedPlaylistDTO);
                break;
            }
        }
    }
}
