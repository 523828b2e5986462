// Stand-in for Google Play services Tasks (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
