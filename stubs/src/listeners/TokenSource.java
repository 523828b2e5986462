// Stand-in for Firebase instance id's internal token source (not served), under the name its
// callers use: who hears that the token changed.
package listeners;

public interface TokenSource {
    interface Listener {
        void onTokenChanged(String token);
    }
}
