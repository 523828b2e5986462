/*
 * Shows a video advertisement inside a Dialog, or directly in a host Activity when no dialog is
 * given, and reports how it was watched and closed. init must run first. It finds the views, sizes
 * the window, lays out the footer, styles the text, binds the message data (which may start
 * playback) and then attaches listeners. Playback events arrive through videoListener, which
 * shares the eventReported flag with reportProgress, so the watched-time report is written at most
 * once. The close, swipe, action, info and error paths mark the preferences canceled with a
 * timestamp, release the video view where they hold it and end in dismissDialog. The fullScreen
 * flag decides window size, orientation and padding, and a main-looper handler hides the footer
 * two seconds after it is shown.
 */
package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.action.PushActionHandler;
import app.campaign.SlideAnimations;
import app.campaign.ViewStyler;
import app.config.AppConfig;
import app.config.ConfigSettings;
import app.touch.SwipeTouchListener;
import androidx.core.graphics.drawable.DrawableCompat;
import app.swipe.SwipeListener;
import app.listener.VideoCallback;
import model.PushMessage;
import app.prefs.AppPrefs;
import state.AlertState;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;

import com.vodacom.tz.R;
import com.ralravel.services.SaveFile;

import view.layout.ScaleType;

import java.io.File;

import zm.ultron.com.customViews.TextureVideoView;

public class VideoAlertDialog {
    /**
     * Seeded by the constructor from displaySize "100" and flipped by the alertCancel icon;
     * initWindow reads it every time it runs.
     */
    public boolean fullScreen = false;
    public View rootView;

    /**
     * Stays null when the alert is hosted by an Activity. In that case dismissDialog finishes the
     * Activity, and initWindow sets the Activity's orientation itself.
     */
    public Dialog dialog;
    public Handler handler;
    /**
     * playing becomes true on the first startVideo, so later play taps and onResume resume the
     * player instead of preparing it again. eventReported guards the single watched-time report.
     * embedded only suppresses the code "2" log in bindData.
     */
    public boolean playing = false, eventReported = false, embedded = false;
    public Context context;
    public final PushMessage adData;
    public final FontManager textHelper;
    public final String videoPath;
    public final AppPrefs preferences;
    public TextView alertTitle, alertContent, alertInfo;
    public Button subscribeButton;
    public LinearLayout imageHolder, footerBackground, alertRoot;
    public RelativeLayout headerLayout;
    public ImageView thumbnail, alertCancel, playIcon;
    public TextureVideoView videoView;
    /**
     * Set by every close, action and error path. onDetach logs code "17" only while this is still
     * false.
     */
    public boolean completed = false;
    /**
     * Kept so the alertCancel listener can run initWindow again with the same window after
     * toggling fullScreen.
     */
    public Window window;

    // Footer buttons
    public Button closeButton, okButton, saveButton;
    public LinearLayout footer;


    public SeekBar seekBar;

    /**
     * Constructor
     */
    public VideoAlertDialog(Context context, String videoPath, PushMessage adData, boolean embedded) {
        this.videoPath = videoPath;
        this.adData = adData;
        this.context = context;
        preferences = AppPrefs.getInstance(context);
        this.embedded = embedded;
        textHelper = new FontManager(context);
        handler = new Handler(Looper.getMainLooper());
        if (adData.displaySize.equals("100")) fullScreen = true;
    }

    /**
     * Static close path used by the close button, the info text and a left swipe. completed is set
     * before reportProgress and release, so a later onDetach does not log code "17".
     * reportProgress must run before release because it reads the position and duration from the
     * still-live videoView.
     */
    public static void finishWithReport(VideoAlertDialog dialog) {
        try {
            AppPrefs pref = AppPrefs.getInstance(dialog.context);
            pref.setCanceled( true);
            pref.setLastCanceled(System.currentTimeMillis());
            dialog.completed = true;
            // Writes code "4" for a live message and "10" for a preview, passing the immediate
            // flag and a value of 0.
            if (!dialog.adData.preview)
                CampaignUtils.writeReportLog(dialog.context, dialog.adData.campaignId, "4", dialog.adData.immediate, 0);
            else
                CampaignUtils.writeReportLog(dialog.context, dialog.adData.campaignId, "10", dialog.adData.immediate, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.reportProgress();
        if (dialog.videoView != null) {
            dialog.videoView.release();
        }


        dialog.dismissDialog();
    }

    /**
     * Shared by the OK button and a right swipe. completed is set first so onDetach stays silent.
     * Progress is reported before the push action runs and before the player is released.
     * closeIfConnected decides at the end whether the alert actually closes.
     */
    public final void onActionClick() {

        try {
            completed = true;
            reportProgress();
            PushActionHandler.handlePushAction(context, adData);
            AppPrefs pref = AppPrefs.getInstance(context);
            pref.setCanceled( true);
            pref.setLastCanceled(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            // The error is logged with the current context as well as printed.
            androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), context);
        }

        if (videoView != null) {
            videoView.release();
        }

        // For an action of type "b", this can leave the alert open, with the player already
        // released.
        closeIfConnected();

    }


    /**
     * The call order matters. findViews fills every field the later steps touch. initWindow needs
     * alertCancel, headerLayout and alertRoot. applyStyles hands playTime to the player before
     * bindData can autostart it. All steps share one try, so an exception stops every later step,
     * including listener setup.
     */
    public void init(View rootView, Window window, Dialog dialog) {

        try {

            this.rootView = rootView;
            this.dialog = dialog;
            this.window=window;
            ConfigSettings.Mode configMode = AppConfig.mode;
            // Marks an alert as currently active in the shared AlertState.
            AlertState.active =true;
            findViews();
            initWindow(window);

            updateFooterLayout();
            applyStyles();
            bindData();
            setupListeners();

            DeviceInfo.scheduleLocationService(context);

            // Clears the canceled flag and stamps the time when the alert opens. The exit paths
            // set the flag back to true with a new time.
            preferences.setCanceled(false);
            preferences.setLastCanceled(System.currentTimeMillis());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Derives the available screen height h, then applies size, flags, gravity and orientation to
     * the window. From API 30, h is the window bounds height minus the top and bottom
     * navigation-bar and cutout insets. For example, bounds of 1080x2340 with insets of 80 and 130
     * give h = 2130.
     */
    public void initWindow(Window window) {
        try {

            int h;

            DisplayMetrics metrics = new DisplayMetrics();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = window.getWindowManager().getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()
                                | WindowInsets.Type.displayCutout());
                int insetsWidth = insets.right;
                int insetsHeight = insets.top + insets.bottom;
                Rect bounds = windowMetrics.getBounds();
                h = bounds.height() - insetsHeight;
            } else {
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight;
                int screenWidth;
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
                // Before API 30, h takes the longer side of the display. A display of 1080x2200
                // gives 2200 in either orientation.
                h = screenHeight > screenWidth ? screenHeight : screenWidth;
            }

            System.out.println("-----initWindow called------------");

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starts from a copy of the current attributes, so anything not overwritten below
            // keeps its value.
            layoutParams.copyFrom(window.getAttributes());

            // Full screen fills both dimensions and shows the exit-fullscreen icon. Otherwise the
            // height wraps the content and the enter-fullscreen icon is shown.
            if (fullScreen) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                alertCancel.setImageResource(R.drawable.ic_baseline_fullscreen_exit_24);
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertCancel.setImageResource(R.drawable.ic_baseline_fullscreen_24);
            }
            // Replaces the flag set outright rather than adding to it. NO_LIMITS lets the window
            // extend past the screen decorations, and NOT_TOUCH_MODAL passes touches outside the
            // window to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.CENTER;

            try {
                if (fullScreen) {
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // adData.position and the CENTER default go through ViewStyler.applyGravity before
            // setAttributes, so its result is part of what gets applied.
            ViewStyler.applyGravity(layoutParams, adData.position, Gravity.CENTER);


            window.setAttributes(layoutParams);

            // Header height is worked out from displaySize, the height h computed above, and the
            // fullScreen flag.
            ViewStyler.setLayoutHeight(headerLayout, adData.displaySize, h, fullScreen);


            if (fullScreen) {
                try {
                    // The Activity orientation is changed only when there is no dialog. With a
                    // dialog, the screenOrientation set in the window attributes above is used
                    // instead.
                    if (this.dialog == null) {
                        if (this.context instanceof Activity) {
                            ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                alertRoot.setPadding(0, 0, 0, 0);
            } else {
                // Falls back to 15 raw pixels if the _15sdp dimension is missing. The value is
                // used as equal padding on all four sides outside full screen.
                int padding_5 = 15;
                try {
                    padding_5 = alertContent.getResources().getDimensionPixelSize(R.dimen._15sdp);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    if (this.dialog == null) {
                        if (this.context instanceof Activity) {
                            ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                alertRoot.setPadding(padding_5, padding_5, padding_5, padding_5);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the message data into the views and wires the player. It can start playback at once,
     * so init calls it only after styling.
     */
    public final void bindData() {

        try {
            // An empty scaleType or "n" keeps the view's default. Any other value is parsed as an
            // integer, so "2" becomes ScaleType.fromValue(2). A non-numeric value throws, and the
            // catch below leaves the default in place.
            if (adData != null && !TextUtils.isEmpty(adData.scaleType) && !adData.scaleType.equalsIgnoreCase("n")) {
                videoView.setScaleType(ScaleType.fromValue(Integer.valueOf(adData.scaleType)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Color.parseColor throws on a malformed color. The shared catch then skips the rest
            // of this block, including setClickable.
            if (!TextUtils.isEmpty(adData.infoText)) {
                ViewStyler.setHtmlText(adData.infoText,alertInfo);
                if (!TextUtils.isEmpty(adData.infoTextColor)) {

                    alertInfo.setTextColor(Color.parseColor(adData.infoTextColor));
                    ViewStyler.setIconTint(alertInfo,Color.parseColor(adData.infoTextColor));

                }

                if (!TextUtils.isEmpty(adData.infoBackgroundColor)) {

                    // Wraps the existing background so it can be tinted through DrawableCompat on
                    // every API level.
                    Drawable wrappedDrawable = DrawableCompat.wrap(alertInfo.getBackground());
                    DrawableCompat.setTint(wrappedDrawable, Color.parseColor(adData.infoBackgroundColor));


                    alertInfo.setBackground(wrappedDrawable);
                }
            } else {

                alertInfo.setVisibility(View.GONE);
            }

            alertInfo.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // closeText is always applied. okText replaces the layout's label only when it is
        // non-empty.
        closeButton.setText(adData.closeText);

        if (!TextUtils.isEmpty(adData.okText))
            okButton.setText(adData.okText);

        // An empty title also hides imageHolder. The tap handlers later show imageHolder again
        // only while the title is visible.
        if (!TextUtils.isEmpty(adData.title)) {
            alertTitle.setText(FontManager.capitalize(adData.title));

        } else {
            try {
                alertTitle.setVisibility(View.GONE);
                imageHolder.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (!TextUtils.isEmpty(adData.content)) {


            alertContent.setText(FontManager.capitalize(adData.content));
        } else {
            alertContent.setVisibility(View.GONE);
        }


        // The seek bar and callback are attached before any startVideo call, so the first playback
        // events already reach videoListener.
        videoView.setSeekBar(seekBar);
        videoView.setVideoCallback(videoListener);

        // A thumbnail that cannot be read from the file is simply hidden. Autoplay needs the
        // autoPlay flag, the phone-status preference and a screen that is on; otherwise playback
        // waits for the play icon or onResume.
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                thumbnail.setImageBitmap(DeviceInfo.getVideoThumbnail(videoPath));
            } catch (Exception e) {
                thumbnail.setVisibility(View.GONE);
            }

            if (adData.autoPlay && AppPrefs.getInstance(context).isPhoneStatusOn() && DeviceInfo.isScreenOn(context))
                startVideo();

        }
        // Logs code "2" when the alert is bound, except for previews and embedded alerts.
        if (!adData.preview && !embedded)
            CampaignUtils.writeReportLog(context, adData.campaignId, "2", adData.immediate, 0);
    }


    /**
     * Reports watched time once, guarded by eventReported, which the video callbacks share.
     * Positions are milliseconds turned into whole seconds by integer division. A finished video
     * reports its full duration. Otherwise a nonzero playTime must be reached: with playTime 10, a
     * position of 12,345 ms gives 12 and logs "7" with 12, while 9,999 ms gives 9 and logs
     * nothing. A playTime of 0 turns the threshold branch off.
     */
    public final void reportProgress() {
        try {
            if (adData != null && videoView != null && !eventReported) {
                int playTime = (int) videoView.getCurrentPosition();
                playTime = playTime / 1000;
                int duration = (int) (videoView.getDuration() / 1000);
                if (videoView.completed) {
                    completed = true;
                    CampaignUtils.writeReportLog(context, adData.campaignId, "7", adData.immediate, duration);
                    CampaignUtils.reportVideoPoints(context, adData.campaignId, duration, adData.points);
                    eventReported = true;
                } else if (adData.playTime != 0 && playTime >= adData.playTime && !eventReported) {
                    completed = true;
                    CampaignUtils.writeReportLog(context, adData.campaignId, "7", adData.immediate, playTime);
                    CampaignUtils.reportVideoPoints(context, adData.campaignId, playTime, adData.points);
                    eventReported = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports progress before releasing the player, then nulls videoView. Later calls that check
     * for null skip it, and reportProgress returns early.
     */
    public void release() {
        try {

            reportProgress();
            if (videoView != null)
                videoView.release();
            videoView = null;

            try {
                AppPrefs pref = AppPrefs.getInstance(context);
                pref.setCanceled( true);
                pref.setLastCanceled(System.currentTimeMillis());
                completed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            reportProgress();
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only an action of type "b" is gated. With no message, no action or any other type, the alert
     * dismisses immediately.
     */
    public final void closeIfConnected() {

        try {
            reportProgress();
            if (adData == null || adData.action == null || (!TextUtils.equals(adData.action.type, "b"))) {
                dismissDialog();
                return;
            }



            // For type "b", the alert closes only when isConnected returns true. Otherwise a short
            // toast asks the user to check the connection, and the alert stays open.
            if (androidx.activity.k_2.isConnected(context)) {
                dismissDialog();
            } else {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs when the host goes away. It reports progress, releases the player and marks the alert
     * canceled, but does not dismiss anything. Code "17" is written only if no close, action or
     * error path has set completed.
     */
    public void onDetach() {
        try {
            reportProgress();
            try {
                if (videoView != null)
                    videoView.release();
                videoView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppPrefs pref = AppPrefs.getInstance(context);
            pref.setCanceled( true);
            pref.setLastCanceled(System.currentTimeMillis());
            if (!completed)
                CampaignUtils.writeReportLog(context, adData.campaignId, "17", adData.immediate, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Prefers the dialog. Without one, an Activity context is finished, and any other context
     * leaves nothing to close.
     */
    public final void dismissDialog() {

        try {
            if (dialog != null)
                dialog.dismiss();
            else if (context instanceof Activity) {
                ((Activity) context).finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sets the footer weight sum to the number of buttons left visible. Close is always shown, OK
     * only when hasAction is true, and Save unless there is no stored save flag and no saveText.
     * For example, an action with no save gives 2, while no action with save also gives 2 but
     * hides OK.
     */
    public final void updateFooterLayout() {
        if (!preferences.isSaveThere() && TextUtils.isEmpty(adData.saveText)) {
            if (hasAction()) {
                footer.setWeightSum(2f);
            } else {
                footer.setWeightSum(1f);
                okButton.setVisibility(View.GONE);
            }
            saveButton.setVisibility(View.GONE);


        } else {
            if (hasAction()) {
                footer.setWeightSum(3f);

            } else {
                footer.setWeightSum(2f);
                okButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(adData.saveText))
                saveButton.setText(adData.saveText);
        }


    }

    /**
     * Hides the footer and image holder. It then removes any other pending copies of itself, so
     * several taps within two seconds collapse into one hide.
     */
    public final Runnable hideFooterTask = new Runnable() {
        @Override
        public void run() {

            try {
                footerBackground.setVisibility(View.GONE);

                imageHolder.setVisibility(View.GONE);

                if (handler != null)
                    handler.removeCallbacks(hideFooterTask);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Receives playback events from the video view. Pause and completion cancel the pending hide
     * and bring the controls back with a play icon. Both reporting callbacks use the same
     * eventReported guard as reportProgress, so whichever fires first writes the single "7"
     * report.
     */
    public final VideoCallback videoListener = new VideoCallback() {


        @Override
        public void onPaused() {

            try {
                if (handler != null)
                    handler.removeCallbacks(hideFooterTask);
            } catch (Exception e) {
                e.printStackTrace();
            }


            footerBackground.setVisibility(View.VISIBLE);

            imageHolder.setVisibility(View.VISIBLE);

            playIcon.setImageResource(android.R.drawable.ic_media_play);
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onPlayTimeReached() {
            // Reports the full duration in seconds, not the position reached, together with the
            // campaign's points.
            if (adData == null || videoView == null || eventReported) return;
            eventReported = true;
            int duration = (int) (videoView.getDuration() / 1000);
            CampaignUtils.writeReportLog(context, adData.campaignId, "7", adData.immediate, duration);
            CampaignUtils.reportVideoPoints(context, adData.campaignId, duration, adData.points);
        }

        @Override
        public void onSeekStarted() {
            try {
                if (handler != null)
                    handler.removeCallbacks(hideFooterTask);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onCompleted() {
            try {
                if (handler != null)
                    handler.removeCallbacks(hideFooterTask);
            } catch (Exception e) {
                e.printStackTrace();
            }

            footerBackground.setVisibility(View.VISIBLE);

            imageHolder.setVisibility(View.VISIBLE);

            playIcon.setImageResource(android.R.drawable.ic_media_play);
            // The UI is restored before the guard, so the controls come back even when the report
            // was already written.
            if (adData == null || videoView == null || eventReported) return;
            eventReported = true;
            int duration = (int) (videoView.getDuration() / 1000);
            CampaignUtils.writeReportLog(context, adData.campaignId, "7", adData.immediate, duration);
            CampaignUtils.reportVideoPoints(context, adData.campaignId, duration, adData.points);
        }

        @Override
        public void onPlaying() {
            playIcon.setImageResource(android.R.drawable.ic_media_pause);

        }
    };


    /**
     * Looks up every view from rootView, which must be set first. An id missing from the layout
     * leaves its field null, and later uses then throw into their callers' catch blocks.
     */
    public final void findViews() {


        footerBackground = rootView.findViewById(R.id.player_footer_bg_main);
        RelativeLayout videoHolder = rootView.findViewById(R.id.video_lay);
        alertTitle = rootView.findViewById(R.id.alert_title);
        alertContent = rootView.findViewById(R.id.alert_content);
        subscribeButton = rootView.findViewById(R.id.subscribe);
        thumbnail = rootView.findViewById(R.id.vid_thub);
        alertCancel = rootView.findViewById(R.id.alert_cancel);
        playIcon = rootView.findViewById(R.id.playicon);
        seekBar = rootView.findViewById(R.id.audioseekBar);
        imageHolder = rootView.findViewById(R.id.imageholder);
        alertRoot = rootView.findViewById(R.id.alert_root);
        headerLayout = rootView.findViewById(R.id.header);
        alertInfo = rootView.findViewById(R.id.alert_txt_info);
        videoView = rootView.findViewById(R.id.VideoView);
        footer = rootView.findViewById(R.id.footer);

        closeButton = rootView.findViewById(R.id.alert_close);
        okButton = rootView.findViewById(R.id.alert_ok);
        saveButton = rootView.findViewById(R.id.alert_save);
    }

    /**
     * True only for a non-empty action type other than "n". For example, "b" gives true, while ""
     * or "n" gives false.
     */
    public final boolean hasAction() {
        return adData != null
                && adData.action != null
                && !TextUtils.isEmpty(adData.action.type)
                && !TextUtils.equals(adData.action.type, "n");
    }


    /**
     * Attaches all user input handlers. It relies on findViews, bindData and the window from init
     * having run.
     */
    public final void setupListeners() {
        videoView.setOnTouchListener(new SwipeTouchListener(context, new SwipeListener() {
            public void onSwipeBottom() {
                System.out.println("swip bottom called");
            }

            public void onSwipeTop() {
                System.out.println("swip top called");
            }

            // A right swipe slides the root out and runs the action only when the animation ends.
            // A left swipe slides it out and then closes with a report. Top and bottom swipes only
            // print a line.
            public void onSwipeRight() {
                System.out.println("swip right called");

                /** Slide To Right*/
                SlideAnimations.slideToRight(context, alertRoot, new Animation.AnimationListener() {

                    public void onAnimationEnd(Animation animation) {
                        onActionClick();
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationStart(Animation animation) {

                    }

                });

            }

            public void onSwipeLeft() {
                System.out.println("swip left called");

                /** Slide To Left*/
                SlideAnimations.slideToLeft(context, alertRoot, new Animation.AnimationListener() {

                    public void onAnimationEnd(Animation animation) {
                        finishWithReport(VideoAlertDialog.this);
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationStart(Animation animation) {

                    }

                });

            }

            public void onSingleTap() {
                System.out.println("single tap called");
                try {
                    // Only reacts while the footer is hidden. It shows the footer, shows
                    // imageHolder only if the title is visible, and schedules the hide 2000 ms
                    // later.
                    if (footerBackground.getVisibility() == View.GONE) {
                        footerBackground.setVisibility(View.VISIBLE);

                        if (alertTitle.getVisibility() == View.VISIBLE)
                            imageHolder.setVisibility(View.VISIBLE);


                        /**
                         *
                         * Hide the footer background again after a delay.
                         *
                         * */
                        handler.postDelayed(hideFooterTask, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }));
        // Queues the SaveFile job with the video path and a receiver on the main looper, so the
        // result is handled on the UI thread.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent serviceIntent = new Intent(context, SaveFile.class);
                    serviceIntent.putExtra("path", videoPath);
                    ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
                        public void onReceiveResult(int i, Bundle bundle) {
                            super.onReceiveResult(i, bundle);
                            // Only result code 120 is handled; it carries "status" and "path"
                            // strings for the message. Any other code is ignored.
                            if (i == 120) {
                                try {
                                    String string = bundle.getString("status");
                                    String file_path = bundle.getString("path");

                                    ViewStyler.showSaveMessage(context, file_path, string, saveButton);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    };
                    serviceIntent.putExtra("receiver", receiver);
                    SaveFile.enqueue(context, serviceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onActionClick();
            }
        });
        // Closes with a report first and then opens the deep link from the same context.
        alertInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithReport(VideoAlertDialog.this);

                PushActionHandler.openDeepLink(adData, context);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishWithReport(VideoAlertDialog.this);

            }
        });
        // The subscribe label takes okText only when there is an action; otherwise the layout text
        // stays.
        if (hasAction()) {


            subscribeButton.setText(adData.okText);
        }
        // Follows the same sequence as onActionClick: mark completed, report progress, run the
        // action, mark canceled, release the player and then close if allowed.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                completed = true;
                reportProgress();
                PushActionHandler.handlePushAction(context, adData);
                try {
                    AppPrefs pref = AppPrefs.getInstance(context);
                    pref.setCanceled( true);
                    pref.setLastCanceled(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), context);
                }

                if (videoView != null) {
                    videoView.release();
                }

                closeIfConnected();

            }
        });
        // Gives the thumbnail the same reveal-then-hide behavior as a single tap. Returning true
        // consumes every touch on it.
        thumbnail.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (footerBackground.getVisibility() == View.GONE) {
                        footerBackground.setVisibility(View.VISIBLE);

                        if (alertTitle.getVisibility() == View.VISIBLE)
                            imageHolder.setVisibility(View.VISIBLE);


                        /**
                         *
                         * Hide the footer background again after a delay.
                         *
                         * */
                        handler.postDelayed(hideFooterTask, 2000);
                    }
                } catch (Exception e) {
                }
                return true;
            }
        });

        // Flips fullScreen and reruns initWindow on the window stored by init. This switches size,
        // orientation, padding and the icon together.
        alertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (fullScreen) {
                        fullScreen = false;
                        initWindow(window);
                    } else {
                        fullScreen = true;
                        initWindow(window);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The play icon gets a listener only when there is a video path. Tapping it pauses a
        // playing video, runs the full startVideo setup if playback never started, or otherwise
        // resumes and schedules the footer hide.
        if (!TextUtils.isEmpty(videoPath)) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else if (!playing) {
                        startVideo();
                    } else {
                        videoView.start();

                        /**
                         *
                         * Hide the footer background again after a delay.
                         *
                         * */
                        try {
                            if (handler != null)
                                handler.postDelayed(hideFooterTask, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            });
        }


    }


    /**
     * Before the first start, it applies the same autoplay conditions as bindData. After that, it
     * resumes the player and schedules the footer hide. If the player was already released, the
     * exception is caught here.
     */
    public void onResume() {
        try {
            if (!playing) {
                if (adData.autoPlay && AppPrefs.getInstance(context).isPhoneStatusOn() && DeviceInfo.isScreenOn(context))
                    startVideo();
            } else {
                videoView.start();

                /**
                 *
                 * Hide the footer background again after a delay.
                 *
                 * */
                try {
                    if (handler != null)
                        handler.postDelayed(hideFooterTask, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns quietly when the player, seek bar, path or play icon is missing. The footer hide is
     * scheduled only if the footer is currently visible.
     */
    public final void startVideo() {
        try {

            if (videoView == null || seekBar == null || videoPath == null || playIcon == null)
                return;
            thumbnail.setVisibility(View.GONE);

            /**
             *
             * Hide the footer background again after a delay.
             *
             * */
            try {
                if (footerBackground.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(hideFooterTask, 2000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // playing is set before the file check, so a missing file still counts as started
            // before the alert closes.
            playing = true;
            videoView.setKeepScreenOn(true);
            try {
                File cachedFile = new File(videoPath);
                // A missing cached file logs code "9" and closes the alert without touching the
                // player.
                if (!cachedFile.exists()) {
                    CampaignUtils.writeReportLog(context, adData.campaignId, "9", adData.immediate, 0);
                    dismissDialog();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Uri video = Uri.parse(videoPath);


            // The prepared listener is attached before setVideoURI, so playback starts as soon as
            // preparation finishes.
            videoView.setListener(new TextureVideoView.PreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoView.setVideoURI(context, video);
            // The seek bar is reset to 0 on a scale of 0 to 100 for each new video.
            seekBar.setProgress(0);
            seekBar.setMax(100);
            // A playback error marks the alert canceled and completed and logs "3", or "10" for a
            // preview. It then releases the player and closes.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    try {
                        AppPrefs pref = AppPrefs.getInstance(context);
                        pref.setCanceled( true);
                        pref.setLastCanceled(System.currentTimeMillis());
                        completed = true;
                        if (!adData.preview)
                            CampaignUtils.writeReportLog(context, adData.campaignId, "3", adData.immediate, 0);
                        else
                            CampaignUtils.writeReportLog(context, adData.campaignId, "10", adData.immediate, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (videoView != null)
                            videoView.release();
                        dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            try {
                AppPrefs pref = AppPrefs.getInstance(context);
                pref.setCanceled( true);
                pref.setLastCanceled(System.currentTimeMillis());
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            if (videoView != null)
                videoView.release();
            dismissDialog();
        }

    }


    /**
     * Button style 0 is applied to all three footer buttons. Info and title text are bold white,
     * and the content uses its own color.
     */
    public final void applyStyles() {
        try {
            textHelper.applyButtonStyle(closeButton, 0);
            textHelper.applyButtonStyle(okButton, 0);
            textHelper.applyButtonStyle(saveButton, 0);
            textHelper.applyBoldTextViewStyle(alertInfo, context.getResources().getColor(R.color.ultron_white));
            textHelper.applyBoldTextViewStyle(alertTitle, context.getResources().getColor(R.color.ultron_white));
            textHelper.applyTextViewStyle(alertContent, context.getResources().getColor(R.color.text_top_content_ultron));
            // Gives the message's playTime threshold to the video view before bindData can start
            // playback.
            videoView.setPlayTime(adData.playTime);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
