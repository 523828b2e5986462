package listeners;

import android.view.View;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;

/** The account screen's "go to store" button: opens the store's home and closes the account. */
public class GoToStoreListener implements View.OnClickListener {
    public final MyAccountActivity activity;

    public GoToStoreListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openActivityChecked(HomeActivity.class, null, true, false);
    }
}
