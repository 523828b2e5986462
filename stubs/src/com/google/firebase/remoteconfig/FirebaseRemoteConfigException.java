// Stand-in for Firebase Remote Config (not served): a plain replacement with only the members this app calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
