package listener;

/** The sheets' dialog events, under the name this package's callers use. */
public interface DialogListener extends listeners.DialogListener {
}
