/*
 * Shows an in-app message for an activity through a(), working on state shared with the
 * controller: its message, display callbacks, timers, layout provider and animator. It first wires
 * dismissal on outside touches unless the config keeps the message. It then starts the impression
 * timer and, when configured, the auto-dismiss timer. Last, on the UI thread, it adds the
 * message's root view as a window attached to the activity, installs a touch listener, records the
 * shown state and optionally starts the entry animation.
 */
package app.inappmessaging;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import bindings.DisplayState;
import bindings.DisplayStateWithTouch;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.display.internal.FiamAnimator;
import com.squareup.picasso.e_2;

import inappdisplay.InAppLayoutProvider;
import inappdisplay.InAppMessageModel;
import inappdisplay.LayoutDismissCallback;
import inappdisplay.TimerTask2;
import inappdisplay.TouchDismissListener;
import inappdisplay.TouchInterceptListener;

import messaging.DisplayCallbacks;

public class InAppMessagePresenter implements e_2 {
    public final InAppDisplayController controller;

    public final DisplayState displayState;

    public final Activity activity;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public InAppMessagePresenter(InAppDisplayController controller, DisplayState displayState, Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.controller = controller;
        this.displayState = displayState;
        this.activity = activity;
        this.layoutListener = onGlobalLayoutListener;
    }

    /**
     * The touch listener and timers are set up on the calling thread. The window work is posted to
     * the activity's UI thread because window and view changes must happen there.
     */
    public void a() {
        DisplayState displayState = this.displayState;
        // With keepOnOutsideTouch set, no outside-touch listener is installed and outside touches
        // leave the message in place.
        if (!displayState.getConfig().keepOnOutsideTouch)
            displayState.getRootView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A touch outside the message window dismisses it
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        FirebaseInAppMessagingDisplayCallbacks firebaseInAppMessagingDisplayCallbacks = controller.displayCallbacks;
                        // Callbacks may be null; the message is then still dismissed, just without
                        // a report.
                        if (firebaseInAppMessagingDisplayCallbacks != null)
                            ((DisplayCallbacks) firebaseInAppMessagingDisplayCallbacks).messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.UNKNOWN_DISMISS_TYPE);
                        InAppDisplayController.dismissMessage(controller, activity);
                        return true;
                    }
                    return false;
                }
            });
        // When this timer finishes, an impression is reported only if the controller still holds
        // both a message and callbacks at that moment.
        controller.impressionTimer.start(new TimerTask2.Callback() {
            @Override
            public void onFinish() {
                InAppDisplayController inAppDisplayController = controller;
                if (inAppDisplayController.message != null && inAppDisplayController.displayCallbacks != null) {
                    String messageId = inAppDisplayController.message.metadata.id;
                    ((DisplayCallbacks) inAppDisplayController.displayCallbacks).impressionDetected();
                }
            }
        }, 5000L, 1000L);
        if (this.displayState.getConfig().autoDismiss)
            this.controller.autoDismissTimer.start(new TimerTask2.Callback() {
                @Override
                public void onFinish() {
                    // The AUTO dismiss is reported only while a message is set, but dismissMessage
                    // runs either way.
                    if (controller.message != null) {
                        FirebaseInAppMessagingDisplayCallbacks firebaseInAppMessagingDisplayCallbacks = controller.displayCallbacks;
                        if (firebaseInAppMessagingDisplayCallbacks != null)
                            ((DisplayCallbacks) firebaseInAppMessagingDisplayCallbacks).messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.AUTO);
                    }
                    InAppDisplayController.dismissMessage(controller, activity);
                }
            }, 20000L, 1000L);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InAppLayoutProvider inAppLayoutProvider = controller.layoutProvider;
                DisplayState state = InAppMessagePresenter.this.displayState;
                Activity hostActivity = InAppMessagePresenter.this.activity;
                // No window is added when the layout provider already reports a shown message or
                // the activity is finishing. The animation block below still runs in both cases.
                if (!inAppLayoutProvider.isDisplayingMessage() && !hostActivity.isFinishing()) {
                    InAppMessageModel inAppMessageModel = state.getConfig();
                    // 1003: TYPE_APPLICATION_ATTACHED_DIALOG, -3: PixelFormat.TRANSLUCENT
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(inAppMessageModel.windowWidth.intValue(), inAppMessageModel.windowHeight.intValue(), 1003, inAppMessageModel.windowFlags.intValue(), -3);
                    Rect rect = inAppLayoutProvider.getDisplayBounds(hostActivity);
                    // Gravity.TOP: offset the window by the top of the display bounds
                    if ((inAppMessageModel.windowGravity.intValue() & 0x30) == 48) {
                        layoutParams.y = rect.top;
                    }
                    // The dim amount takes effect only if windowFlags include FLAG_DIM_BEHIND.
                    layoutParams.dimAmount = 0.3f;
                    layoutParams.gravity = inAppMessageModel.windowGravity.intValue();
                    // Zero selects no window animation resource, leaving any motion to the
                    // animator block below.
                    layoutParams.windowAnimations = 0;
                    WindowManager windowManager = inAppLayoutProvider.getWindowManager(hostActivity);
                    windowManager.addView(state.getRootView(), layoutParams);
                    inAppLayoutProvider.getDisplayBounds(hostActivity);
                    if (state instanceof DisplayStateWithTouch) {
                        LayoutDismissCallback dismissCallback = new LayoutDismissCallback(inAppLayoutProvider, state);
                        // Width -1 is MATCH_PARENT, so a full-width window gets the plain
                        // TouchDismissListener. A narrower one gets TouchInterceptListener, which
                        // also receives the layout params, window manager and state.
                        TouchDismissListener touchListener = inAppMessageModel.windowWidth.intValue() == -1
                                ? new TouchDismissListener(state.getTouchView(), null, dismissCallback)
                                : new TouchInterceptListener(inAppLayoutProvider, state.getTouchView(), null, dismissCallback, layoutParams, windowManager, state);
                        state.getTouchView().setOnTouchListener(touchListener);
                    }
                    // Recorded only on this branch, after addView has returned.
                    inAppLayoutProvider.displayedState = state;
                }
                // The view is made fully transparent and then moved to the point given for the TOP
                // position over 1 ms. The move carries a listener built from the animator, view
                // and application.
                if (InAppMessagePresenter.this.displayState.getConfig().animate) {
                    FiamAnimator fiamAnimator = InAppMessagePresenter.this.controller.animator;
                    Application application = InAppMessagePresenter.this.controller.application;
                    View view = InAppMessagePresenter.this.displayState.getRootView();
                    view.setAlpha(0.0F);
                    Point point = FiamAnimator.Position.getPoint(FiamAnimator.Position.TOP, view);
                    view.animate().translationX(point.x).translationY(point.y).setDuration(1L).setListener(new com.google.firebase.inappmessaging.display.internal.a_2(fiamAnimator, view, application));
                }
            }
        });
    }
}
