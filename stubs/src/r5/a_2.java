// Stand-in for Fast Android Networking (not served), under the shrunk name this code reaches it
// by: the library's image loader, started with the library. The replacement loads no images, so
// there is nothing to start.
package r5;

public class a_2 {

    public static void a() {
    }
}
