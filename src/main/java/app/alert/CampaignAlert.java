/*
 * Drives one campaign alert from display to dismissal. show2 stores the supplied root view and
 * dialog, looks up the child views, then sizes and positions the window from the message's
 * position and display size. It hides the action button when the message has no usable action
 * type, then applies fonts, fills in the texts and wires the click and swipe handlers. The close
 * button, cancel icon, info text and left swipe each mark the session canceled with a timestamp,
 * set interacted, write a report entry and close the alert. release writes its own entry only if
 * none of those interactions happened, then drops its view and message references.
 */
package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vodacom.tz.R;

import state.AlertState;

import zm.ultron.com.customViews.RoundedLinearLayout;
import zm.ultron.com.views.LinkEnabledUltronTextView;

import app.prefs.AppPrefs;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;
import app.action.PushActionHandler;
import app.campaign.SlideAnimations;
import app.campaign.ViewStyler;
import androidx.core.graphics.drawable.DrawableCompat;
import gesture.SwipeTouchListener;
import listener.SwipeListener;
import model.PushMessage;
import model.ActionInfo;
import config.AppConfig;
import config.ConfigSettings;

/**
 * Binds a campaign message to an alert layout shown in a dialog or activity window.
 */
public class CampaignAlert {

    /**
     * Used for preferences, resources and toasts. When no dialog is set, dismissDialog finishes
     * this context if it is an Activity.
     */
    public Context context;
    /**
     * Campaign message being shown. release sets it to null, which is why handleAction checks it
     * before deciding how to close.
     */
    public PushMessage data;
    public AppPrefs sessionPrefs;
    /**
     * Set by every user path (buttons, cancel icon, info text, left swipe, action). release reads
     * it to decide whether to write its own report entry.
     */
    public boolean interacted = false;
    /**
     * Only affects the report entry written with code "2" in bindContent. Dismissal and release
     * entries are written regardless.
     */
    public boolean suppressLogging = false;
    /**
     * Null when the layout lives in an Activity window. dismissDialog then falls back to finishing
     * the Activity.
     */
    public Dialog dialog;

    // Core views
    public ScrollView scrollView;
    /**
     * Layout root passed to show2. findViews resolves every other view field from it, so it must
     * be set first.
     */
    public View rootView;
    public TextView titleView, infoText;
    public LinkEnabledUltronTextView contentView;
    public LinearLayout footer;
    public ImageView cancelIcon;
    public Button closeButton, actionButton;
    /**
     * Container whose height applyWindowLayout adjusts and which the swipe animations slide off
     * screen.
     */
    public RoundedLinearLayout textContainer;

    // Styling
    public FontManager styler;

    /**
     * Only stores collaborators and creates the font helper. No views are touched until show2
     * supplies the root view and window.
     */
    public CampaignAlert(Context context, PushMessage message, boolean suppressLogging) {
        this.context = context;
        this.data = message;
        this.sessionPrefs = AppPrefs.getInstance(context);
        this.suppressLogging = suppressLogging;
        this.styler = new FontManager(context);
    }



    /**
     * Order matters here: findViews must fill the view fields before any later step reads them.
     * Window layout comes before content so the container height is fixed first. Each later step
     * catches its own exceptions, so one failing step does not stop the rest.
     */
    public void show2(View view, Window window, Dialog dialog) {
        try {
            this.rootView = view;
            this.dialog = dialog;
            ConfigSettings.Alert alertSettings = AppConfig.alert;
            AlertState.active = true;

            // 1. Initialize UI components
            findViews();

            // 2. Apply window settings (gravity, height, swipe listeners)
            applyWindowLayout(window);
            // Kept in its own try so that a message without an action object still gets colors,
            // content and listeners applied.
            try{
                // 3. Configure action button state
                if (!hasValidAction()) {
                    // With the action button gone, the footer's weight sum is lowered to 1 so the
                    // remaining weights are measured against a single slot.
                    actionButton.setVisibility(View.GONE);
                    footer.setWeightSum(1f);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // 4. Apply visual styling
            applyColors();

            // 5. Populate dynamic content
            bindContent();

            // 6. Activate listeners
            bindListeners();

            // 7. Start background services
            DeviceInfo.scheduleLocationService(context);

            // Showing resets the canceled flag to false. Each dismissal path sets it back to true
            // with a fresh timestamp.
            sessionPrefs.setCanceled(false);
            sessionPrefs.setLastCanceled(System.currentTimeMillis());

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the window's current attributes so unrelated fields survive, then overrides size,
     * flags, gravity and orientation. The flags are assigned, not OR-ed, so any flags the window
     * had before are replaced. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows
     * behind it.
     */
    public final void applyWindowLayout(Window window) {
        // 1. Base layout parameters
        try {
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.copyFrom(window.getAttributes());

            // Set Defaults
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            attributes.gravity = Gravity.CENTER;

            // Orientation is set in its own try so a failure here does not skip positioning and
            // sizing.
            try {
                attributes.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 2. Apply specific positioning from campaign settings
            ViewStyler.applyGravity(attributes, data.position, Gravity.CENTER);

            // 3. Adjust Container Height
            // Usable screen size: window height minus system insets, or the larger display dimension
            int screenWidth = 0;
            DisplayMetrics dm = new DisplayMetrics();
            // On API 30 and later the value is the window height minus the top and bottom insets.
            // For example, bounds height 2400 with insets top 100 and bottom 48 gives 2252. Older
            // devices use the larger display dimension with no inset subtracted, so a 1080x2280
            // display gives 2280.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowMetrics metrics = window.getWindowManager().getCurrentWindowMetrics();
                Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                        WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                int insetsWidth = insets.right;
                int insetsHeight = insets.top + insets.bottom;
                Rect bounds = metrics.getBounds();
                screenWidth = bounds.height() - insetsHeight;
            } else {
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.heightPixels;
                int height = dm.widthPixels;
                screenWidth = width > height ? width : height;
            }

            // Try to set layout height, handle MATCH_PARENT logic
            boolean isMatchParent = ViewStyler.setLinearLayoutHeight(context, textContainer, data.displaySize, screenWidth);
            if (isMatchParent) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            }


            // 4. Update the Window with new layout params
            window.setAttributes(attributes);

            // 5. Setup Swipe Gestures
            scrollView.setOnTouchListener(new SwipeTouchListener(context, new SwipeListener() {

                @Override public void onSwipeBottom() {
                    androidx.compose.animation.core.a_2.log("Camp swap bottom");
                }

                @Override public void onSwipeTop() {
                    androidx.compose.animation.core.a_2.log("Camp swap top");
                }

                @Override public void onSwipeRight() {
                    androidx.compose.animation.core.a_2.log("Camp swap right");
                    // Animate right, then run the action
                    SlideAnimations.slideToRight(context, textContainer, new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation a) {}
                        @Override public void onAnimationRepeat(Animation a) {}
                        @Override public void onAnimationEnd(Animation a) {
                            handleAction();
                        }
                    });
                }

                @Override public void onSwipeLeft() {
                    androidx.compose.animation.core.a_2.log("Camp swap left");
                    // Animate Left -> Dismiss
                    SlideAnimations.slideToLeft(context, textContainer, new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation a) {}
                        @Override public void onAnimationRepeat(Animation a) {}
                        @Override
                        public void onAnimationEnd(Animation a) {
                            try {
                                AppPrefs userPrefs = AppPrefs.getInstance(context);
                                userPrefs.setCanceled(true);
                                userPrefs.setLastCanceled(System.currentTimeMillis());
                                interacted = true;
                                if(data.isPersistent){
                                    CampaignUtils.writeReportLog(context, data.campaignId, "10", data.immediate, 0);
                                }else{
                                    CampaignUtils.writeReportLog(context, data.campaignId, "4", data.immediate, 0);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            dismissDialog();
                        }
                    });
                }

                @Override public void onSingleTap() {
                    androidx.compose.animation.core.a_2.log("Camp single tap called");
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the user never interacted, writes the entry with code "17" before clearing data, since
     * that call still needs data. The canceled flag is set here as well, whatever path led to
     * release. The link text is cleared before the text view reference is dropped.
     */
    public void release(){
        try{
            if(!interacted){
                CampaignUtils.writeReportLog(context, data.campaignId, "17", data.immediate, 0);
            }
            AppPrefs userPrefs = AppPrefs.getInstance(context);
            userPrefs.setCanceled(true);
            userPrefs.setLastCanceled(System.currentTimeMillis());
            data = null;
            textContainer = null;
            titleView = null;
            if(contentView != null){
                contentView.setLinksText("");
            }
            contentView = null;
            footer = null;
            actionButton = null;
            closeButton = null;
            cancelIcon = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A dialog takes precedence over the Activity. If there is neither a dialog nor an Activity
     * context, nothing is closed.
     */
    public final void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every id must exist in the inflated layout. A missing one leaves its field null, and the
     * methods that later use it catch the resulting exception.
     */
    public final void findViews() {
        scrollView = rootView.findViewById(R.id.scrollview);
        titleView = rootView.findViewById(R.id.alert_title);
        contentView = rootView.findViewById(R.id.alert_content);
        footer = rootView.findViewById(R.id.footer);
        textContainer = rootView.findViewById(R.id.text_lay);
        cancelIcon = rootView.findViewById(R.id.alert_cancel);
        closeButton = rootView.findViewById(R.id.alert_close);
        actionButton = rootView.findViewById(R.id.alert_action);

        // Image and Info Text
        ImageView imageView = rootView.findViewById(R.id.alert_imageView);
        infoText = rootView.findViewById(R.id.alert_txt_info);
    }

    /**
     * An empty type or the type "n" both mean no action. This method reads data.action, so that
     * field must be set.
     */
    public final boolean hasValidAction() {
        return !TextUtils.isEmpty(data.action.type) &&
                !TextUtils.equals(data.action.type, "n");
    }

    /**
     * Each dismissing listener sets the canceled state and interacted before dismissing. The
     * report entry it writes depends on data.isPersistent and on which control was used.
     */
    public final void bindListeners() {
        actionButton.setOnClickListener(v -> handleAction());

        // The deep link is opened before the state is recorded and the alert is dismissed. It sits
        // outside the try, so an exception there skips the bookkeeping.
        infoText.setOnClickListener(v -> {
            PushActionHandler.openDeepLink(data, context);
            try{
                AppPrefs userPrefs = AppPrefs.getInstance(context);
                userPrefs.setCanceled(true);
                userPrefs.setLastCanceled(System.currentTimeMillis());
                interacted = true;
                if(data.isPersistent){
                    CampaignUtils.writeReportLog(context, data.campaignId, "10", data.immediate, 0);
                }else{
                    CampaignUtils.writeReportLog(context, data.campaignId, "4", data.immediate, 0);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            dismissDialog();
        });

        // Differs from the close button only in the non-persistent case, where it logs code "3"
        // instead of "4".
        cancelIcon.setOnClickListener(v -> {
            try{
                AppPrefs userPrefs = AppPrefs.getInstance(context);
                userPrefs.setCanceled(true);
                userPrefs.setLastCanceled(System.currentTimeMillis());
                interacted = true;
                if(data.isPersistent){
                    CampaignUtils.writeReportLog(context, data.campaignId, "10", data.immediate, 0);
                }else{
                    CampaignUtils.writeReportLog(context, data.campaignId, "3", data.immediate, 0);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            dismissDialog();
        });

        closeButton.setOnClickListener(v -> {
            try{
                AppPrefs userPrefs = AppPrefs.getInstance(context);
                userPrefs.setCanceled(true);
                userPrefs.setLastCanceled(System.currentTimeMillis());
                interacted = true;
                if(data.isPersistent){
                    CampaignUtils.writeReportLog(context, data.campaignId, "10", data.immediate, 0);
                }else{
                    CampaignUtils.writeReportLog(context, data.campaignId, "4", data.immediate, 0);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            dismissDialog();
        });
    }

    /**
     * interacted is set even when there is no valid action, so release will not log "17"
     * afterwards. The canceled state is only recorded once an action has been dispatched. The
     * close decision runs in a second try so it still happens if the action throws.
     */
    public final void handleAction() {
        try{
            interacted = true;
            if (hasValidAction()) {
                PushActionHandler.handlePushAction(context, data);
                AppPrefs userPrefs = AppPrefs.getInstance(context);
                userPrefs.setCanceled(true);
                userPrefs.setLastCanceled(System.currentTimeMillis());
            }
        }catch (Exception e){
            e.printStackTrace();
            androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), context);
        }
        try{

            if(data != null){
                ActionInfo action = data.action;
                if(action != null){
                    // For type "b", the alert closes only when androidx.activity.k_2.isConnected returns
                    // true. Otherwise it stays open and shows a toast. Every other case, including
                    // null data or action, closes it.
                    if(TextUtils.equals(action.type, "b")){
                        if(androidx.activity.k_2.isConnected(context)){
                            dismissDialog();
                        }else{
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        dismissDialog();
                    }
                }else{
                    dismissDialog();
                }
            }else{
                dismissDialog();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs before bindContent, so a message-supplied info text color set there overrides the white
     * applied here.
     */
    public final void applyColors() {
        try {
            // Fonts and colors for texts and buttons
            styler.applyBoldTextViewStyle(infoText, context.getResources().getColor(R.color.ultron_white));
            styler.applyBoldTextViewStyle(titleView, context.getResources().getColor(R.color.text_header_ultron));
            styler.applyTextViewStyle(contentView, context.getResources().getColor(R.color.ultron_black));
            styler.applyButtonStyle(closeButton, 0);
            styler.applyButtonStyle(actionButton, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field of the message is applied in turn. A failure anywhere in the outer try skips the
     * remaining steps, including the view report entry and the button labels.
     */
    public final void bindContent() {
        try {
            // 1. Info Section (Caption/Top Text)
            if (!TextUtils.isEmpty(data.infoText)) {
                ViewStyler.setHtmlText(data.infoText, infoText);
                try {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // such as "red1". Catching it here keeps the title, content and buttons bound even
                // with a bad color.
                if (!TextUtils.isEmpty(data.infoTextColor)) {
                    infoText.setTextColor(Color.parseColor(data.infoTextColor));
                    ViewStyler.setIconTint(infoText, Color.parseColor(data.infoTextColor));
                }
                if (!TextUtils.isEmpty(data.infoBackgroundColor)) {
                    // The existing background is wrapped before tinting, so the shape drawable is
                    // kept and only its color changes. This requires the info view to have a
                    // background.
                    Drawable wrappedDrawable = DrawableCompat.wrap(infoText.getBackground());
                    DrawableCompat.setTint(wrappedDrawable, Color.parseColor(data.infoBackgroundColor));
                    infoText.setBackground(wrappedDrawable);
                }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                infoText.setVisibility(View.GONE);
            }
            infoText.setClickable(true);

            // 2. Text Content (Title & Message)
            titleView.setText(FontManager.capitalize(data.title));
            contentView.setLinksText(FontManager.capitalize(data.content));

            // Handle Dialog passing
            Context activeContext = context;
            // The link-enabled view receives whichever host owns the window: the Activity when
            // context is one, otherwise the dialog.
            if (activeContext instanceof Activity) {
                contentView.setActivity((Activity) activeContext);
            } else {
                contentView.setDialog(dialog);
            }

            // 3. Ensure Corners behave
            try {
                textContainer.resetCorners();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 4. Final Interactive States
            contentView.setFocusable(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setClickable(false);
            contentView.enableLinkMovement();

            // 5. Logging Views
            if (!data.isPersistent && !suppressLogging) {
                CampaignUtils.writeReportLog(context, data.campaignId, "2", data.immediate, 0);
            }

            // 6. Action Buttons
            if (!TextUtils.isEmpty(data.okText)) {
                actionButton.setText(data.okText);
            }
            closeButton.setText(data.closeText);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
