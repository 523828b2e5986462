/*
 * Shows a push campaign as an interactive alert inside a caller-supplied view, window and optional
 * Dialog. show5 fills the alert in a fixed order: it binds the views, sizes the window, lays out
 * the buttons, styles the text, fills in the content and attaches the listeners. Touches lead to
 * one of three paths: performTap, performLeftAction or performRightAction. Each can write a report
 * event through CampaignUtils, set the canceled flag and timestamp in AppPrefs, and close the
 * alert through dismiss or dismissIfOnline. The fields scaled, actionDone and bitmap are shared
 * across these steps, and release reads them at teardown.
 */
package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vodacom.tz.R;
import com.ralravel.services.SaveFile;

import app.action.PushActionHandler;
import app.campaign.AppInstallHelper;
import app.campaign.SlideAnimations;
import app.campaign.ViewStyler;
import app.config.AppConfig;
import app.config.ConfigSettings;
import app.swipe.SwipeListener;
import androidx.core.graphics.drawable.DrawableCompat;
import model.PushMessage;
import app.prefs.AppPrefs;
import state.AlertState;
import app.touch.SwipeTouchListener;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;

import zm.ultron.com.customViews.RoundedLinearLayout;
import zm.ultron.com.views.LinkEnabledUltronTextView;

/**
 * PushAlertDialog shows an interactive alert dialog for push campaigns.
 * Handles UI, user actions, tracking and persistence.
 */
public class PushAlertDialog {
    /**
     * Root of the alert layout. bindViews finds every child view from it, so show5 assigns it
     * before any other step.
     */
    public View rootView;
    /**
     * Null when an Activity hosts the alert. In that case dismiss finishes the Activity instead of
     * closing a dialog.
     */
    public Dialog dialog;
    public PushMessage pushMessage;
    public Context context;
    public Bitmap bitmap;
    /**
     * File path handed to the SaveFile job when the save button is pressed.
     */
    public String path;
    /**
     * configureWindow sets this twice, and the value from setLinearLayoutHeight wins. When true,
     * the window is made full screen. startImagePulse and release only animate or clear the image
     * while it is true.
     */
    public boolean scaled;
    /**
     * When true, bindContent skips the "2" report that is otherwise written when the alert is
     * shown.
     */
    public boolean suppressLog = false;
    public AppPrefs prefs;
    /**
     * Set by the action paths. release writes the "4" report only when this is still false, which
     * means the alert closed with no action taken.
     */
    public boolean actionDone = false;

    public LinkEnabledUltronTextView contentView;
    public TextView titleView;
    public TextView wallpaperView;
    public LinearLayout footerLayout;
    public Button closeButton;
    public Button saveButton;
    public Button okButton;
    public ImageView cancelIcon;
    public ImageView imageView;
    public RoundedLinearLayout imageContainer;
    public LinearLayout gradientLayout;
    public TextView infoText;

    /**
     * Used by applyColors to style the text views and buttons.
     */
    public FontManager styler;

    /**
     * Only stores the arguments and gets helpers. No views are touched until show5 supplies the
     * root view.
     */
    public PushAlertDialog(Context context, PushMessage pushMessage, String path, Bitmap bitmap, boolean suppressLog) {
        this.pushMessage = pushMessage;
        this.bitmap = bitmap;
        this.path = path;
        this.prefs = AppPrefs.getInstance(context);
        this.context = context;
        this.suppressLog = suppressLog;
        this.styler = new FontManager(context);
    }

    /**
     * The order matters. Every later step uses the fields that bindViews fills. configureWindow
     * must decide scaled before bindContent, because bindContent may start the image pulse. An
     * exception skips the remaining steps and leaves the alert partly set up.
     */
    public void show5(View view, Window modalWindow, Dialog dialog) {
        try {
            rootView = view;
            this.dialog = dialog;
            AppConfig.ColorTheme colorTheme = ConfigSettings.colorTheme;
            // Sets the global alert flag before setup. Nothing in this class sets it back to
            // false.
            AlertState.active = true;

            bindViews();
            configureWindow(modalWindow);
            setupButtons();
            applyColors();
            bindContent();
            setListeners();

            DeviceInfo.scheduleLocationService(context);
            // Marks the alert as shown and not canceled, with the current time. The action paths
            // and release later set canceled to true with a new timestamp.
            prefs.setCanceled(false);
            prefs.setLastCanceled(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void configureWindow(Window window) {
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copies the window's current attributes so that only width, height, gravity and
            // orientation change.
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            try {
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This result is overwritten further down by setLinearLayoutHeight, so it only matters
            // if that call throws first.
            scaled = ViewStyler.applyGravity(params, pushMessage.position, Gravity.CENTER);

            // A displaySize of exactly "50" (case ignored) stretches the image to fill its bounds.
            if (!TextUtils.isEmpty(pushMessage.displaySize) && pushMessage.displaySize.equalsIgnoreCase("50")) {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.invalidate();
            }

            // On API 30 and later, usable height is the window bounds minus the top and bottom
            // navigation-bar and cutout insets. For example, 2400 px bounds with 80 top and 120
            // bottom gives 2200. Older versions take the larger of the display width and height,
            // so in landscape the width is used.
            int usableHeight;
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = window.getWindowManager().getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                int insetsWidth = insets.right;
                int insetsHeight = insets.top + insets.bottom;
                Rect bounds = windowMetrics.getBounds();
                usableHeight = bounds.height() - insetsHeight;

            } else {
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int realHeight = metrics.heightPixels;
                int realWidth = metrics.widthPixels;
                usableHeight = realHeight > realWidth ? realHeight : realWidth;
            }

            // When the container is resized for this height and the method returns true, the
            // window grows to full screen.
            scaled = ViewStyler.setLinearLayoutHeight(context, imageContainer, pushMessage.displaySize, usableHeight);
            if (scaled) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            }

            window.setAttributes(params);

            // Gesture handling
            imageView.setOnTouchListener(new SwipeTouchListener(context, new SwipeListener() {
                @Override public void onSwipeRight() {
                    androidx.compose.animation.core.a_2.log("Camp swap right");
                    SlideAnimations.slideToRight(context, imageContainer, new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) {}
                        @Override public void onAnimationEnd(Animation animation) { performRightAction("5"); }
                        @Override public void onAnimationRepeat(Animation animation) {}
                    });
                }

                @Override public void onSwipeLeft() {
                    androidx.compose.animation.core.a_2.log("Camp swap left");
                    SlideAnimations.slideToLeft(context, imageContainer, new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) {}
                        @Override public void onAnimationEnd(Animation animation) { performLeftAction(PushAlertDialog.this, "4"); }
                        @Override public void onAnimationRepeat(Animation animation) {}
                    });
                }

                @Override public void onSwipeTop() { androidx.compose.animation.core.a_2.log("Camp swap toward top"); }
                @Override public void onSwipeBottom() { androidx.compose.animation.core.a_2.log("Camp swap toward bottom"); }
                @Override public void onSingleTap() { androidx.compose.animation.core.a_2.log("Camp single tap called"); performTap(PushAlertDialog.this); }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindContent() {
        try {
            // Info text
            if (!TextUtils.isEmpty(pushMessage.infoText)) {
                ViewStyler.setHtmlText(pushMessage.infoText, infoText);
                if (!TextUtils.isEmpty(pushMessage.infoTextColor)) {
                    infoText.setTextColor(Color.parseColor(pushMessage.infoTextColor));
                    ViewStyler.setIconTint(infoText, Color.parseColor(pushMessage.infoTextColor));
                }
                if (!TextUtils.isEmpty(pushMessage.infoBackgroundColor)) {
                    // Tints the existing background drawable so its shape is kept and only its
                    // color changes.
                    Drawable background = DrawableCompat.unwrap(infoText.getBackground());
                    DrawableCompat.setTint(background, Color.parseColor(pushMessage.infoBackgroundColor));
                    infoText.setBackground(background);
                }
            } else {
                infoText.setVisibility(View.GONE);
            }
            // Made clickable even when hidden, so the listener from setListeners can fire when the
            // text is visible.
            infoText.setClickable(true);

            // Title
            if (!TextUtils.isEmpty(pushMessage.title)) {
                titleView.setText(FontManager.capitalize(pushMessage.title));
            } else {
                try {
                    titleView.setVisibility(View.GONE);
                    wallpaperView.setVisibility(View.GONE);
                    gradientLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Content
            if (!TextUtils.isEmpty(pushMessage.content)) {
                contentView.setLinksText(FontManager.capitalize(pushMessage.content));
            } else {
                contentView.setVisibility(View.GONE);
            }

            try {
                imageContainer.resetCorners();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Link handling in the content view is tied to the hosting Activity when there is one,
            // otherwise to the Dialog.
            if (context instanceof Activity) contentView.setActivity((Activity) context);
            else contentView.setDialog(dialog);

            contentView.setFocusable(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setClickable(false);
            contentView.enableLinkMovement();

            // closeText is always applied, even if empty. okText is applied only when present, so
            // otherwise the layout's own label stays.
            closeButton.setText(pushMessage.closeText);
            if (!TextUtils.isEmpty(pushMessage.okText)) okButton.setText(pushMessage.okText);

            // The image is shown only when a bitmap was passed in. The pulse also needs scaled,
            // which configureWindow has already set.
            if (bitmap != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
                startImagePulse();
            }

            // Writes the "2" report unless the message is a preview or logging was suppressed in
            // the constructor.
            if (!pushMessage.preview && !suppressLog) {
                CampaignUtils.writeReportLog(context, pushMessage.campaignId, "2", pushMessage.immediate, 0);
            }

            if (!TextUtils.isEmpty(pushMessage.imageBackgroundColor)) {
                imageView.setBackgroundColor(Color.parseColor(pushMessage.imageBackgroundColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id comes from the alert layout. A missing view leaves its field null, and later steps
     * then fail inside their own try blocks.
     */
    public final void bindViews() {
        titleView = rootView.findViewById(R.id.alert_title);
        contentView = rootView.findViewById(R.id.alert_content);
        wallpaperView = rootView.findViewById(R.id.alert_wallpaper);
        footerLayout = rootView.findViewById(R.id.footer);
        cancelIcon = rootView.findViewById(R.id.alert_cancel);

        imageView = rootView.findViewById(R.id.alert_imageView);
        imageContainer = rootView.findViewById(R.id.img_lay);
        gradientLayout = rootView.findViewById(R.id.txt_gradian);
        infoText = rootView.findViewById(R.id.alert_txt_info);

        closeButton = rootView.findViewById(R.id.alert_close);
        okButton = rootView.findViewById(R.id.alert_ok);
        saveButton = rootView.findViewById(R.id.alert_save);
    }

    public final void setupButtons() {
        // The footer weight is 1 for close, plus 1 if save is shown, plus 1 if OK is shown. Save
        // shows when prefs say save is available or saveText is set. OK shows only when
        // hasLeftAction is true. For example, no save and no action gives a weight of 1 with only
        // close visible, while save plus an action gives 3.
        if (!prefs.isSaveThere() && TextUtils.isEmpty(pushMessage.saveText)) {
            if (hasLeftAction()) footerLayout.setWeightSum(2f);
            else {
                footerLayout.setWeightSum(1f);
                okButton.setVisibility(View.GONE);
            }
            saveButton.setVisibility(View.GONE);
        } else {
            if (hasLeftAction()) footerLayout.setWeightSum(3f);
            else {
                footerLayout.setWeightSum(2f);
                okButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pushMessage.saveText)) saveButton.setText(pushMessage.saveText);
        }

        // For application-type messages the OK label becomes okText or a localized install string.
        // This does not make the button visible if setupButtons hid it.
        if (CampaignUtils.isApplicationType(pushMessage.type)) {
            if (!TextUtils.isEmpty(pushMessage.okText)) okButton.setText(pushMessage.okText);
            else okButton.setText(CampaignUtils.getLocalizedText(context, context.getResources().getString(R.string.ultron_install)));
        }
    }

    /**
     * True when an action type is set and is not "n". A missing action counts as no action.
     */
    public final boolean hasLeftAction() {
        return pushMessage.action != null && !TextUtils.isEmpty(pushMessage.action.type) &&
                !TextUtils.equals(pushMessage.action.type, "n");
    }

    public final void setListeners() {
        // Enqueues the SaveFile job with the path and a ResultReceiver bound to the main looper,
        // so its callback can update the button on the UI thread. Only result code 120 is handled,
        // by reading "status" and "path" from the result Bundle.
        saveButton.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(context, SaveFile.class);
                intent.putExtra("path", path);
                intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 120) {
                            try {
                                String status = resultData.getString("status");
                                String savePath = resultData.getString("path");
                                ViewStyler.showSaveMessage(context, savePath, status, saveButton);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                SaveFile.enqueue(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // OK runs the right action with "5". The info text opens the deep link and then runs the
        // left action with "4". The cancel icon uses "3", close uses "4", and an image click goes
        // to performTap.
        okButton.setOnClickListener(v -> performRightAction("5"));
        infoText.setOnClickListener(v -> {
            PushActionHandler.openDeepLink(pushMessage, context);
            performLeftAction(this, "4");
        });
        cancelIcon.setOnClickListener(v -> performLeftAction(this, "3"));
        closeButton.setOnClickListener(v -> performLeftAction(this, "4"));
        imageView.setOnClickListener(v -> performTap(this));
    }

    /**
     * Acts only when ViewStyler.isSavedStatus accepts the message status; otherwise the tap does
     * nothing and the alert stays open. Application types launch the install intent and report
     * "5". Other types run the push action only if hasLeftAction is true, but still set prefs and
     * close.
     */
    public static void performTap(PushAlertDialog alert) {
        try {
            boolean actionHandled = false;

            if (CampaignUtils.isApplicationType(alert.pushMessage.type)
                    && ViewStyler.isSavedStatus(alert.pushMessage.status)) {
                Intent installIntent = AppInstallHelper.createInstallIntent(alert.context, alert.pushMessage.url);
                installIntent.putExtra("ispush", false);
                installIntent.putExtra("immediate", alert.pushMessage.immediate);
                installIntent.putExtra("pushid", alert.pushMessage.campaignId);
                alert.context.startActivity(installIntent);
                alert.actionDone = true;
                CampaignUtils.writeReportLog(alert.context, alert.pushMessage.campaignId, "5", alert.pushMessage.immediate, 0);
                actionHandled = true;

            } else if (ViewStyler.isSavedStatus(alert.pushMessage.status)) {
                if (alert.hasLeftAction()) {
                    alert.actionDone = true;
                    PushActionHandler.handlePushAction(alert.context, alert.pushMessage);
                }
                actionHandled = true;
            }

            if (actionHandled) {
                try {
                    AppPrefs prefs = AppPrefs.getInstance(alert.context);
                    prefs.setCanceled(true);
                    prefs.setLastCanceled(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Goes through dismissIfOnline, so type "b" actions stay open while offline.
                alert.dismissIfOnline();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is also passed to RequestUrls.logError with the context.
            androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), alert.context);
        }
    }

    /**
     * A static method that takes the alert explicitly, because anonymous listeners call it.
     * Preview messages are reported as "10" in place of eventCode.
     */
    public static void performLeftAction(PushAlertDialog alert, String eventCode) {
        System.out.println("=========== left action performed");
        try {
            AppPrefs prefs = AppPrefs.getInstance(alert.context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());

            alert.actionDone = true;
            CampaignUtils.writeReportLog(alert.context, alert.pushMessage.campaignId,
                    alert.pushMessage.preview ? "10" : eventCode, alert.pushMessage.immediate, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the alert closes even if writing prefs or the report
        // failed. It never waits for connectivity.
        alert.dismiss();
    }

    /**
     * Unlike performTap, this does not check the saved status. Application types launch the
     * installer and report eventCode. Other types with an action run it without a report. Messages
     * with no action just set prefs and close.
     */
    public final void performRightAction(String eventCode) {
        System.out.println("=========== right action performed");
        try {
            if (CampaignUtils.isApplicationType(pushMessage.type)) {
                Intent installIntent = AppInstallHelper.createInstallIntent(context, pushMessage.url);
                installIntent.putExtra("ispush", false);
                installIntent.putExtra("immediate", pushMessage.immediate);
                installIntent.putExtra("pushid", pushMessage.campaignId);
                // Set before startActivity, so an install launch that throws still counts as an
                // action when release runs.
                actionDone = true;
                context.startActivity(installIntent);
                CampaignUtils.writeReportLog(context, pushMessage.campaignId, eventCode, pushMessage.immediate, 0);
            } else if (hasLeftAction()) {
                actionDone = true;
                PushActionHandler.handlePushAction(context, pushMessage);
            }
            try {
                AppPrefs prefs = AppPrefs.getInstance(context);
                prefs.setCanceled(true);
                prefs.setLastCanceled(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // May leave the alert open for type "b" actions when offline. The prefs above are
            // updated either way.
            dismissIfOnline();
        } catch (Exception e) {
            e.printStackTrace();
            androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), context);
        }
    }
    /**
     * For action type "b", the alert closes only when k_2.isConnected(context) returns true. Otherwise a
     * toast is shown and the alert stays open. All other types always close.
     */
    public final void dismissIfOnline() {
        try {
            if (pushMessage != null && pushMessage.action != null &&
                    TextUtils.equals(pushMessage.action.type, "b")) {
                if (androidx.activity.k_2.isConnected(context)) {
                    dismiss();
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Dialog takes precedence over the Activity. If there is neither, nothing closes.
     */
    public final void dismiss() {
        try {
            if (dialog != null) dialog.dismiss();
            else if (context instanceof Activity) ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run when the alert is torn down. It recycles the bitmap, so the image must no longer be
     * drawn after this. It writes the "4" report only if no action set actionDone, then marks the
     * alert canceled.
     */
    public void release() {
        try {
            // The pulse is started only when scaled is true, so the animation is cleared under the
            // same condition.
            if (imageView != null && scaled) imageView.clearAnimation();
            if (bitmap != null) bitmap.recycle();
            bitmap = null;

            if (!actionDone) {
                CampaignUtils.writeReportLog(context, pushMessage.campaignId, "4", pushMessage.immediate, 0);
            }

            AppPrefs prefs = AppPrefs.getInstance(context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyColors() {
        try {
            // Title and info text are drawn bold in white, while content and wallpaper text use
            // their own color resources. All three buttons get style value 0.
            styler.applyBoldTextViewStyle(infoText, context.getResources().getColor(R.color.ultron_white));
            styler.applyBoldTextViewStyle(titleView, context.getResources().getColor(R.color.ultron_white));
            styler.applyTextViewStyle(contentView, context.getResources().getColor(R.color.text_top_content_ultron));
            styler.applyTextViewStyle(wallpaperView, context.getResources().getColor(R.color.txt_wallpaper_ultron));

            styler.applyButtonStyle(closeButton, 0);
            styler.applyButtonStyle(okButton, 0);
            styler.applyButtonStyle(saveButton, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the image from opaque to transparent over 2000 ms and back, repeating without end, so
     * one full cycle takes 4 s. It runs only for full-screen alerts whose message asks for a
     * pulse.
     */
    public final void startImagePulse() {
        try {
            if (scaled && imageView != null && pushMessage != null && pushMessage.pulseImage) {
                final android.view.animation.Animation anim = new android.view.animation.AlphaAnimation(1, 0);
                anim.setDuration(2000);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(android.view.animation.Animation.INFINITE);
                anim.setRepeatMode(android.view.animation.Animation.REVERSE);
                imageView.startAnimation(anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing scaled after a failure stops release from clearing an animation that never
            // started.
            scaled = false;
        }
    }
}
