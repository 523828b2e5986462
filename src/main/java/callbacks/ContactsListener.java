/*
 * Callback contract that hands back a whole ArrayList of UserContactModel once the contacts are
 * loaded.
 */
package callbacks;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public interface ContactsListener {
    public void onContactsLoaded(ArrayList<UserContactModel> list);
}
