// Stand-in for a Firebase In-App Messaging message type (not served). The app's merged classes
// read campaigns of this shape only in roles that the app never creates (no campaigns come from
// Firebase here); it carries just the members that they call, as plain values.
package com.google.firebase.inappmessaging;

/** The content of a campaign: one of four kinds. */
public final class MessagesProto$Content {
    public enum MessageDetailsCase { BANNER, MODAL, IMAGE_ONLY, CARD, MESSAGEDETAILS_NOT_SET }

    public f_2 banner;
    public i_2 imageOnly;
    public j_2 modal;
    public h_2 card;

    public MessageDetailsCase B() {
        if (banner != null) return MessageDetailsCase.BANNER;
        if (modal != null) return MessageDetailsCase.MODAL;
        if (imageOnly != null) return MessageDetailsCase.IMAGE_ONLY;
        if (card != null) return MessageDetailsCase.CARD;
        return MessageDetailsCase.MESSAGEDETAILS_NOT_SET;
    }

    public f_2 x() {
        return banner;
    }

    public i_2 A() {
        return imageOnly;
    }

    public j_2 C() {
        return modal;
    }

    public h_2 y() {
        return card;
    }
}
