package responses;

import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;

/**
 * Reloads the members screen after a change; the same as the first load, which shows no progress
 * dialog here because fetchGroup opens none.
 */
public class FetchGroupCallback extends MembersLoadCallback {

    public FetchGroupCallback(DataSharingMembersActivity activity) {
        super(activity);
    }
}
