/*
 * Handles a tapped or dismissed push notification delivered as a queued intent. It first closes
 * system dialogs and removes the notification from both the local store and the tray. Then it
 * reads the PushMessage and the action extra. A click opens a chromeless web view or a web view,
 * or goes through performAction, depending on message type; a dismiss writes a report log entry.
 * performAction further splits by type into image loading with one of the two bitmap callbacks, a
 * report-only path, or the generic push action handler.
 */
package zm.ultron.com.utill;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.compose.ui.text.r;

import app.action.PushActionHandler;
import app.campaign.CampaignDisplay;
import app.permission.PermissionUtils;
import app.prefs.AppPrefs;
import app.storage.PushDatabase;
import app.task.LoadCachedBitmapTask;
import app.util.CampaignUtils;
import app.util.DeviceInfo;

import service.BaseIntentService;

import model.PushMessage;

import zm.ultron.com.views.Activity_ChromeLess_WebView;
import zm.ultron.com.views.Activity_WebView;

public class PerformActions extends BaseIntentService {

    public static final int defaultId = 0;

    /**
     * Deletes the stored record keyed by the id as a string, then cancels the tray notification
     * with the same id. Both steps share one try, so a database exception also skips the cancel.
     */
    public static void cancelNotification(int id, Context context) {
        try {
            PushDatabase adapter = PushDatabase.getInstance(context);
            adapter.openDatabase();
            adapter.removeNotification(String.valueOf(id));
            adapter.closeDatabase();
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        PushMessage pushMessage = null;
        String url = null;
        try {
            Context mContext = getApplicationContext();
            try {
                // Sent before the null check, so dialogs close even for an empty intent; a failure
                // here is only printed.
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent == null) {
                return;
            }

            try {
                // A missing id defaults to 0, so notification 0 is cancelled in that case.
                int intentId = intent.getIntExtra("id", 0);
                cancelNotification(intentId, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                pushMessage = intent.getParcelableExtra("pushm");
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Intents without an action extra stop here, after the notification has already been
            // cancelled.
            if (intent.getStringExtra("action") == null) {
                return;
            }
            String action = intent.getStringExtra("action");
            url = intent.getStringExtra("url");
            // The immediate flag is passed through unchanged to the report log and to
            // performAction.
            boolean isNoti = intent.getBooleanExtra("immediate", false);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "click":
                    // Clicks need the parcelled message; without it nothing opens.
                    if (pushMessage == null) {
                        return;
                    }
                    //Handle Notification type
                    if (CampaignUtils.isChWType(pushMessage.type)) {
                        try {
                            // Any campaign currently on screen is closed before the web view is
                            // launched.
                            CampaignDisplay.closeActiveCampaign(mContext);
                            try {
                                Intent dialogIntent = new Intent(mContext,
                                        Activity_ChromeLess_WebView.class);
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from the application context rather than from an
                                // activity.
                                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.putExtra("pushm", pushMessage);
                                dialogIntent.putExtra("url", pushMessage.url);

                                if (mContext != null) {
                                    mContext.startActivity(dialogIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only errors from closing the active campaign reach this handler and
                            // show an error; failures while starting the activity are caught by
                            // the inner block and only printed.
                            CampaignDisplay.showCampaignError(mContext, e.getMessage());
                        }
                    } else if (CampaignUtils.isTypeE(pushMessage.type)) {
                        openWebView(pushMessage, mContext);
                    } else {
                        performAction(mContext, url, pushMessage, isNoti);
                    }
                    break;
                case "dismiss":
                    // A dismissal is reported only when the message has a campaign id, using the
                    // same code "4" that performAction writes for action type n.
                    if (pushMessage == null || TextUtils.isEmpty(pushMessage.campaignId)) {
                        return;
                    }
                    CampaignUtils.writeReportLog(mContext, pushMessage.campaignId, "4", isNoti, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the click behaviour by message type, in this order: an application type with a
     * non-empty url passes the built image address and a PushImageLoadedWithUrl callback to r; an
     * image type loads a cached bitmap; action type n only writes a report log; anything else goes
     * to PushActionHandler. Exceptions are printed and passed to RequestUrls.logError.
     */
    public final void performAction(Context context, String url, final PushMessage pushMessage,
                                    boolean isNoti) {
        try {
            if (CampaignUtils.isApplicationType(pushMessage.type)
                    && !TextUtils.isEmpty(url)) {
                // The callback keeps the click url so it can replace pushMessage.url once the
                // bitmap arrives, after pushMessage.url has been used here to build the image
                // address.
                PushImageLoadedWithUrl imageCallback = new PushImageLoadedWithUrl(pushMessage, url, context);

                String IMAGEURL = DeviceInfo.buildImageUrl(context,
                        AppPrefs.getInstance(context), pushMessage.url);
                new r(context, imageCallback, IMAGEURL,
                        pushMessage.campaignId, "");
            } else if (CampaignUtils.isImageType(pushMessage.type)) {
                PushImageLoaded imageCallback = new PushImageLoaded(context,
                        pushMessage);
                String IMAGEURL = pushMessage.url;
                // Without storage permission no load starts, and the click has no visible effect.
                if (PermissionUtils.hasStoragePermission(context)) {
                    new LoadCachedBitmapTask(IMAGEURL, imageCallback);
                }
            } else if (pushMessage.action.type.equals("n")) {
                if (TextUtils.isEmpty(pushMessage.campaignId)) {
                    return;
                }
                CampaignUtils.writeReportLog(context, pushMessage.campaignId, "4", isNoti, 0);
            } else {
                PushActionHandler.handlePushAction(context, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            androidx.core.util.RequestUrls.logError(e, new StringBuilder().append("Error in action :"), context);
        }
    }

    /**
     * Closes any active campaign, then starts Activity_WebView with the action's url plus its
     * method, open, param and sendValues fields, marking the source as alert. Backslashes are
     * removed from the url before trimming, so a\/b becomes a/b.
     */
    public final void openWebView(PushMessage pushMessage, Context mContext) {
        try {
            CampaignDisplay.closeActiveCampaign(mContext);
            String url = pushMessage.action.url.replace("\\", "").trim();
            final String method = pushMessage.action.method;
            final String open = pushMessage.action.open;
            final String parame = pushMessage.action.param;
            final String sendValues = pushMessage.action.sendValues;

            Intent dialogIntent = new Intent(mContext, Activity_WebView.class);
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("pushm", pushMessage);
            dialogIntent.putExtra("url", url);
            dialogIntent.putExtra("method", method);
            dialogIntent.putExtra("open", open);
            dialogIntent.putExtra("param", parame);
            dialogIntent.putExtra("sendValues", sendValues);
            dialogIntent.putExtra("from", "alert");

            mContext.startActivity(dialogIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
