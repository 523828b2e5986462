package listeners;

/**
 * What a step of the store's purchase flow (a plans fragment, a sheet's page) tells the sheet
 * that hosts it: the host fragment, and the tone it is about. Each event does nothing unless the
 * sheet overrides it.
 */
public interface ConsentListener<H, T> {

    /** The purchase or the setting of the tone went through: the sheet shows its success step. */
    default void onSuccess(H host, T item) {
    }

    /** The flow is done (the tone unset, the success step closed): the sheet closes. */
    default void onFinish(H host, T item) {
    }

    /** It failed or was given up. */
    default void onFailure(H host, Object item) {
    }

    /** The step has loaded its plans or shown its message: the sheet shows it. */
    default void onReady(H host) {
    }

    /** The step is done with: the sheet closes. */
    default void onComplete(H host) {
    }

    default void onReady() {
    }

    default void onDialogDismiss() {
    }
}
