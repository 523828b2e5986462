/*
 * Serves two unrelated callback roles through one untyped target field. As a response callback,
 * failure and success treat target as a ToggleCallback and touch its fragment only while that
 * fragment is attached. As a function, apply treats target as a CampaignStreamManager and turns
 * one campaign into a Maybe, checked against the manager's stored campaign ids. Calling a method
 * whose role does not match the target's runtime type throws ClassCastException.
 */
package app.purchase;

import com.google.android.gms.measurement.internal.b0_2;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import app.campaign.CampaignIdStore;
import app.campaign.CampaignResultHandler;
import app.campaign.CampaignStreamManager;
import callback.ResponseCallback;
import app.rbt.ui.MessageHandlerWrapper;
import app.rbt.ui.SetCallerTuneFragment2;
import app.rbt.ui.ToggleCallback;
import app.reactive.MaybeStream;
import app.rx.RxUtils;
import app.stream.ToObservableFunction;
import app.util.function.ResultCallback;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeFilterSingle;
import io.reactivex.internal.operators.maybe.MaybeJust;
import io.reactivex.internal.operators.mixed.MaybeFlatMapObservable;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleJust;

import java.util.Objects;

import kotlinx.coroutines.e0_2;

public class DrasaTraHandler implements ResponseCallback, ResultCallback {
    public Object target;

    public DrasaTraHandler(Object t) {
        this.target = t;
    }

    @Override
    public void failure(String message) {
        // An error for a detached fragment is dropped: no message is shown and none of the three
        // refreshes below run.
        if (!((ToggleCallback) this.target).fragment.isAdded()) {
            return;
        }
        // The error is shown first, then the plan state, the set button and the add-more count are
        // refreshed, in that order.
        SetCallerTuneFragment2.showError(((ToggleCallback) this.target).fragment, message);
        ((ToggleCallback) this.target).fragment.refreshPlanState();
        ((ToggleCallback) this.target).fragment.updateSetButton();
        ((ToggleCallback) this.target).fragment.updateAddMoreCount();
    }

    @Override
    public void success(Object res) {
        // The cast runs before the attached check, so a response of another type throws even when
        // the fragment is detached.
        DrasaTraResponseDTO response = (DrasaTraResponseDTO) res;
        if (((ToggleCallback) this.target).fragment.isAdded()) {
            SetCallerTuneFragment2.handleComboResponse(((ToggleCallback) this.target).fragment, response);
        }
    }

    @Override
    public Object apply(Object obj) {
        CampaignStreamManager manager = (CampaignStreamManager) this.target;
        CampaignProto$ThickContent campaign = (CampaignProto$ThickContent) obj;
        // When campaign.A() returns true the campaign is passed straight through, without reading
        // the stored ids.
        if (campaign.A()) {
            return RxUtils.passThrough(new MaybeJust<>(campaign));
        }
        CampaignIdStore idStore = manager.idStore;
        // The id comes from E() when the payload case is VANILLA_PAYLOAD, and from z() for every
        // other payload case.
        String campaignId = campaign.B().equals(CampaignProto$ThickContent.PayloadCase.VANILLA_PAYLOAD) ? campaign.E().y() : campaign.z().y();
        MaybeStream storedIds = idStore.load().transform(androidx.compose.foundation.gestures.a_2.i);
        MaybeFlatMapObservable observable = new MaybeFlatMapObservable<>(storedIds, ToObservableFunction.INSTANCE);
        io.reactivex.internal.operators.observable.ObservableMap mapped = new io.reactivex.internal.operators.observable.ObservableMap<>(observable,
                b0_2.b);
        // A null id fails here with NullPointerException while the chain is being built, before
        // anything subscribes.
        Objects.requireNonNull(campaignId, "element is null");
        // Emits true as soon as any mapped stored id equals campaignId, or false when the stream
        // ends without a match; an empty id store gives false.
        io.reactivex.internal.operators.observable.ObservableAnySingle matches = new io.reactivex.internal.operators.observable.ObservableAnySingle<>(mapped,
                Functions.equalsWith(campaignId));
        io.reactivex.internal.operators.single.SingleDoOnError found = new io.reactivex.internal.operators.single.SingleDoOnError<>(matches,
                androidx.compose.foundation.lazy.grid.i_2.logReadFailure);
        Boolean fallback = Boolean.FALSE;
        Objects.requireNonNull(fallback, "value is null");
        // A read error is logged by the step above and then replaced by false, so a failed read
        // counts as no match and the Maybe does not fail.
        SingleResumeNext next = new SingleResumeNext<>(found, Functions.justFunction(new SingleJust<>(fallback)));
        SingleDoOnSuccess handled = new SingleDoOnSuccess<>(next, new CampaignResultHandler(campaign));
        // The boolean goes through the e0_2.b filter; a kept value is mapped with a
        // MessageHandlerWrapper built from the same campaign.
        return RxUtils.passThrough(new MaybeFilterSingle<>(handled, e0_2.b)).map(new MessageHandlerWrapper(campaign));
    }
}
