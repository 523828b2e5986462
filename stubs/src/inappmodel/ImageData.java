// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import android.graphics.Bitmap;

/** The address of a message's image, and the image once loaded. */
public class ImageData {
    public final String imageUrl;
    public final Bitmap bitmap;

    public ImageData(String imageUrl, Bitmap bitmap) {
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
    }
}
