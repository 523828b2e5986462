// Stand-in for Firebase Dynamic Links (not served): a built link, as DynamicLink.Builder gives it.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
