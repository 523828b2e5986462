/*
 * Switches the customer query screen between its list and its empty view whenever the observed
 * adapter reports a full data change. It reads the activity's queries list directly, so the check
 * reflects whatever that list holds at the moment onChanged runs.
 */
package app.customerquery.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tz.co.vodacom.myvodacomappandroid.customer_queries.CustomerQueryActivity;

public class CustomerQueryEmptyObserver extends RecyclerView.AdapterDataObserver {
    public final CustomerQueryActivity activity;

    public CustomerQueryEmptyObserver(CustomerQueryActivity activity) {
        this.activity = activity;
    }

    // Shows the empty view while there are no queries, the list otherwise
    @Override
    public void onChanged() {
        // An empty list hides the RecyclerView entirely, so GONE rather than INVISIBLE gives its
        // space to the empty view.
        if (activity.queries.size() == 0) {
            activity.listView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);

        }
    }

}
