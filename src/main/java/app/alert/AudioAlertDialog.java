/*
 * Shows an audio campaign alert inside a dialog window that the caller supplies. show3 stores the
 * root view and dialog, binds the views and sizes the window, then runs updateFooter, applyStyles,
 * setupViews and bindListeners in that order. Later steps read fields that earlier steps set:
 * thresholdMs comes from applyStyles and mainHandler from setupViews. Playback uses a single
 * MediaPlayer, and progressRunnable polls it every 100 ms on the main looper to move the SeekBar
 * and latch when the play-time threshold has passed. The OK, close, cancel, swipe and
 * playback-error paths all log progress, release the player, stamp cancellation state in AppPrefs
 * and dismiss, while the reported, progressLogged and hasTracked flags keep reports and the push
 * action from repeating.
 */
package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.action.PushActionHandler;
import app.campaign.SlideAnimations;
import app.campaign.ViewStyler;
import app.prefs.AppPrefs;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;
import com.vodacom.tz.R;
import com.ralravel.services.SaveFile;

import ui.HtmlTextSetter;
import app.touch.SwipeTouchListener;
import app.swipe.SwipeListener;

import java.io.File;

import model.PushMessage;
import zm.ultron.com.views.LinkEnabledUltronTextView;

/**
 * Implements both listener interfaces itself, so the same instance is registered as the player's
 * completion listener and the seek bar's change listener, once in setupViews and again in
 * startPlayback.
 */
public class AudioAlertDialog implements MediaPlayer.OnCompletionListener,
    SeekBar.OnSeekBarChangeListener {

    public Context context;
    public MediaPlayer mediaPlayer;
    /**
     * Local path of the audio file. An empty value makes setupViews skip the title text and
     * autoplay, and a null value makes startPlayback return early.
     */
    public final String filePath;
    public SeekBar seekBar;
    public ImageView playIcon;
    /**
     * Set when a seek drag starts while audio is playing, so that onStopTrackingTouch restarts
     * playback; it is cleared again there.
     */
    public boolean resumeAfterSeek;
    /**
     * Once true, onClose skips its own "17" report. completeAlert, dismissAlert, the error
     * listener and a reporting logProgress call each set it.
     */
    public boolean reported = false;
    /**
     * Header text from the constructor. It is shown capitalized in alertTitle only when a file
     * path is present.
     */
    public String title = "";
    public LinkEnabledUltronTextView songTitle;
    public ImageView cancelIcon;
    public TextView infoText;
    public Button closeButton;
    public Button okButton;
    public Button saveButton;
    public LinearLayout alertRoot;
    public LinearLayout backgroundLayout;
    public LinearLayout footerLayout;
    /**
     * Main-looper handler created in setupViews. It is null before setupViews and after
     * releasePlayerAndDismiss or onClose, which is why most callers check it before removing
     * callbacks.
     */
    public Handler mainHandler;
    public ScrollView scrollView;
    public final PushMessage alertData;
    /**
     * Guards PushActionHandler so that completeAlert runs the push action at most once, even if it
     * is entered twice.
     */
    public boolean hasTracked = false;
    /**
     * Set at the very start of startPlayback, before the file is checked. After that, a play tap
     * resumes the existing player instead of preparing it again.
     */
    public boolean prepared = false;
    /**
     * Starts at -1 and is incremented on each completion, so it reads 0 after the first full play.
     */
    public int completionCount = -1;
    public TextView alertTitle;
    public Dialog dialog;
    public final FontManager textStyler;
    public final AppPrefs settingsStore;
    /**
     * Threshold in milliseconds, set in applyStyles from playTime in seconds; for example,
     * playTime 30 gives 30000. A value of 0 turns the threshold check in progressRunnable off.
     */
    public long thresholdMs = 0;
    /**
     * Latched true by progressRunnable and never reset. When it is set, logProgress reports the
     * full duration instead of the current position.
     */
    public boolean reachedThreshold = false;
    /**
     * Layout root passed to show3. bindViews reads every view from it, so it must be set first.
     */
    public View rootView;

    /**
     * Polls the player while it plays and reposts itself every 100 ms. Any exception, such as a
     * NullPointerException once mediaPlayer has been nulled, ends the loop by removing its own
     * callbacks.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int duration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();

                // The comparison is strict. With a threshold of 30000, a tick at 30000 ms does not
                // latch, but a tick at 30100 ms does.
                if (!reachedThreshold && thresholdMs != 0 && thresholdMs < currentPosition) {
                    reachedThreshold = true;
                }

                // SeekBar works in milliseconds; clamp the position to the duration
               if (currentPosition > duration) {
                                currentPosition = duration ;
                            }
                            seekBar.setProgress(currentPosition);
                // setupViews and onPrepared leave the max at 100, so it is reset to the duration
                // on every tick. From then on, progress and max are both in milliseconds.
                seekBar.setMax(duration);

                // The loop keeps running only through this repost. Pausing, completion, the
                // release paths or an exception stop it by removing the callback.
                mainHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(progressRunnable);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    };

    /**
     * Only stores its inputs and builds AppPrefs and FontManager; no view exists until show3 runs.
     * Passing suppress as true stops setupViews from writing the "2" report.
     */
    public AudioAlertDialog(final Context context, final String titleText, final String path,
        final PushMessage message, final boolean suppress) {
        title = titleText;
        filePath = path;
        this.context = context;
        alertData = message;
        settingsStore = AppPrefs.getInstance(context);
        suppressView = suppress;
        textStyler = new FontManager(context);
    }

    // ==================== UI Setup Methods ====================

    public final void bindViews() {
        // Bind all UI views from the layout
        scrollView = rootView.findViewById(R.id.scrollView);
        // Requires rootView to be set by show3. Each lookup runs once, and the later setup methods
        // dereference these fields without null checks.
        playIcon = rootView.findViewById(R.id.playicon);
        alertTitle = rootView.findViewById(R.id.alert_title);
        seekBar = rootView.findViewById(R.id.audioseekBar);
        songTitle = rootView.findViewById(R.id.songtitle);
        cancelIcon = rootView.findViewById(R.id.cancel);
        infoText = rootView.findViewById(R.id.alert_txt_info);
        alertRoot = rootView.findViewById(R.id.alert_root);
        backgroundLayout = rootView.findViewById(R.id.bg_lay);
        footerLayout = rootView.findViewById(R.id.footer);
        closeButton = rootView.findViewById(R.id.alert_close);
        okButton = rootView.findViewById(R.id.alert_ok);
        saveButton = rootView.findViewById(R.id.alert_save);
    }

    /**
     * The two blocks catch separately, so a theming failure does not undo the text styles. An
     * exception in the first block before the playTime line leaves thresholdMs at 0, which turns
     * the threshold latch off.
     */
    public final void applyStyles() {
        // Apply text styles and layout parameters
        try {
            textStyler.applyTextViewStyle(infoText,
                context.getResources().getColor(R.color.ultron_white));
            textStyler.applyButtonStyle(closeButton, 0);
            textStyler.applyButtonStyle(okButton, 0);
            textStyler.applyButtonStyle(saveButton, 0);
            textStyler.applyBoldTextViewStyle(alertTitle,
                context.getResources().getColor(R.color.text_header_ultron));
            textStyler.applyTextViewStyle(songTitle,
                context.getResources().getColor(R.color.ultron_white));
            // Converts seconds to milliseconds; for example, playTime 45 gives 45000.
            thresholdMs = alertData.playTime * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Apply theme styles
        try {
            // Runs after the FontManager styles and passes the alert type plus an empty string as
            // the last argument.
            ViewStyler.applyThemeStyles(context, alertRoot, backgroundLayout,
                infoText, alertTitle, songTitle, closeButton, okButton,
                alertData.type, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A right swipe or OK completes the alert, and a left swipe, close or cancel dismisses it. The
     * play icon toggles between pausing and preparing or resuming playback.
     */
    public final void bindListeners() {
        // Bind all UI event listeners

        // Handle swipe gestures
        scrollView.setOnTouchListener(new SwipeTouchListener(context, new SwipeListener() {
            @Override
            public void onSwipeBottom() {
                androidx.compose.animation.core.a_2.log("swipe bottom called");
            }

            @Override
            public void onSwipeTop() {
                androidx.compose.animation.core.a_2.log("swipe top called");
            }

            @Override
            public void onSwipeRight() {
                androidx.compose.animation.core.a_2.log("swipe right called");
                // Completion waits for onAnimationEnd, so the slide finishes before the player is
                // released and the dialog dismissed.
                SlideAnimations.slideToRight(context, alertRoot,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            completeAlert(AudioAlertDialog.this);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            }

            @Override
            public void onSwipeLeft() {
                androidx.compose.animation.core.a_2.log("swipe left called");
                // As with the right swipe, dismissAlert runs only after the slide animation ends.
                SlideAnimations.slideToLeft(context, alertRoot,
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dismissAlert(AudioAlertDialog.this);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            }

            @Override
            public void onSingleTap() {
                androidx.compose.animation.core.a_2.log("Single tap called");
            }
        }));

        // Save button: queue file save
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try {
                    // Hands the file path to SaveFile through enqueue. The ResultReceiver is bound
                    // to the main looper, so its callback can update saveButton directly.
                    final Intent intent = new Intent(context, SaveFile.class);
                    intent.putExtra("path", filePath);
                    final ResultReceiver resultReceiver = new ResultReceiver(
                        new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onReceiveResult(int n, Bundle bundle) {
                            super.onReceiveResult(n, bundle);
                            // Only result code 120 shows a save message; every other code is
                            // ignored. A null bundle throws inside the inner try and is only
                            // logged.
                            if (n == 120) {
                                try {
                                    final String string = bundle.getString("status");
                                    final String string2 = bundle.getString("path");
                                    ViewStyler.showSaveMessage(context, string2, string,
                                        saveButton);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    };
                    intent.putExtra("receiver", resultReceiver);
                    SaveFile.enqueue(context, intent);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        });

        // OK button: complete campaign alert
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeAlert(AudioAlertDialog.this);
            }
        });

        // Close button: dismiss with tracking
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAlert(AudioAlertDialog.this);
            }
        });

        // Cancel icon: dismiss with tracking
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAlert(AudioAlertDialog.this);
            }
        });

        // Play/pause toggle
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing also removes progressRunnable, so the seek bar freezes at the paused
                // position until playback resumes.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                    mediaPlayer.pause();

                    try {
                        if (mainHandler != null) {
                            mainHandler.removeCallbacks(progressRunnable);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    playIcon.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    // When autoplay was skipped, the first tap does the full prepare through
                    // startPlayback. Once prepared is true, later taps only resume.
                    if (!prepared) {
                        startPlayback();
                    } else if (mediaPlayer != null) {
                        // start is posted to the main looper while the polling is scheduled
                        // directly, so the first progress tick runs about 100 ms later.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    mediaPlayer.start();
                                }
                            }
                        });
                        // mainHandler is used without a null check here; it comes from setupViews,
                        // which show3 runs before bindListeners.
                        mainHandler.postDelayed(progressRunnable, 100);
                        playIcon.setImageResource(android.R.drawable.ic_media_pause);
                    }
                }
            }
        });
    }

    /**
     * The weight sum matches the number of visible buttons. Close is always shown, OK only with a
     * valid action, and Save only when settings report a save option or saveText is non-empty. For
     * example, with no save option and an action present the sum is 2 (close and OK); with a save
     * option and no action it is also 2 (close and save).
     */
    public final void updateFooter() {
        // Show/hide footer buttons based on settings and action
        if (!settingsStore.isSaveThere()
            && TextUtils.isEmpty(alertData.saveText)) {
            if (hasValidAction()) {
                footerLayout.setWeightSum(2.0f);
            } else {
                footerLayout.setWeightSum(1.0f);
                okButton.setVisibility(View.GONE);
            }
            saveButton.setVisibility(View.GONE);
        } else {
            if (hasValidAction()) {
                footerLayout.setWeightSum(3.0f);
            } else {
                footerLayout.setWeightSum(2.0f);
                okButton.setVisibility(View.GONE);
            }
            // A non-empty saveText replaces the layout's label; otherwise the default label stays.
            if (!TextUtils.isEmpty(alertData.saveText)) {
                saveButton.setText(alertData.saveText);
            }
        }
    }

    public final void setupViews() {
        // Configure views and start audio playback if available
        songTitle.setFocusable(false);
        songTitle.setFocusableInTouchMode(false);
        songTitle.setClickable(false);
        songTitle.enableLinkMovement();

        // The player is created here in the idle state. startPlayback later resets it and loads
        // the file.
        mediaPlayer = new MediaPlayer();
        try {
            if (!TextUtils.isEmpty(alertData.infoText)) {
                HtmlTextSetter.setHtmlText(context, infoText,alertData.infoText,
                    settingsStore.getUOptUrl());
                // The size is applied after the HTML text is set, and the float overload takes
                // scaled pixels.
                infoText.setTextSize(10);
            } else {
                infoText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // closeText is applied unconditionally, while the OK label keeps its layout default when
        // okText is empty.
        closeButton.setText(alertData.closeText);
        if (!TextUtils.isEmpty(alertData.okText)) {
            okButton.setText(alertData.okText);
        }
        final PushMessage pushMessage = this.alertData;
        // The "2" report is skipped for preview messages and when the constructor's suppress flag
        // was true.
        if (pushMessage != null && !pushMessage.preview && !suppressView) {
            CampaignUtils.writeReportLog(context, this.alertData.campaignId, "2",
                this.alertData.immediate, 0);
        }
        mediaPlayer.setOnCompletionListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The bar starts at 0 of 100 until the first progressRunnable tick switches it to
        // milliseconds.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        mainHandler = new Handler(Looper.getMainLooper());

        // Set up texts and autoplay if a file is present
        if (!TextUtils.isEmpty(filePath)) {
            // The link text view needs a host: the Activity when the context is one, otherwise the
            // dialog that show3 stored.
            if (context instanceof Activity) {
                songTitle.setActivity((Activity) context);
            } else {
                songTitle.setDialog(dialog);
            }
            if (!TextUtils.isEmpty(alertData.title)) {
                songTitle.setLinksText(FontManager.capitalize(alertData.title));
            } else {
                songTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                alertTitle.setText(FontManager.capitalize(title));
            } else {
                alertTitle.setVisibility(View.GONE);
            }

            // Autoplay needs three things: the message flag, the phone-status setting and a screen
            // that is on. Otherwise playback waits for a play tap, which goes through
            // startPlayback because prepared is still false.
            if ((alertData.autoPlay &&
                AppPrefs.getInstance(context).isPhoneStatusOn()
                && DeviceInfo.isScreenOn(context))) {
                startPlayback();
            }

        }
    }

    /**
     * Everything runs inside one try, so an exception in any step skips all later steps, including
     * the listener binding and the cancellation reset.
     */
    public void show3(View rootView, Window window, Dialog dialog) {
        // Main method to display the campaign alert
        try {
            this.rootView = rootView;
            this.dialog = dialog;

            bindViews();

            // Configure window layout for the dialog
            try {
                // Copies the window's current attributes, then forces full width, wrapped height
                // and centered gravity. applyGravity may then adjust the gravity according to
                // displaySize before the attributes are written back.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;

                // Lock orientation to portrait
                try {
                    // Requests sensor portrait orientation through the window parameters.
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                } catch (Exception e){
                    e.printStackTrace();
                }
                ViewStyler.applyGravity(params,
                    alertData.displaySize, Gravity.CENTER);

                window.setAttributes(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // updateFooter reads only alertData and settings, so it can run before any text is
            // set. bindListeners runs last, so no handler can fire before mainHandler and the
            // player exist.
            updateFooter();
            applyStyles();
            setupViews();
            bindListeners();

            // Reset service and cancellation state
            DeviceInfo.scheduleLocationService(context);
            // Clears the cancel flag and stamps the time on show. Every exit path sets the flag
            // back to true with a fresh timestamp.
            settingsStore.setCanceled(false);
            settingsStore.setLastCanceled(System.currentTimeMillis());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ==================== Lifecycle: Release, Dismiss, etc. ====================

    /**
     * Stops and releases the media player and dismisses the alert safely.
     */
    public void releasePlayerAndDismiss() {
        // Called by the playback error listener and by the generic catch in startPlayback. Unlike
        // onClose, it ends by dismissing the dialog.
        try {
            releasePlayer();
            if (this.mainHandler != null) {
                this.mainHandler.removeCallbacks(this.progressRunnable);
            }
            this.mainHandler = null;
            try {
                final AppPrefs instance = AppPrefs.getInstance(this.context);
                instance.setCanceled(true);
                instance.setLastCanceled(System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            logProgress();
            dismiss();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Logs progress, releases the player and reports the close if nothing else was reported.
     */
    public void onClose() {
        // Does not dismiss, so the caller must close the dialog itself. It writes the "17" report
        // only when no other path has set reported.
        try {
            logProgress();
            try {
                releasePlayer();
                if (this.mainHandler != null) {
                    this.mainHandler.removeCallbacks(this.progressRunnable);
                }
                this.mediaPlayer = null;
                this.mainHandler = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            final AppPrefs instance = AppPrefs.getInstance(this.context);
            instance.setCanceled(true);
            instance.setLastCanceled(System.currentTimeMillis());
            if (!this.reported) {
                CampaignUtils.writeReportLog(this.context, this.alertData.campaignId, "17",
                    this.alertData.immediate, 0);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Logs how much of the campaign was played.
     */
    public final void logProgress() {
        // Does nothing once the player is released or progress has already been logged, which is
        // why exit paths call it before releasePlayer. A report is written in one of two cases:
        // when the threshold latch is set, or when playTime is non-zero and the position in
        // seconds has reached it.
        try {
            if (alertData != null && mediaPlayer != null && !progressLogged) {
                int position = mediaPlayer.getCurrentPosition();
                int positionInSeconds = 0;
                // Either branch truncates by integer division: 999 ms gives 0 and 31500 ms gives
                // 31.
                if (position > 1000)
                    positionInSeconds = position / 1000;
                else {
                    positionInSeconds = position / 1000;
                }
                // Duration is also truncated; for example, 95400 ms gives 95 seconds.
                int totalDuration = mediaPlayer.getDuration() / 1000;
                // With the latch set, the full duration is reported, not the position. For
                // example, a 120-second track with a 30-second threshold reports 120.
                if (reachedThreshold){
                    reported = true;
                    CampaignUtils.writeReportLog(context, alertData.campaignId, "7", alertData.immediate, totalDuration);
                    CampaignUtils.reportVideoPoints(context, alertData.campaignId, totalDuration, alertData.points);
                    progressLogged = true;
                }
                else if (alertData.playTime != 0 && positionInSeconds >= alertData.playTime
                    && !progressLogged) {
                    reported = true;
                    CampaignUtils.writeReportLog(context, alertData.campaignId, "7", alertData.immediate, positionInSeconds);
                    CampaignUtils.reportVideoPoints(context, alertData.campaignId, positionInSeconds, alertData.points);
                    progressLogged = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefers the stored dialog; without one, it finishes the hosting Activity when the context is
     * one.
     */
    public final void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== Utility Methods ====================
    /**
     * Returns true if the campaign alert message has a valid action.
     */
    public final boolean hasValidAction() {
        // A missing action, or an action type of "n" or empty, counts as no action.
        return alertData != null && alertData.action != null && !TextUtils.isEmpty(alertData.action.type) && !TextUtils.equals(alertData.action.type, "n");
    }

    // ==================== Dialog View Event Handlers ====================
    /**
     * User completed the alert (OK pressed or swipe right), perform action.
     */
    public static void completeAlert(AudioAlertDialog self) {
        // Logs progress, then releases the player and stops polling. It then stamps the
        // cancellation, runs the push action at most once and dismisses. When N.a is "b" and the
        // connection check is false, the dialog stays open and only a toast appears.
        try {
            self.logProgress();
            self.releasePlayer();
            // Remove progress updates
            try {
                if (self.mainHandler != null) {
                    self.mainHandler.removeCallbacks(self.progressRunnable);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // reported is set before the action runs, so a later onClose will not add its own
            // report.
            self.reported = true;
            final AppPrefs instance = AppPrefs.getInstance(self.context);
            instance.setCanceled(true);
            instance.setLastCanceled(System.currentTimeMillis());
            self.logProgress();
            // hasValidAction excludes a missing, empty or "n" action, and hasTracked stops a
            // second run.
            if (self.hasValidAction() && !self.hasTracked) {
                // handle action
                PushActionHandler.handlePushAction(self.context, self.alertData);
                self.hasTracked = true;
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
            // Failures of the action are logged with the context, and execution still continues to
            // the dismissal block.
            androidx.core.util.RequestUrls.logError(ex2,
                androidx.compose.foundation.gestures.r.builderOf("Error in action :"), self.context);
        }
        try {
            self.logProgress();
            if (self.alertData != null && self.alertData.action != null && TextUtils.equals(self.alertData.action.type, "b")) {
                final boolean networkConnected = androidx.activity.k_2.isConnected(self.context);
                if (networkConnected) {
                    try {
                        if (self.mediaPlayer != null) {
                            self.mediaPlayer.stop();
                        }
                    } catch (IllegalStateException ex3) {
                        ex3.printStackTrace();
                    } finally {
                        if (self.mediaPlayer != null) {
                            // releasePlayer above normally leaves mediaPlayer null, so this
                            // cleanup only acts when that release stopped before nulling the
                            // field.
                            self.mediaPlayer.reset();
                            self.mediaPlayer.release();
                        }
                        self.mediaPlayer = null;
                    }
                    self.dismiss();
                } else {
                    Toast.makeText(self.context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    if (self.mediaPlayer != null) {
                        self.mediaPlayer.stop();
                    }
                } catch (IllegalStateException ex5) {
                    ex5.printStackTrace();
                } finally {
                    if (self.mediaPlayer != null) {
                        self.mediaPlayer.reset();
                        self.mediaPlayer.release();
                    }
                    self.mediaPlayer = null;
                }
                self.dismiss();
            }
        } catch (Exception ex7) {
            ex7.printStackTrace();
        }
    }

    /**
     * Stops and releases the media player.
     */
    public final void releasePlayer() {
        // stop throws IllegalStateException in some states, for example on a player that was never
        // prepared. It is ignored so that reset and release still run, and the null field makes
        // later calls no-ops.
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception ignore) {
                } finally {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * User chose to not proceed with the alert, just dismiss (swipe left,
     * close button or cancel icon).
     */
    public static void dismissAlert(AudioAlertDialog self) {
        // Same release sequence as completeAlert, but no push action runs and the dialog always
        // closes.
        try {
            self.logProgress();
            self.releasePlayer();
            // Remove progress updates
            try {
                if (self.mainHandler != null) {
                    self.mainHandler.removeCallbacks(self.progressRunnable);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        try {
            final AppPrefs instance = AppPrefs.getInstance(self.context);
            instance.setCanceled(true);
            instance.setLastCanceled(System.currentTimeMillis());
            // Set before the report, so onClose will not write another one afterwards.
            self.reported = true;
            // Report the dismissal
            final PushMessage message = self.alertData;
            // A preview writes report "10" and anything else writes "4". A null message throws
            // into the catch, and the logProgress and dismiss calls below still run.
            if (message.preview) {
                CampaignUtils.writeReportLog(self.context, self.alertData.campaignId, "10",
                    self.alertData.immediate, 0);
            } else {
                CampaignUtils.writeReportLog(self.context, message.campaignId, "4",
                    self.alertData.immediate, 0);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // Runs outside the try; logProgress and dismiss each catch their own exceptions.
        self.logProgress();
        self.dismiss();
    }

    // ==================== MediaPlayer Event Callbacks ====================
    @Override
    public void onCompletion(MediaPlayer player) {
        // Logs first, while the position is still at the end, so the playTime check sees the full
        // length. Playback is then rewound to 0 and paused; prepared stays true, so the next tap
        // resumes from the start.
        try {
            logProgress();
            completionCount++;

            // Acts on the mediaPlayer field rather than the player argument.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            playIcon.setImageResource(android.R.drawable.ic_media_play);
            if (seekBar != null) {
                seekBar.setProgress(0);
                seekBar.setMax(seekBar.getMax());
            }

            // Remove progress updates
            if (mainHandler != null) {
                mainHandler.removeCallbacks(progressRunnable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Programmatic setProgress calls from progressRunnable arrive with
        // fromUser false, so they cannot feed back into the player. Once the first tick has run,
        // progress is in milliseconds.
        if (fromUser) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses for the whole drag when audio was playing; the flag stays set until the drag
        // ends.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                resumeAfterSeek = true;
            }
            if (resumeAfterSeek) {
                mediaPlayer.pause();
                playIcon.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts only when the drag itself caused the pause, so a track the user had paused
        // stays paused after seeking.
        try {
            if (resumeAfterSeek) {
                resumeAfterSeek = false;
                mediaPlayer.start();
                playIcon.setImageResource(android.R.drawable.ic_media_pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the local audio file, starts playback and updates controls/UI.
     */
    public final void startPlayback() {
        // Returns silently when the player, seek bar, path or icon is missing, leaving prepared
        // false.
        try {
            if (mediaPlayer == null || seekBar == null || filePath == null || playIcon == null) {
                return;
            }

            prepared = true;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            seekBar.setOnSeekBarChangeListener(this);

            // Check if local file exists
            try {
                File localFile = new File(filePath);
                // A missing file writes report "9", stops polling and dismisses the dialog.
                if (!localFile.exists()) {
                    CampaignUtils.writeReportLog(context, alertData.campaignId, "9", alertData.immediate, 0);
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(progressRunnable);
                    }
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Start playback
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                    seekBar.setProgress(0);
                    seekBar.setMax(100);
                    mainHandler.postDelayed(progressRunnable, 100);
                }
            });
            // Returning false lets the platform go on to call the completion listener after this
            // handler.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int i, int i2) {
                    // Mark as reported and report the playback error
                    try {
                        AudioAlertDialog.this.reported = true;
                        // Report "3" is written for real messages and "10" for previews, before
                        // the player is released and the dialog dismissed.
                        if (!alertData.preview) {
                            CampaignUtils.writeReportLog(context, alertData.campaignId, "3", alertData.immediate,
                                0);
                        } else {
                            CampaignUtils.writeReportLog(context, alertData.campaignId, "10", alertData.immediate,
                                0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Release player and dismiss
                    try {
                        releasePlayerAndDismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // The icon switches to pause once prepare has returned without throwing.
            playIcon.setImageResource(android.R.drawable.ic_media_pause);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayerAndDismiss();
        }
    }

    /**
     * Set by logProgress after its single report and never reset, so each instance logs progress
     * at most once.
     */
    public boolean progressLogged = false;
    /**
     * Set from the constructor's suppress argument; when true, setupViews skips the "2" report.
     */
    public boolean suppressView = false;

}
