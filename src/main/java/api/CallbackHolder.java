package api;

import app.ui3.CallbackAdapter;

/** Holds the adapter that a token request's key exchange writes its ctoken into. */
public final class CallbackHolder {

    public final CallbackAdapter callback;

    /** kind 0 is the token request's key exchange, the only kind there is. */
    public CallbackHolder(int kind) {
        this.callback = new CallbackAdapter((Object) null);
    }
}
