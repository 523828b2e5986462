// Stand-in for Firebase instance id's token store (not served): the stored token of one entry.
package com.google.firebase.iid;

public class TokenStore {
    public static class Entry {
        public final String token;

        public Entry(String token) {
            this.token = token;
        }
    }
}
