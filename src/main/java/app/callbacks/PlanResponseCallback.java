/*
 * Routes plan and purchase responses by mode to one of three screens: 0 the account activity, 1
 * the shuffle plans sheet, any other value the profile tune plans sheet. In mode 0, success chains
 * an app config request whose answer goes to AccountUtilityCallback, while failure hides the plan
 * layout. The sheets are touched only while added, except on the profile sheet's success, which
 * asks the service manager for ring back tone details and passes them to a PlanFetchCallback.
 */
package app.callbacks;

import android.view.View;

import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import app.rbt.ui.PlanFetchCallback;
import app.rbt.ui.ProfileTunePlansSheet;
import app.rbt.ui.ShufflePlansSheet;

import callback.ResponseCallback;

import app.network.AppConfigRequest;

import app.rbt.SdkState;

import app.api.PairedCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;

public class PlanResponseCallback implements ResponseCallback {
    public final int mode;

    public final Object target;

    public PlanResponseCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void failure(String message) {
        switch (mode) {
            case 0:
                MyAccountActivity myAccountActivity = (MyAccountActivity) target;
                // Failure hides the loader while keeping its space, and removes the plan layout
                // from the layout entirely.
                myAccountActivity.loadingView.setVisibility(View.INVISIBLE);
                myAccountActivity.planLayout.setVisibility(View.GONE);
                break;
            case 1:
                if (((ShufflePlansSheet) target).isAdded()) {
                    ShufflePlansSheet.showFailure((ShufflePlansSheet) target, message);
                }
                break;
            default:
                if (((ProfileTunePlansSheet) target).isAdded()) {
                    PlanViewLayout planView = ((ProfileTunePlansSheet) target).planView;
                    planView.message = message;
                    // Switches the plan view to its message state and redraws it, then lets the
                    // sheet notify its listener.
                    planView.state = PlanViewLayout.STATE_MESSAGE;
                    planView.invalidate();
                    ProfileTunePlansSheet.notifyListener((ProfileTunePlansSheet) target);
                }
        }
    }

    @Override
    public void success(Object responseDto) {
        switch (mode) {
            case 0:
                MyAccountActivity myAccountActivity = (MyAccountActivity) target;
                myAccountActivity.loadingView.setVisibility(View.INVISIBLE);
                // Mode 0 starts a follow-up app config request whose result reaches
                // AccountUtilityCallback through PairedCallback. ApiFacade.getInstance() runs before
                // the request is built.
                RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                AccountUtilityCallback utilityCallback = new AccountUtilityCallback(myAccountActivity);
                String language = SdkState.getInstance().getLanguage();
                PairedCallback responseCallback = new PairedCallback(serviceManager, utilityCallback);
                ApiFacade.getInstance();
                new AppConfigRequest(responseCallback, language).send();
                break;
            case 1:
                // A detached shuffle sheet ignores the purchase response.
                if (((ShufflePlansSheet) target).isAdded()) {
                    ShufflePlansSheet.handlePurchaseResponse((ShufflePlansSheet) target, (DrasaTraResponseDTO) responseDto);
                }
                break;
            default:
                ProfileTunePlansSheet profileTunePlansSheet= (ProfileTunePlansSheet) target;
                // Unlike the other branches there is no isAdded check here; the request uses the
                // sheet's selected tune id with the ringback profile subtype, and its result goes
                // to PlanFetchCallback.
                SdkState.getInstance().getServiceManager().getRingBackToneDetail(profileTunePlansSheet.selectedTune.getId(), APIRequestParameters.EModeSubType.RINGBACK_PROFILE.value(), true, new PlanFetchCallback(profileTunePlansSheet));
        }
    }
}
