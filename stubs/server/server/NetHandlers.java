// Stand-in backend: the handlers of the requests that the networking helpers send themselves.
package server;

final class NetHandlers {

    private NetHandlers() {
    }

    static void register() {
    }
}
