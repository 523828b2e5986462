/*
 * Groups Android permission names into arrays, one for reading and writing contacts and one for
 * recording audio, so each set can be requested together.
 */
package app.crypto;

import android.Manifest;

/**
 * Permission list needed by the host application
 */
public class Permissions {
    public static final String[] CONTACT_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    public static final String[] AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

}
