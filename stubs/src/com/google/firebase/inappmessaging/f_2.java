// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

/** Banner content. */
public final class f_2 {
    public MessagesProto$Text title, body;
    public String imageUrl, backgroundHexColor;
    public MessagesProto$Action action;

    public String y() {
        return backgroundHexColor;
    }

    public String B() {
        return imageUrl;
    }

    public boolean D() {
        return action != null;
    }

    public MessagesProto$Action x() {
        return action;
    }

    public boolean E() {
        return body != null;
    }

    public MessagesProto$Text z() {
        return body;
    }

    public boolean F() {
        return title != null;
    }

    public MessagesProto$Text C() {
        return title;
    }
}
