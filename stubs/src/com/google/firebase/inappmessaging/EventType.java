// Stand-in for a Firebase In-App Messaging analytics enum (not served): the kind of a logged event.
package com.google.firebase.inappmessaging;

public enum EventType {
    IMPRESSION_EVENT_TYPE,
    CLICK_EVENT_TYPE
}
