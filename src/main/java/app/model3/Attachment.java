/*
 * Pairs a file name with a map Marker; the constructor leaves mimeType null.
 */
package app.model3;

import com.google.android.gms.maps.model.Marker;

public class Attachment {
    public String fileName;
    public String mimeType;
    public Marker source;

    public Attachment(String fileName, Marker source) {
        this.fileName = fileName;
        this.source = source;
    }
}
