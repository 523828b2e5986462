/*
 * Shows a pushed video campaign message in a dialog window, or in the host activity when no dialog
 * is given, plays a local video file and writes campaign report events for display, playback,
 * errors and dismissal. The host builds the object and then calls initialize with the inflated
 * root view, window and dialog; initialize finds the views, sizes the window, fills the texts and
 * wires the listeners, and may start playback at once when the auto-play checks pass. Listeners,
 * the video callback and the hide-controls runnable share the state flags; eventSent keeps the
 * play-time report to one send, and actionTaken stops onClosed from adding its plain close report.
 * Exit paths finish in dismissDialog, which dismisses the dialog if there is one and otherwise
 * finishes an activity context.
 */
package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vodacom.tz.R;
import com.ralravel.services.SaveFile;

import java.io.File;

import app.campaign.SlideAnimations;
import app.campaign.ViewStyler;
import app.prefs.AppPrefs;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;
import app.action.PushActionHandler;
import ui.HtmlTextSetter;
import app.touch.SwipeTouchListener;
import app.swipe.SwipeListener;
import app.listener.VideoCallback;
import view.layout.ScaleType;
import model.PushMessage;
import zm.ultron.com.customViews.TextureVideoView;

public class VideoAlertView {
    /**
     * Milliseconds that hideControlsTask waits before hiding the footer and title strip after
     * controls are shown or playback resumes.
     */
    private static final int HIDE_DELAY_MS = 2000;

    // --- Dependencies ---
    public Context context;
    public View rootView;
    /**
     * When null, dismissDialog finishes the context as an Activity and initWindow also sets the
     * activity's requested orientation.
     */
    public Dialog dialog;
    public Window window;
    /**
     * Bound to the main looper, so hideControlsTask runs on the UI thread, where it can change
     * view visibility.
     */
    public Handler handler;
    public final PushMessage item;
    /**
     * Local video file path; when empty, no thumbnail is loaded, auto-play is skipped and the play
     * icon gets no click listener.
     */
    public final String path;
    public final AppPrefs prefs;
    public final FontManager textFormatter;

    // --- UI Components ---
    public FrameLayout alertRoot;
    public RelativeLayout headerLayout;
    public View headerContainer;
    public TextView titleView;
    public TextView contentView;
    public TextureVideoView videoView;
    public ImageView thumbnail;
    public ImageView playIcon;
    public ImageView cancelButton;
    public SeekBar seekBar;
    public LinearLayout imageHolder;
    public View infoLayout;
    public TextView infoText;
    public LinearLayout footerLayout;
    public Button subscribeButton;
    public Button closeButton;
    public Button okButton;
    public Button saveButton;
    public LinearLayout footerBackground;
    public View closeIconView;

    // --- State ---
    public boolean actionTaken = false;
    /**
     * Starts from displaySize "100" and is flipped by the cancel button, and each flip re-runs
     * initWindow.
     */
    public boolean fullScreen = false;
    /**
     * Becomes true once startPlayback passes its null checks; after that, the play icon and
     * onResume resume with start() instead of loading the URI again.
     */
    public boolean playing = false;
    /**
     * Shared by onPlayTimeReached, onCompleted and reportProgress, so code "7" and the video
     * points are sent at most once.
     */
    public boolean eventSent = false;
    /**
     * Together with item.preview, this suppresses the display report "2" in bindData.
     */
    public boolean previewMode = false;
    /**
     * dismissDialog acts only while this is true and then resets it to true, so setting it false
     * skips exactly one dismissal.
     */
    public boolean canDismiss = true;

    /**
     * Only stores the arguments and builds helpers; no view is touched until initialize.
     * notification and its displaySize must be non-null, because equals is called on displaySize
     * here.
     */
    public VideoAlertView(Context context, String filePath, PushMessage notification, boolean isPreview) {
        this.path = filePath;
        this.item = notification;
        this.context = context;
        this.prefs = AppPrefs.getInstance(context);
        this.previewMode = isPreview;
        this.textFormatter = new FontManager(context);
        this.handler = new Handler(Looper.getMainLooper());

        if (notification.displaySize.equals("100")) {
            this.fullScreen = true;
        }
    }

    /**
     * findViews must run first, because every later step dereferences the view fields. Any
     * exception skips the steps after it and is only printed; a failure in applyColors, for
     * example, leaves bindData and setListeners unrun. On success, the canceled flag is cleared
     * and the last-canceled time is stamped.
     */
    public void initialize(View rootView, Window window, Dialog dialog) {
        try {
            this.rootView = rootView;
            this.dialog = dialog;
            this.window = window;
            findViews();
            initWindow(window);
            updateFooter();
            applyColors();
            bindData();
            setListeners();

            DeviceInfo.scheduleLocationService(context);

            prefs.setCanceled(false);
            prefs.setLastCanceled(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out a usable screen height, sets the window size, gravity and orientation, then
     * adjusts the header margins. On API 30 and above, height is the bounds height minus the top
     * and bottom insets of the navigation bars and cutout: bounds of 2400 with insets of 80 and
     * 120 give 2200. Older versions take the larger display dimension, so 1080x2340 gives 2340 in
     * either orientation.
     */
    public void initWindow(Window window) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int screenHeight;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = window.getWindowManager().getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                int insetsRight = insets.right;
                int insetsHeight = insets.top + insets.bottom;
                Rect bounds = windowMetrics.getBounds();
                screenHeight = bounds.height() - insetsHeight;
            } else {
                window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                screenHeight = (height > width) ? height : width;
            }
            System.out.println("-----initWindow called------------");
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The attributes are copied from the window so that fields not set below keep their
            // current values.
            params.copyFrom(window.getAttributes());

            // Full screen fills both dimensions; otherwise the width fills and the height wraps
            // the content. The cancel button's icon switches between two drawables to match the
            // mode.
            if (fullScreen) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                cancelButton.setImageResource(2131231287);
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                cancelButton.setImageResource(2131231286);
            }

            params.gravity = Gravity.CENTER;

            try {
                if (fullScreen) {
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // item.position is passed to ViewStyler.applyGravity after gravity has been set to
            // center, with center also passed as the third argument.
            ViewStyler.applyGravity(params, item.position, Gravity.CENTER);

            window.setAttributes(params);
            // Runs after setAttributes and uses the screenHeight computed above together with
            // displaySize and the current mode.
            ViewStyler.setLayoutHeight(headerLayout, item.displaySize, screenHeight, fullScreen);

            if (fullScreen) {
                try {
                    // The activity orientation is changed only when there is no dialog; in dialog
                    // mode only the window's screenOrientation field set above applies.
                    if (dialog == null && context instanceof Activity) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Full screen removes the header margins and gives the header container a 5dp
                // right margin. The casts assume FrameLayout parents; a failed cast lands in the
                // outer catch and leaves the remaining margins unset.
                FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
                rlParams.setMargins(0, 0, 0, 0);
                headerLayout.setLayoutParams(rlParams);

                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
                linearParams.setMargins(0, 0, ViewStyler.dpToPx(5, context), 0);
                headerContainer.setLayoutParams(linearParams);
            } else {
                // Windowed mode uses 12dp on every side of the header and clears the container
                // margins, so switching back from full screen drops the 5dp right margin.
                int marginValue = ViewStyler.dpToPx(12, context);
                try {
                    if (dialog == null && context instanceof Activity) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
                rlParams.setMargins(marginValue, marginValue, marginValue, marginValue);
                headerLayout.setLayoutParams(rlParams);

                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
                linearParams.setMargins(0, 0, 0, 0);
                headerContainer.setLayoutParams(linearParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the texts and visibility from item, hooks up the seek bar and callback, loads the
     * thumbnail, may start playback, and writes report "2" for non-preview messages.
     */
    public final void bindData() {
        try {
            // An empty scaleType or "n" keeps the video view's default. Otherwise the value is
            // parsed as an int, so "2" becomes ScaleType.fromValue(2); a non-numeric value throws
            // NumberFormatException, which is caught here.
            if (item != null && !TextUtils.isEmpty(item.scaleType) && !item.scaleType.equalsIgnoreCase("n")) {
                int idx = Integer.valueOf(item.scaleType);
                videoView.setScaleType(ScaleType.fromValue(idx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(item.infoText)) {
                HtmlTextSetter.setHtmlText(context, infoText, item.infoText, prefs.getAppLanguage());
                // setTextSize with a bare float is in scaled pixels, so the info text is 10sp.
                infoText.setTextSize(10.0f);
            } else {
                infoText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // closeText is always applied, while okText replaces the layout's label only when it is
        // non-empty.
        closeButton.setText(item.closeText);
        if (!TextUtils.isEmpty(item.okText)) {
            okButton.setText(item.okText);
        }

        // With no title, the title and imageHolder are both hidden; the thumbnail touch and
        // toggleControls check the title's visibility before showing the holder again.
        if (!TextUtils.isEmpty(item.title)) {
            titleView.setText(FontManager.capitalize(item.title));
        } else {
            try {
                titleView.setVisibility(View.GONE);
                imageHolder.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The info row appears only when there is a deep link; its click listener closes with "4"
        // and then opens item's link.
        if (!TextUtils.isEmpty(item.infoLink)) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.content)) {
            contentView.setText(FontManager.capitalize(item.content));
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Playback events from the video view reach videoCallback, and the seek bar is driven
        // through the view.
        videoView.setSeekBar(seekBar);
        videoView.setVideoCallback(videoCallback);

        // If the thumbnail cannot be built, it is hidden. Auto-play needs item.autoPlay, the
        // phone-status preference and a screen that is on.
        if (!TextUtils.isEmpty(path)) {
            try {
                Bitmap bmThumbnail = DeviceInfo.getVideoThumbnail(path);
                thumbnail.setImageBitmap(bmThumbnail);
            } catch (Exception e) {
                thumbnail.setVisibility(View.GONE);
            }

            if (item.autoPlay && AppPrefs.getInstance(context).isPhoneStatusOn() && DeviceInfo.isScreenOn(context)) {
                startPlayback();
            }
        }

        // The display report is written only when neither item.preview nor the constructor's
        // preview flag is set.
        if (!item.preview && !previewMode) {
            CampaignUtils.writeReportLog(context, item.campaignId, "2", item.immediate, 0);
        }
    }

    /**
     * Host resume hook. Before the first playback it repeats bindData's auto-play check; after
     * that it resumes the player and schedules the controls to hide.
     */
    public void onResume() {
        try {
            if (!playing) {
                if (item.autoPlay && AppPrefs.getInstance(context).isPhoneStatusOn() && DeviceInfo.isScreenOn(context)) {
                    startPlayback();
                }
            } else {
                videoView.start();
                try {
                    if (handler != null) {
                        handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns with nothing changed if the video view, seek bar, path or play icon is null. Only
     * IllegalArgumentException and IllegalStateException are caught here; other exceptions go to
     * the caller.
     */
    public final void startPlayback() {
        try {
            if (videoView == null || seekBar == null || path == null || playIcon == null) return;

            thumbnail.setVisibility(View.GONE);
            try {
                // The hide is scheduled only when the footer is currently shown.
                if (footerBackground.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            playing = true;
            videoView.setKeepScreenOn(true);

            try {
                File file = new File(path);
                // A missing file writes report "9" and calls dismissDialog.
                if (!file.exists()) {
                    CampaignUtils.writeReportLog(context, item.campaignId, "9", item.immediate, 0);
                    dismissDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Uri uri = Uri.parse(path);
            // Playback is started from the prepared listener, not right after setVideoURI.
            videoView.setListener(new TextureVideoView.PreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
            videoView.setVideoURI(context, uri);
            // Resets the seek bar to 0 on a scale of 100 before the new video runs.
            seekBar.setProgress(0);
            seekBar.setMax(100);

            // On a player error, the message is marked canceled and actionTaken is set, so
            // onClosed will not add "4". The error is reported as "3", or "10" for preview items,
            // and then playback stops and the view dismisses.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        AppPrefs prefs = AppPrefs.getInstance(context);
                        prefs.setCanceled(true);
                        prefs.setLastCanceled(System.currentTimeMillis());
                        actionTaken = true;
                        if (!item.preview) {
                            CampaignUtils.writeReportLog(context, item.campaignId, "3", item.immediate, 0);
                        } else {
                            CampaignUtils.writeReportLog(context, item.campaignId, "10", item.immediate, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (videoView != null) videoView.stopPlayback();
                        dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            try {
                AppPrefs prefs = AppPrefs.getInstance(context);
                prefs.setCanceled(true);
                prefs.setLastCanceled(System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (videoView != null) videoView.stopPlayback();
            dismissDialog();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            try {
                AppPrefs prefs = AppPrefs.getInstance(context);
                prefs.setCanceled(true);
                prefs.setLastCanceled(System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (videoView != null) videoView.stopPlayback();
            dismissDialog();
        }
    }

    // --- Video Callback Adapter ---
    public final VideoCallback videoCallback = new VideoCallback() {
        @Override
        public void onPaused() {
            try {
                if (handler != null) {
                    handler.removeCallbacks(hideControlsTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            footerBackground.setVisibility(View.VISIBLE);
            imageHolder.setVisibility(View.VISIBLE);
            playIcon.setImageResource(android.R.drawable.ic_media_play);
        }

        @Override
        public void onProgressUpdated() {
            // no need
        }

        @Override
        public void onPlayTimeReached() {
            if (item != null && videoView != null) {
                if (!eventSent) {
                    eventSent = true;
                    int duration = (int) (videoView.getDuration() / 1000);

                    CampaignUtils.writeReportLog(context, item.campaignId, "7", item.immediate, duration);
                    CampaignUtils.reportVideoPoints(context, item.campaignId, duration, item.points);
                }
            }
        }

        @Override
        public void onSeekStarted() {
            try {
                if (handler != null) {
                    handler.removeCallbacks(hideControlsTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompleted() {
            try {
                if (handler != null) {
                    handler.removeCallbacks(hideControlsTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            footerBackground.setVisibility(View.VISIBLE);
            imageHolder.setVisibility(View.VISIBLE);
            playIcon.setImageResource(android.R.drawable.ic_media_play);

            if (item != null && videoView != null) {
                if (!eventSent) {
                    eventSent = true;
                    int duration = (int) (videoView.getDuration() / 1000);

                    CampaignUtils.writeReportLog(context, item.campaignId, "7", item.immediate, duration);
                    CampaignUtils.reportVideoPoints(context, item.campaignId, duration, item.points);
                }
            }
        }

        @Override
        public void onPlaying() {
            playIcon.setImageResource(android.R.drawable.ic_media_pause);
        }
    };

    /**
     * Called by every exit path, and sends "7" with points at most once. A completed video reports
     * its full duration. Otherwise it reports only when playTime is non-zero and the position in
     * seconds has reached it, sending the position: with playTime 10, 12345 ms gives 12 and
     * reports, 9999 ms gives 9 and sends nothing, and playTime 0 never sends a partial report.
     */
    public final void reportProgress() {
        try {
            if (item != null && videoView != null) {
                if (!eventSent) {
                    // Integer division truncates to whole seconds.
                    int ps = (int) videoView.getCurrentPosition();
                    ps = ps / 1000;
                    int duration = (int) (videoView.getDuration() / 1000);

                    if (videoView.completed) {
                        actionTaken = true;
                        CampaignUtils.writeReportLog(context, item.campaignId, "7", item.immediate, duration);
                        CampaignUtils.reportVideoPoints(context, item.campaignId, duration, item.points);
                        eventSent = true;
                    } else {
                        if (item.playTime != 0) {
                            if (ps >= item.playTime && !eventSent) {
                                actionTaken = true;
                                CampaignUtils.writeReportLog(context, item.campaignId, "7", item.immediate, ps);
                                CampaignUtils.reportVideoPoints(context, item.campaignId, ps, item.points);
                                eventSent = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the cancel state and sets actionTaken before reportProgress, so a later onClosed adds
     * no "4". videoView is nulled after stopping, so later null checks skip the player, and then
     * the view dismisses.
     */
    public void release() {
        try {
            try {
                AppPrefs prefs = AppPrefs.getInstance(context);
                prefs.setCanceled(true);
                prefs.setLastCanceled(System.currentTimeMillis());
                actionTaken = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            reportProgress();
            if (videoView != null) videoView.stopPlayback();
            videoView = null;
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reportProgress runs first; because of eventSent, calling it again after performAction has
     * already reported does nothing.
     */
    public final void handleAction() {
        try {
            reportProgress();
            // For action type "b", the dialog is dismissed only when androidx.activity.k_2.isConnected
            // returns true. Otherwise it stays open and shows a toast.
            if (item != null && item.action != null && TextUtils.equals(item.action.type, "b")) {
                if (androidx.activity.k_2.isConnected(context)) {
                    dismissDialog();
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host teardown hook: it sends any pending play-time report, stops and drops the player, and
     * writes the close code "4" only if no other path has set actionTaken.
     */
    public void onClosed() {
        try {
            reportProgress();
            try {
                if (videoView != null) videoView.stopPlayback();
                videoView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppPrefs prefs = AppPrefs.getInstance(context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
            if (!actionTaken) {
                CampaignUtils.writeReportLog(context, item.campaignId, "4", item.immediate, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the footer and imageHolder. removeCallbacks then drops other queued copies, so
     * repeated posts from several taps end with the first one to run.
     */
    public final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            try {
                footerBackground.setVisibility(View.GONE);
                imageHolder.setVisibility(View.GONE);
                if (handler != null) {
                    handler.removeCallbacks(hideControlsTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Prefers the dialog, falls back to finishing an Activity context, and otherwise does nothing
     * besides resetting canDismiss.
     */
    public final void dismissDialog() {
        try {
            if (canDismiss) {
                if (dialog != null) {
                    dialog.dismiss();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            canDismiss = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer's weight sum matches the number of visible buttons: close is always shown, save
     * when the preference or saveText asks for it, and ok when hasAction is true. Save with an
     * action gives 3; neither gives 1, with ok and save hidden.
     */
    public final void updateFooter() {
        if (prefs.isSaveThere() || !TextUtils.isEmpty(item.saveText)) {
            if (hasAction()) {
                footerLayout.setWeightSum(3);
            } else {
                footerLayout.setWeightSum(2);
                okButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.saveText)) {
                saveButton.setText(item.saveText);
            }
        } else {
            if (hasAction()) {
                footerLayout.setWeightSum(2);
            } else {
                footerLayout.setWeightSum(1);
                okButton.setVisibility(View.GONE);
            }
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Casts assume the layout's view types, and any missing id leaves its field null, which makes
     * the later setup steps throw.
     */
    public final void findViews() {
        footerBackground = (LinearLayout) rootView.findViewById(R.id.player_footer_bg_main);
        RelativeLayout videoLayout = (RelativeLayout) rootView.findViewById(R.id.video_lay);
        titleView = (TextView) rootView.findViewById(R.id.alert_title);
        contentView = (TextView) rootView.findViewById(R.id.alert_content);
        subscribeButton = (Button) rootView.findViewById(R.id.subscribe);
        thumbnail = (ImageView) rootView.findViewById(R.id.vid_thub);
        cancelButton = (ImageView) rootView.findViewById(R.id.alert_cancel);
        playIcon = (ImageView) rootView.findViewById(R.id.playicon);
        seekBar = (SeekBar) rootView.findViewById(R.id.audioseekBar);
        imageHolder = (LinearLayout) rootView.findViewById(R.id.imageholder);
        alertRoot = (FrameLayout) rootView.findViewById(R.id.alert_root);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
        infoText = (TextView) rootView.findViewById(R.id.alert_txt_info);
        videoView = (TextureVideoView) rootView.findViewById(R.id.VideoView);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footer);
        closeButton = (Button) rootView.findViewById(R.id.alert_close);
        headerContainer = rootView.findViewById(R.id.header_lay);
        closeIconView = rootView.findViewById(R.id.alert_close_icon);
        infoLayout = rootView.findViewById(R.id.alert_info);
        okButton = (Button) rootView.findViewById(R.id.alert_ok);
        saveButton = (Button) rootView.findViewById(R.id.alert_save);
    }

    /**
     * An empty type or "n" also counts as no action.
     */
    public final boolean hasAction() {
        // A missing action counts as no action.
        return item != null && item.action != null && !TextUtils.isEmpty(item.action.type) && !TextUtils.equals(item.action.type, "n");
    }

    /**
     * A right swipe on the video runs performAction after the slide-out animation ends, a left
     * swipe closes with "4" after its animation, and a single tap shows the controls.
     */
    public final void setListeners() {
        videoView.setOnTouchListener(new SwipeTouchListener(context, new SwipeListener() {
            public void onSwipeBottom() {
                System.out.println("swip bottom called");
            }

            public void onSwipeTop() {
                System.out.println("swip top called");
            }

            public void onSwipeRight() {
                System.out.println("swip right called");
                SlideAnimations.slideToRight(context, alertRoot, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        performAction();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            public void onSwipeLeft() {
                System.out.println("swip left called");
                SlideAnimations.slideToLeft(context, alertRoot, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        closeWithEvent(VideoAlertView.this, "4");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            public void onSingleTap() {
                System.out.println("single tap called");
                toggleControls();
            }
        }));

        // Saving runs in SaveFile with the path and a main-thread ResultReceiver; only result code
        // 120 is handled, by passing the returned status and path to showSaveMessage.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(context, SaveFile.class);
                    intent.putExtra("path", path);
                    intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);
                            if (resultCode == 120) {
                                try {
                                    String saveStatus = resultData.getString("status");
                                    String path = resultData.getString("path");
                                    ViewStyler.showSaveMessage(context, path, saveStatus, saveButton);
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
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                performAction();
            }
        });

        // closeWithEvent stops, reports and dismisses before the deep link is opened.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithEvent(VideoAlertView.this, "4");
                PushActionHandler.openDeepLink(item, context);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithEvent(VideoAlertView.this, "4");
            }
        });

        // The close icon reports "3", where the close button and left swipe report "4".
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithEvent(VideoAlertView.this, "3");
            }
        });

        // The subscribe button takes okText only when there is an action; otherwise it keeps its
        // layout text.
        if (hasAction()) {
            subscribeButton.setText(item.okText);
        }

        // Matches performAction, except that actionTaken is set before the try, so it is set even
        // when the action handler throws.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                actionTaken = true;
                reportProgress();
                PushActionHandler.handlePushAction(context, item);
                try {
                    AppPrefs prefs = AppPrefs.getInstance(context);
                    prefs.setCanceled(true);
                    prefs.setLastCanceled(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    Context context2 = context;
                    androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), context2);
                }
                if (videoView != null) videoView.stopPlayback();
                handleAction();
            }
        });

        // Returns true, consuming every touch on the thumbnail; it shows the controls only when
        // they are hidden and schedules them to hide again.
        thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (footerBackground.getVisibility() == View.GONE) {
                        footerBackground.setVisibility(View.VISIBLE);
                        if (titleView.getVisibility() == View.VISIBLE) {
                            imageHolder.setVisibility(View.VISIBLE);
                        }
                        handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Flips fullScreen and re-runs initWindow, which also swaps this button's own icon and
        // resets the margins.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Pausing fires onPaused through the callback. A later tap before the first playback loads
        // the video; after that it only resumes it.
        if (!TextUtils.isEmpty(path)) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        if (!playing) {
                            startPlayback();
                        } else {
                            videoView.start();
                            try {
                                if (handler != null) {
                                    handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only shows the controls when they are hidden; hiding is left to hideControlsTask after the
     * delay.
     */
    private void toggleControls() {
        try {
            if (footerBackground.getVisibility() == View.GONE) {
                footerBackground.setVisibility(View.VISIBLE);
                if (titleView.getVisibility() == View.VISIBLE) {
                    imageHolder.setVisibility(View.VISIBLE);
                }
                handler.postDelayed(hideControlsTask, HIDE_DELAY_MS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * actionTaken is set before reportProgress, and any report it sends comes before the push
     * action runs. The player is stopped even when handleAction keeps the view open for a "b"
     * action with no connection.
     */
    public final void performAction() {
        try {
            actionTaken = true;
            reportProgress();
            PushActionHandler.handlePushAction(context, item);
            AppPrefs prefs = AppPrefs.getInstance(context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            Context context2 = context;
            androidx.core.util.RequestUrls.logError(e, androidx.compose.foundation.gestures.r.builderOf("Error in action :"), context2);
        }
        if (videoView != null) videoView.stopPlayback();
        handleAction();
    }

    /**
     * Static helper that takes the alert to close. Preview items always report "10", whatever
     * actionCode is. The player stops before reporting, and reportProgress runs after the close
     * code, so "7" can follow it. A null item throws inside the try and is printed, and then
     * reportProgress and the dismissal still run.
     */
    public static void closeWithEvent(VideoAlertView dialog, String actionCode) {
        if (dialog.videoView != null) dialog.videoView.stopPlayback();
        try {
            AppPrefs prefs = AppPrefs.getInstance(dialog.context);
            prefs.setCanceled(true);
            prefs.setLastCanceled(System.currentTimeMillis());
            dialog.actionTaken = true;
            if (!dialog.item.preview) {
                CampaignUtils.writeReportLog(dialog.context, dialog.item.campaignId, actionCode, dialog.item.immediate, 0);
            } else {
                CampaignUtils.writeReportLog(dialog.context, dialog.item.campaignId, "10", dialog.item.immediate, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.reportProgress();
        dialog.dismissDialog();
    }

    /**
     * Besides styling the buttons and texts, this passes item.playTime to the video view; it sits
     * in the same try, so a styling failure skips it.
     */
    public final void applyColors() {
        try {
            textFormatter.applyButtonStyle(closeButton, 0);
            textFormatter.applyButtonStyle(okButton, 0);
            textFormatter.applyButtonStyle(saveButton, 0);

            textFormatter.applyTextViewStyle(infoText, context.getResources().getColor(R.color.ultron_white));
            textFormatter.applyBoldTextViewStyle(titleView, context.getResources().getColor(R.color.ultron_white));
            textFormatter.applyTextViewStyle(contentView, context.getResources().getColor(R.color.text_top_content_ultron));

            videoView.setPlayTime(item.playTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
