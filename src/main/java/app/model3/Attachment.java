package app.model3;

import app.media.AttachmentSource;

public class Attachment {
    public String fileName;
    public String mimeType;
    public AttachmentSource source;

    /**
     * mimeType is not set here and stays null until assigned.
     */
    public Attachment(String fileName, AttachmentSource source) {
        this.fileName = fileName;
        this.source = source;
    }
}
