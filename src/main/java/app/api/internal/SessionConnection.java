package app.api.internal;

/** The connection that a client session runs over. */
public interface SessionConnection {
    boolean isConnected();
}
