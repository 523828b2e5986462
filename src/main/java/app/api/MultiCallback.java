/*
 * Hosts several unrelated callbacks, with kind deciding how owner and state are cast. Kind 0
 * passes a List result to the ResponseCallback in owner. Kind 1 updates the ProfileTunePlansSheet
 * reached through a DrasaTraCallback in state, with an optional NonNetworkCGDTO in owner. Other
 * kinds finish shuffle creation through a ShuffleCard, with owner a String shown in the toast or
 * dialog. The FirebaseInstanceId constructor sets kind 3 for onSuccess.
 */
package app.api;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.iid.TokenStore;
import com.vallevel.rbtsdkui.activities.DiscoverActivity;
import com.vallevel.rbtsdkui.activities.StoreActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vodacom.tz.R;

import java.util.List;

import app.ui.BaseActivity;
import callback.ResponseCallback;
import app.rbt.RbtUtils;
import app.discover.ShuffleCard;
import listeners.TokenSource;
import tasks.ResultCallback;
import app.rbt.ui.ProfileTunePlansSheet;
import app.rbt.ui.DrasaTraCallback;
import app.rbt.ui.CallbackAdapter;

public class MultiCallback implements ResponseCallback, ResultCallback{
    public final Object owner;
    public final Object state;
    // 0: song list, 1: consent purchase, 3: token listener, otherwise shuffle creation
    public final int kind;

    public MultiCallback(FirebaseInstanceId owner, TokenStore.Entry state) {
        this.kind = 3;
        this.owner = owner;
        this.state = state;
    }

    /**
     * The arguments are swapped on storage: target goes into state and source into owner.
     */
    public MultiCallback(Object target, Object source, int kind) {
        this.kind = kind;
        this.state = target;
        this.owner = source;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // For every kind, onError expects state to be the RbtContentApi and owner the
        // ResponseCallback.
        String msg = RbtUtils.getErrorMessage(((RbtContentApi)state).appContext, errorResponse);
        ((ResponseCallback)owner).failure(msg);
    }

    @Override
    public void success(Object value) {
        switch (kind) {
            case 0:
                List songs = (List) value;
                ((ResponseCallback)owner).success(songs);
                break;
            case 1:
                RUrlResponseDto responseDto1 = (RUrlResponseDto) value;
                ProfileTunePlansSheet fragment1 = ((DrasaTraCallback)state).fragment;
                // The fragment is updated only while it is still added, so a sheet removed before
                // the response arrives is left alone. The consent event and message are sent only
                // when owner holds a NonNetworkCGDTO.
                if (fragment1.isAdded()) {
                    fragment1.showProgress(false);
                    if ((NonNetworkCGDTO) owner != null) {
                        fragment1.sendConsentEvent("no 3rd party 2nd consent", "sms consent");
                        ProfileTunePlansSheet.showMessage(fragment1, ((NonNetworkCGDTO) owner).getMessageIOS());
                    }
                }
                break;
            default:
                UserDefinedPlaylistDTO responseDto = (UserDefinedPlaylistDTO) value;
                ShuffleCard dia = (ShuffleCard) ((CallbackAdapter)state).target;
                // The progress dialog is dismissed before the toast. A DiscoverActivity host is
                // then recreated, and any other host opens StoreActivity.
                dia.progressDialog.dismiss();
                Context aca = dia.context;
                BaseActivity ac = (BaseActivity)aca;
                ac.showShortToast(aca.getString(R.string.shuffle_create_success_msg, (String)owner));
                Context cur = dia.context;
                if (cur instanceof DiscoverActivity) {
                    ((BaseActivity) cur).recreate();
                } else {
                    ac.openActivityChecked(StoreActivity.class, null, false, false);
                }
                break;
        }
    }

    @Override
    public void failure(String errormessage) {
        // Kind 1 hides the sheet's progress and shows the error only while the fragment is added.
        // Every other kind takes the shuffle path, which dismisses the progress dialog and reopens
        // the create dialog with the owner string and the error.
        switch (this.kind) {
            case 1:
                DrasaTraCallback innerC = (DrasaTraCallback) state;
                ProfileTunePlansSheet fragment = innerC.fragment;
                if (fragment.isAdded()) {
                    fragment.showProgress(false);
                    ProfileTunePlansSheet.showMessage(fragment, errormessage);
                }
                break;
            default:
                CallbackAdapter adapta = (CallbackAdapter)state;
                ShuffleCard shuffleCard = (ShuffleCard) adapta.target;
                shuffleCard.progressDialog.dismiss();
                shuffleCard.showCreateDialog((String) owner, errormessage);
                break;
        }
    }

    @Override
    public void onSuccess(Object response) {
        FirebaseInstanceId firstOfPair = (FirebaseInstanceId) owner;
        TokenStore.Entry secondOfPair = (TokenStore.Entry)state;
        InstanceIdResult response2 = (InstanceIdResult)response;
        String d = response2.getToken();
        // Listeners are notified with the fetched token when no entry was stored or the stored
        // token differs. An equal token notifies nobody.
        if (secondOfPair == null || !d.equals(secondOfPair.token)) {
            for (TokenSource.Listener listener : firstOfPair.tokenListeners) {
                listener.onTokenChanged(d);
            }
        }
    }
}
