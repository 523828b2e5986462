// Stand-in for a Firebase Instance ID internal (not served) that the app's merged continuation
// casts to: the call to the messaging service that answers a registration.
package ub;

public final class g_2 {
}
