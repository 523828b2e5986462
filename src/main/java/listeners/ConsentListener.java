package listeners;

/**
 * What a step of the store's purchase flow (a plans fragment, a sheet's page) tells the sheet
 * that hosts it: the host fragment, and the tone it is about. The flow's steps and sheets name
 * these events differently; each name is here, and does nothing unless the sheet overrides it.
 */
public interface ConsentListener<H, T> {

    // The purchase or the setting of the tone went through.

    default void onSuccess(H host, T item) {
    }

    default void onPurchaseSuccess(H host, T item) {
    }

    default void onConsentAccepted(H host, T item) {
    }

    default void onConsentResult(H host, T item) {
    }

    default void onAccepted(H host, T item) {
    }

    default void onActionAccepted(H host, T item) {
    }

    default void onActionConfirmed(H host, T item) {
    }

    default void onConfirmed(H host, T item) {
    }

    default void onAutoSet(H host, T item) {
    }

    default void onFinish(H host, T item) {
    }

    default void onResult(H host, T item) {
    }

    default void onProgress(H host, T item) {
    }

    // It failed or was given up.

    default void onFailure(H host, Object item) {
    }

    default void onPurchaseFailure(H host, T item) {
    }

    default void onPurchaseError(H host, T item) {
    }

    default void onActionFailed(H host, T item) {
    }

    default void onError(H host, T item) {
    }

    default void onCancelled(H host, T item) {
    }

    // The step is ready, changed, or is done with.

    default void onReady(H host) {
    }

    default void onReady() {
    }

    default void onLoaded(H host) {
    }

    default void onUpdated(H host) {
    }

    default void onSuccess(H host) {
    }

    default void onPurchaseSuccess(H host) {
    }

    default void onPlanMessageShown(H host) {
    }

    default void onPriceUpdateSuccess(H host) {
    }

    default void onComplete(H host) {
    }

    default void onActionDismissed(H host) {
    }

    default void onCancel(H host) {
    }

    default void onDialogDismiss() {
    }

    default void onCompleted() {
    }

    default void onPreparing() {
    }

    default void onReleased() {
    }

    default void onError() {
    }
}
