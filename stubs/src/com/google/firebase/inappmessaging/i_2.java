// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

/** Image-only content. */
public final class i_2 {
    public String imageUrl;
    public MessagesProto$Action action;

    public String z() {
        return imageUrl;
    }

    public boolean A() {
        return action != null;
    }

    public MessagesProto$Action x() {
        return action;
    }
}
