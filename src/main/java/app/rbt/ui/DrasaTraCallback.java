/*
 * Handles the purchase-combo response and sends it to one of two screens: a SetCallerTuneFragment2
 * when built with the two-argument constructor, or a ProfileTunePlansSheet otherwise. For the
 * sheet, a returned third-party consent either needs a consent URL fetched first or opens a web
 * view with the consent and return URLs. When no consent is returned, the flow ends by reporting
 * the selected tune to the sheet's listener. Exactly one of fragment and comboFragment is
 * non-null, and both callbacks check comboFragment first.
 */
package app.rbt.ui;

import android.content.Intent;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.Objects;

import app.api.MultiCallback;
import app.rbt.SdkState;
import base.BaseFragment;
import callback.ResponseCallback;
import listeners.ConsentListener;

public class DrasaTraCallback implements ResponseCallback {
    public final ProfileTunePlansSheet fragment;
    /** Set by the kind-0 constructor: its responses go to SetCallerTuneFragment2 instead. */
    public final SetCallerTuneFragment2 comboFragment;

    /**
     * The tone and subscription arguments are not kept; only the sheet is stored.
     */
    public DrasaTraCallback(ProfileTunePlansSheet profileTunePlansSheet, RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO pricingSubscriptionDTO) {
        super();
        this.fragment = profileTunePlansSheet;
        this.comboFragment = null;
    }

    public DrasaTraCallback(SetCallerTuneFragment2 setCallerTuneFragment, int kind) {
        this.fragment = null;
        this.comboFragment = setCallerTuneFragment;
    }

    @Override
    public void failure(String str) {
        if (comboFragment != null) {
            if (comboFragment.isAdded()) {
                SetCallerTuneFragment2.showError(comboFragment, str);
            }
            return;
        }
        // The sheet must be attached before its progress indicator or activity is touched.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showProgress(false);
        fragment.getBaseActivity().showShortToast(str);
    }

    @Override
    public void success(Object obj) {
        DrasaTraResponseDTO dto = (DrasaTraResponseDTO) obj;
        if (comboFragment != null) {
            if (comboFragment.isAdded()) {
                SetCallerTuneFragment2.handleComboResponse(comboFragment, dto);
            }
            return;
        }
        // A detached sheet or a null DTO ends the callback with no further step.
        if (!fragment.isAdded() || dto == null) {
            return;
        }
        DrasaTraResponseDTO.Thirdpartyconsent consent =
                dto.getThirdpartyconsent();
        Intent intent = new Intent();
        // A consent whose third-party URL is null or empty takes the offline path. The offline CG
        // consent config is paired with this callback in a MultiCallback of kind 1, and a CG URL
        // is requested for the return URL with CG_REQUEST.NO.
        if (consent != null
                && (consent.getThird_party_url() == null
                || consent.getThird_party_url().isEmpty())) {
            Objects.requireNonNull(SdkState.getInstance().getServiceManager());
            NonNetworkCGDTO consentItem = AppConfigDataManipulator.getOfflineCGConsent();
            SdkState
                    .getInstance()
                    .getServiceManager()
                    .getCgUrl(
                            new MultiCallback(this, consentItem, 1),
                            consent.getReturn_url(),
                            APIRequestParameters.CG_REQUEST.NO);
        } else if (consent != null) {
            // A consent with a URL opens CGWebViewActivity with both URLs, using request code 0 so
            // the sheet receives the result in onActivityResult.
            intent.setClass(
                    fragment.getBaseActivity(),
                    CGWebViewActivity.class);
            intent.putExtra(
                    "third_party_url",
                    consent.getThird_party_url());
            intent.putExtra("return_url", consent.getReturn_url());
            fragment.startActivityForResult(intent, 0);
        } else {
            // With no consent nothing more is needed, so the progress stops and the listener, if
            // set, receives the sheet and its selected tune.
            fragment.showProgress(false);
            ConsentListener<BaseFragment, RingBackToneDTO> consentListener = fragment.listener;
            if (consentListener != null) {
                consentListener.onSuccess(fragment, fragment.selectedTune);
            }
        }
    }
}
