// Stand-in for Firebase In-App Messaging's campaign loader (not served), under the name the app's
// merged campaign mapper uses: it holds the experiment dispatcher that the mapper reports to.
package inapp;

public class InAppHandler {
    public Dispatcher dispatcher;
}
