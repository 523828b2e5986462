// Stand-in for Firebase In-App Messaging's filter defaults (not served); no caller reads a member.
package messaging;

public final class FilterDefaults {
}
