/*
 * Runs one of several deferred UI actions, chosen by kind, against an untyped target. The caller
 * must pass a target whose class matches the kind, or the cast throws ClassCastException. Any kind
 * other than 0 to 4 falls to the default branch, which expects a ContactsLoader and refreshes its
 * activity's whole adapter.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.vallevel.rbtsdkui.activities.ContactViewActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeferredTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            // Always refreshes adapter position 1 of the history list, whatever the other state.
            case 0:
                ((ActivityHistoryFragment) this.target).itemAdapter.notifyItemChanged(1);
                return;
            case 1:
                PreBuyAudioFragment pbaf = (PreBuyAudioFragment) this.target;
                pbaf.mainPager.setCurrentItem(pbaf.startPosition, false);
                // onPageSelected is called directly so the listener's page handling also runs for
                // the starting page.
                pbaf.pageChangeListener.onPageSelected(pbaf.startPosition);
                // The name "transitionImage" goes on the starting page's preview image only when
                // the host activity supports transitions.
                if (pbaf.getHostActivity().transitionSupported) {
                    AppCompatImageView image = pbaf.pagerAdapter.getFragment(pbaf.startPosition).previewImage;
                    ViewCompat.setTransitionName(image, "transitionImage");
                }
                return;
            case 2:
                Activity activity = (Activity) this.target;
                // An activity that is already finishing is not recreated.
                if (!activity.isFinishing()) {
                    ActivityCompat.recreate(activity);
                }
                return;
            case 3:
                ((androidx.emoji2.text.k_2.b_2) this.target).c();
                return;
            case 4:
                // Case 4 runs the profile write on a new executor with core size 0 and keep-alive 0,
                // so its one thread ends once the queue is empty.
                Context ctx = (Context) this.target;
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue()).execute(new DelayedTaskRunnable(ctx, 1));
                return;
            default:
                ((ContactViewActivity.ContactsLoader) this.target).contactActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The target comes first, then the kind.
     */
    public DeferredTaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
