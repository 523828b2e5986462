/*
 * Callback contract that delivers one UserContactModel when a contact is selected.
 */
package callbacks;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public interface ContactCallback {
    public void onContactSelected(UserContactModel contact);
}
