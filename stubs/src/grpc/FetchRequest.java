// Stand-in for a Firebase In-App Messaging request (not served): the campaign fetch that the app
// hands to the fetch step. No campaigns come from Firebase here; it carries no members.
package grpc;

public final class FetchRequest {
}
