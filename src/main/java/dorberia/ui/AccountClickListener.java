/*
 * Opens the account activity for one list entry and passes that entry's id as the "deviceId"
 * extra. The position is fixed when the row is bound, so the adapter's items list must still hold
 * that entry when the row is tapped.
 */
package dorberia.ui;

import android.content.Intent;
import android.view.View;

import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaAccountActivity;

public class AccountClickListener implements View.OnClickListener {

    public final AccountAdapter adapter;
    public final int position;

    public AccountClickListener(AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DorbeRiaAccountActivity.class);
        intent.putExtra("deviceId", adapter.items.get(position).id);
        adapter.context.startActivity(intent);
    }


}
