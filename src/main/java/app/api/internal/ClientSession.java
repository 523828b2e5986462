package app.api.internal;

/** One client's session with the service; connection is null until it connects. */
public class ClientSession {
    public SessionConnection connection;
}
