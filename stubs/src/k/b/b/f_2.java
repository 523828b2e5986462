// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: how the answer of a request is parsed (ResponseType).
package k.b.b;

public enum f_2 {
    JSON_OBJECT, JSON_ARRAY
}
