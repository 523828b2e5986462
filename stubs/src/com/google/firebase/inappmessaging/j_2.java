// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

/** Modal content. */
public final class j_2 {
    public MessagesProto$Text title, body;
    public String imageUrl, backgroundHexColor;
    public MessagesProto$Action action;
    public MessagesProto$Button actionButton;

    public String z() {
        return backgroundHexColor;
    }

    public String C() {
        return imageUrl;
    }

    public boolean E() {
        return action != null;
    }

    public MessagesProto$Action x() {
        return action;
    }

    public MessagesProto$Button y() {
        return actionButton;
    }

    public boolean F() {
        return body != null;
    }

    public MessagesProto$Text A() {
        return body;
    }

    public boolean G() {
        return title != null;
    }

    public MessagesProto$Text D() {
        return title;
    }
}
