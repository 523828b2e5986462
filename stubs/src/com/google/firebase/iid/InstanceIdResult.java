// Stand-in for Firebase instance id (not served): a plain replacement with only the members this app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
