/*
 * Click handler whose action code picks the effect: 0 opens the store screen through the held
 * activity's checked launcher, and any other code closes the held activity as a feedback screen.
 */
package activity;

import android.app.Activity;
import android.view.View;

import app.ui.BaseActivity;

import com.vallevel.rbtsdkui.activities.FeedbackActivity;
import com.vallevel.rbtsdkui.activities.StoreActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ActionClickListener(BaseActivity activity, int actionType) {
        this.actionType = actionType;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                ((BaseActivity) target).openActivityChecked(StoreActivity.class, null, false, false);
                break;
            default:
                // Non-zero codes need the held activity to be a FeedbackActivity, or this cast
                // throws.
                Activity target = (FeedbackActivity) this.target;
                int i = FeedbackActivity.DEFAULT_VALUE;

                target.finish();
                break;
        }
    }
}
