package events;

/** Posted when a purchase or subscription has gone through and the user's consent is no longer pending. */
public class ConsentGrantedEvent {
}
