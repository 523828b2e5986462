// Stand-in for Google Play services' security provider installer (not served): with no Play
// services here, there is no provider to update.
package security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class ProviderUpdater {
    public static void update(Context context)
            throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
    }
}
