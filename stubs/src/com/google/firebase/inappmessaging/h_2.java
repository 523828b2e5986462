// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

/** Card content. */
public final class h_2 {
    public MessagesProto$Text title, body;
    public String backgroundHexColor, portraitImageUrl, landscapeImageUrl;
    public MessagesProto$Action primaryAction, secondaryAction;
    public MessagesProto$Button primaryActionButton, secondaryActionButton;

    public boolean M() {
        return title != null;
    }

    public MessagesProto$Text G() {
        return title;
    }

    public boolean H() {
        return body != null;
    }

    public MessagesProto$Text y() {
        return body;
    }

    public String x() {
        return backgroundHexColor;
    }

    public boolean I() {
        return primaryAction != null;
    }

    public boolean J() {
        return primaryActionButton != null;
    }

    public MessagesProto$Action C() {
        return primaryAction;
    }

    public MessagesProto$Button D() {
        return primaryActionButton;
    }

    public boolean K() {
        return secondaryAction != null;
    }

    public boolean L() {
        return secondaryActionButton != null;
    }

    public MessagesProto$Action E() {
        return secondaryAction;
    }

    public MessagesProto$Button F() {
        return secondaryActionButton;
    }

    public String B() {
        return portraitImageUrl;
    }

    public String A() {
        return landscapeImageUrl;
    }
}
