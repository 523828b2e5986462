/*
 * Adapts one target object to several callback interfaces, and the constructor's kind value picks
 * which branch of apply runs. The caller must pass a target whose type matches the methods it will
 * call. apply and the list methods cast it to a scheduler, campaign content or list, while failure
 * and success cast it to a callback that holds a plans sheet. Results from the combo purchase
 * request reach that sheet only while its fragment is still attached.
 */
package app.rbt.ui;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import java.util.List;
import java.util.Objects;

import app.util.function.ResultCallback;
import callback.ResponseCallback;
import media.IndexedItems;
import scheduling.ReactiveStream;
import scheduling.ResultConsumer;
import scheduling.SchedulerProvider;
import wrapper.ObjectWrapper;

public class ComboCallbackAdapter implements ResponseCallback, IndexedItems, ResultCallback {
    /**
     * Picks the branch in apply: 3 returns the campaign content, and any other value runs the
     * cached stream read.
     */
    public final int kind;
    /**
     * Holds whatever object the active interface method casts it to; a wrong type fails at the
     * cast with a ClassCastException.
     */
    public final Object target;

    public ComboCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Fixes kind at 2, so apply takes the scheduler branch, and rejects a null wrapper at
     * construction rather than at first use.
     */
    public ComboCallbackAdapter(ObjectWrapper objectWrapper) {
        this.kind = 2;
        Objects.requireNonNull(objectWrapper, "null reference");
        this.target = objectWrapper;
    }

    @Override
    public long getItemId(int i) {
        // Every position gets id 0, so ids here do not tell items apart.
        return 0L;
    }

    @Override
    public int getItemViewType(long j) {
        // Returns -1 for every id.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object apply(Object obj) {
        // For any kind other than 3, the target must be a SchedulerProvider and the argument a
        // ReactiveStream.
        int i = this.kind;
        if (i != 3) {
            SchedulerProvider schedulerProvider = (SchedulerProvider) this.target;
            ReactiveStream reactiveStream = (ReactiveStream) obj;
            // Reads the stream from the provider's cache first and then chains a ResultConsumer
            // over the same provider and stream.
            return schedulerProvider.cache.read(reactiveStream).andThen(new ResultConsumer(schedulerProvider, reactiveStream));
        }
        // With kind 3 the Boolean argument is cast but not used, and the target is returned
        // unchanged.
        CampaignProto$ThickContent campaignProto$ThickContent = (CampaignProto$ThickContent) this.target;
        Boolean bool = (Boolean) obj;
        return campaignProto$ThickContent;
    }

    @Override
    public void failure(String str) {
        // On failure, the steps run in this order: show the error (which hides the progress),
        // reset the selection, update the set button and the count badge. Nothing runs once the
        // fragment is detached.
        if (((UnsetRingbackCallback) this.target).fragment.isAdded()) {
            ShufflePlansSheet.showFailure(((UnsetRingbackCallback) this.target).fragment, str);
            ((UnsetRingbackCallback) this.target).fragment.refreshPlanState();
            ((UnsetRingbackCallback) this.target).fragment.updateSetButton();
            ((UnsetRingbackCallback) this.target).fragment.updateCountBadge();
        }
    }

    @Override
    public List getItems(long j) {
        // Returns the target itself as the item list, whatever id is asked for.
        return (List) this.target;
    }

    @Override
    public void success(Object obj) {
        DrasaTraResponseDTO drasaTraResponseDTO = (DrasaTraResponseDTO) obj;
        // Drops the purchase response if the fragment has been detached, so the sheet is not
        // updated without a host.
        if (((UnsetRingbackCallback) this.target).fragment.isAdded()) {
            ShufflePlansSheet.handlePurchaseResponse(((UnsetRingbackCallback) this.target).fragment, drasaTraResponseDTO);
        }
    }
}
