// Stand-in for Firebase's component factory (not served), with the member the app's merged
// classes implement.
package com.google.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
