// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

public final class MessagesProto$Button {
    public final MessagesProto$Text text;
    public final String buttonHexColor;

    public MessagesProto$Button(MessagesProto$Text text, String buttonHexColor) {
        this.text = text;
        this.buttonHexColor = buttonHexColor;
    }

    public MessagesProto$Text getText() {
        return text;
    }

    public String getButtonHexColor() {
        return buttonHexColor;
    }
}
