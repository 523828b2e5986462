// Stand-in for Firebase's component container (not served): the app's merged classes name it only
// in roles that the app never creates.
package com.google.firebase.components;

public interface ComponentContainer {
}
