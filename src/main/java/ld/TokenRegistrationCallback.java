package ld;

/** Told of a push token's registration; the app's callers leave it empty. */
public interface TokenRegistrationCallback {
}
