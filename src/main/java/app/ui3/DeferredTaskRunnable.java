package app.ui3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallevel.rbtsdkui.activities.ContactViewActivity;

import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One runnable class for several deferred UI tasks. kind picks the task and the type that target
 * must have; a mismatched pair throws ClassCastException.
 */
public final class DeferredTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((ActivityHistoryFragment) this.target).itemAdapter.notifyItemChanged(1);
                return;
            case 1:
                // Case 1 drives the pager and its page listener to startPosition. That page's
                // image gets the name "transitionImage" only when the host supports transitions.
                PreBuyAudioFragment pbaf = (PreBuyAudioFragment) this.target;
                pbaf.mainPager.setCurrentItem(pbaf.startPosition, false);
                pbaf.pageChangeListener.onPageSelected(pbaf.startPosition);
                if (pbaf.getHostActivity().transitionSupported) {
                    AppCompatImageView image = pbaf.pagerAdapter.getFragment(pbaf.startPosition).previewImage;
                    WeakHashMap<View, androidx.core.view.i0_2> animators = androidx.core.view.c0_2.a;
                    androidx.core.view.c0_2.i_2.v(image, "transitionImage");
                }
                return;
            case 2:
                Activity activity = (Activity) this.target;
                int i = compat.PermissionRequester.requestCode;
                boolean t1 = true;
                // A finishing activity is never recreated.
                if (!activity.isFinishing()) {
                    Class<?> threadClass = compat.ActivityRelauncher.activityThreadClass;
                    // From API 28 on, a plain recreate is used. Below that, the reflective
                    // relaunch is tried only if the required methods were found.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate();
                    } else if ((!compat.ActivityRelauncher.needsRelaunchCall()
                            || compat.ActivityRelauncher.relaunchMethod != null)
                            && (compat.ActivityRelauncher.primaryStopMethod != null
                            || compat.ActivityRelauncher.fallbackStopMethod != null)) {
                        // Any failure while reading the token or thread, or while relaunching,
                        // leaves t1 false so the plain recreate below runs.
                        try {
                            Object mActivityToken = compat.ActivityRelauncher.tokenField.get(activity);
                            if (mActivityToken != null) {
                                Object mActivityThread = compat.ActivityRelauncher.activityThreadField.get(activity);
                                if (mActivityThread != null) {
                                    Application app = activity.getApplication();
                                    compat.ActivityRelauncher.RelaunchCallbacks lifecycleCallbacks =
                                            new compat.ActivityRelauncher.RelaunchCallbacks(activity);
                                    // The callbacks are registered before the relaunch call. Their
                                    // removal is posted to the main handler afterwards, both on
                                    // success and before a rethrow.
                                    app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                    Handler handler = compat.ActivityRelauncher.mainHandler;
                                    handler.post(new compat.CallbackTokenRunnable(lifecycleCallbacks, mActivityToken));
                                    try {
                                        if (compat.ActivityRelauncher.needsRelaunchCall()) {
                                            compat.ActivityRelauncher.relaunchMethod.invoke(mActivityThread, mActivityToken,
                                                    null, null, 0, false, null, null, false, false);
                                        } else {
                                            activity.recreate();
                                        }
                                    } catch (Throwable e) {
                                        compat.ActivityRelauncher.mainHandler.post(
                                                new compat.UnregisterCallbacksRunnable(app, lifecycleCallbacks));
                                        // Rethrown so the outer catch clears t1 and the fallback
                                        // recreate still happens.
                                        throw e;
                                    }
                                    handler.post(new compat.UnregisterCallbacksRunnable(app, lifecycleCallbacks));
                                } else {
                                    t1 = false;
                                }
                            } else {
                                t1 = false;
                            }
                        } catch (Throwable ignored) {
                            t1 = false;
                        }
                    } else {
                        t1 = false;
                    }
                    // Fall back to a plain recreate when the relaunch path was not taken
                    if (!t1) {
                        activity.recreate();
                    }
                }
                return;
            case 3:
                ((androidx.emoji2.text.k_2.b_2) this.target).c();
                return;
            case 4:
                // Case 4 runs the logout task on a new executor with core size 0 and keep-alive 0,
                // so its one thread ends once the queue is empty.
                Context ctx = (Context) this.target;
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue()).execute(new AuthLogoutRunnable(ctx, 1));
                return;
            // Any other kind refreshes the contact list of the task's outer activity.
            default:
                ((ContactViewActivity.ContactsLoader) this.target).contactActivity.adapter.notifyDataSetChanged();
        }
    }

    public DeferredTaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
