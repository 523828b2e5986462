// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the priority a request is queued with (Priority).
package k.b.b;

public enum e {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
