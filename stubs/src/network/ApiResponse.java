// Stand-in for Fast Android Networking (not served), under the name this code reaches it by: the
// result of a request run synchronously. The app only names it as a return type (ServerActivity's
// sendLoginRequest, which answers through its listener and returns null).
package network;

public class ApiResponse<T> {
}
