// Stand-in for Firebase A/B Testing (not served): a plain replacement with only the members this app calls.
package com.google.firebase.abt;

public class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
