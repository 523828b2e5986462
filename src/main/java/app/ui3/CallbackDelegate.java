/*
 * Bridges four callback interfaces onto one object whose single target field is cast to a
 * different type in each method: a ShuffleFragment for load-more, a Map that collects cursor rows,
 * a MyAccountActivity for plan selection and a remote config g_2 for the task continuation. An
 * instance works only through the method that matches the target it was built with; any other call
 * fails with ClassCastException.
 */
package app.ui3;

import android.database.Cursor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.listeners.LoadMoreCallback;
import preview.PlanItem;
import tasks.CompletionEvent;
import tasks.ResultContinuation;

// Shared implementation of several callbacks; the target's type depends on the callback in use.
public final class CallbackDelegate implements LoadMoreCallback, a7.w_2.b_2, ResultContinuation, PlanViewLayout.OnPlanSelectedListener {
    public final Object target;

    public CallbackDelegate(Object target) {
        this.target = target;
    }

    @Override
    public void onLoadMore() {
        // A totalCount of -1 means no total is known yet, so the footer is added; otherwise it is
        // added only while fewer items are held, e.g. 12 of 20 adds it and 20 of 20 does not.
        ShuffleFragment fragment = (ShuffleFragment) target;
        if (fragment.totalCount == -1 || fragment.items.size() < fragment.totalCount)
            fragment.addLoadingFooter();
    }

    @Override
    public Object apply(Object obj) {
        Map map = (Map) target;
        Cursor cursor = (Cursor) obj;
        r6.b_2 reader = a7.w_2.f;
        // Groups rows by the id in column 0: the first row for an id puts a new HashSet in the map
        // and later rows add to it, so ids 5, 5, 7 give two keys with two adds to the first set.
        // The id is boxed to Long on put, matching the Long.valueOf key used by get; columns 1 and
        // 2 build each entry, and the result is always null.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set uris = (Set) map.get(Long.valueOf(id));
            if (uris == null) {
                uris = new HashSet();
                map.put(id, uris);
            }
            uris.add(new a7.w_2.c_2(cursor.getString(1), cursor.getString(2), null));
        }
        return null;
    }

    @Override
    public void onPlanSelected(PlanItem plan) {
        MyAccountActivity activity = (MyAccountActivity) target;
        Objects.requireNonNull(activity);
        // Only a checked plan changes the footer; an unchecked one leaves the previous text. An
        // unsubscribed plan shows its price description, a subscribed one the description of its
        // catalog subscription.
        if (plan.isChecked()) {
            if (!plan.subscribed) {
                activity.planLayout.setFooterText(plan.getPriceDTO().getDescription());
            } else {
                activity.planLayout.setFooterText(plan.getUserSubscriptionDTO().getCatalog_subscription().getDescription());
            }
        }
    }

    @Override
    public CompletionEvent then(Object obj) {
        com.google.firebase.remoteconfig.g_2 remoteConfig = (com.google.firebase.remoteconfig.g_2) target;
        Void result = (Void) obj;
        Task<com.google.firebase.remoteconfig.internal.b_2> activateTask = remoteConfig.c.b();
        Task<com.google.firebase.remoteconfig.internal.b_2> fetchTask = remoteConfig.d.b();
        // The incoming Void is ignored. whenAllComplete finishes once both tasks end, whether they
        // succeed or fail, and then the e_2 continuation, given both tasks, runs on
        // remoteConfig.b.
        return Tasks.whenAllComplete(activateTask, fetchTask).continueWithTask(remoteConfig.b, new com.google.firebase.remoteconfig.e_2(remoteConfig, activateTask, fetchTask, 0));
    }
}
