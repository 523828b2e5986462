/*
 * Keeps a final reference to a CustomerQueryActivity so code that works through ActivityAware can
 * reach that screen.
 */
package app.customerquery.callbacks;

import tz.co.vodacom.myvodacomappandroid.customer_queries.CustomerQueryActivity;

public class CustomerQueryActivityHolder implements ActivityAware {
    public final CustomerQueryActivity activity;

    public CustomerQueryActivityHolder(CustomerQueryActivity activity) {
        this.activity = activity;
    }

}
