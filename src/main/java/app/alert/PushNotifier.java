/*
 * Posts a system notification for a push message, either as expanded text or as a big picture.
 * Both methods build a NotificationBuilder on the "PUSH" channel (API 26 and later), set the icon
 * and color, and attach a content intent. They also attach a delete intent that broadcasts action
 * "dismiss" to NotificationActionReceiver. After posting, they write the "2" report unless the
 * message is a preview, and store the message data in PushDatabase under the notification id.
 * Everything runs inside one try block, so an early failure skips posting, reporting and storage.
 */
package app.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import model.PushMessage;
import app.notification.NotificationBuilder;
import app.notification.NotificationContent;
import app.notification.PictureStyle;
import app.prefs.AppPrefs;
import app.storage.PushDatabase;
import app.util.CampaignUtils;
import app.util.DeviceInfo;

import zm.ultron.com.receiver.NotificationActionReceiver;
import zm.ultron.com.views.Activity_ChromeLess_WebView;
import zm.ultron.com.views.Activity_Common_Image;
import zm.ultron.com.views.Activity_WebView;

public class PushNotifier {

    /**
     * The default content intent broadcasts a "click" action. ChW-type and E-type messages replace
     * it with an intent that opens a web view activity directly.
     */
    public static void showNotification(String title, String message,
                                        PushMessage pushMessage,
                                        Context context, int notificationId) {
        try {
            NotificationContent bigText = new NotificationContent();
            bigText.setBody(message);
            bigText.title = NotificationBuilder.formatText(title);

            NotificationBuilder notificationBuilder;

            // API 26 and later need a channel id, here "PUSH". Older versions pass null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationBuilder(context, "PUSH");
            } else {
                notificationBuilder = new NotificationBuilder(context, null);
            }

            notificationBuilder.setTitle(title);
            notificationBuilder.setContentText(message);

            notificationBuilder.notification.tickerText = NotificationBuilder.formatText(title);
            try {
                AppPrefs prefs = AppPrefs.getInstance(context);
                int resId = DeviceInfo.getDrawableId(context, prefs.getDefIconName());

                // The icon comes from the notification icon name stored in prefs. If that name
                // resolves to a non-positive id or fails isResourceValid, a fixed resource id is
                // used.
                resId = DeviceInfo.getDrawableId(context, prefs.getDefNotifIconName());

                try {
                    notificationBuilder.color = 15953697;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((resId > 0) && DeviceInfo.isResourceValid(context, resId))
                    notificationBuilder.notification.icon = resId;
                else notificationBuilder.notification.icon = 2131231141;
            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingIntent pendingIntent = null;

            // Setup pending intents (Click & Dismiss)
            Intent clickIntent = NotificationActionReceiver.buildActionIntent(context);
            clickIntent.putExtra("id", notificationId);
            clickIntent.putExtra("action", "click");
            clickIntent.putExtra("immediate", pushMessage.immediate);
            clickIntent.putExtra("pushm", pushMessage);
            // Uses notificationId as the request code. FLAG_UPDATE_CURRENT refreshes the extras of
            // a matching PendingIntent, and FLAG_ONE_SHOT lets it fire once.
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, clickIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            if (CampaignUtils.isChWType(pushMessage.type)) {
                androidx.compose.animation.core.a_2.log("Added in notification");
                Intent intent1 = new Intent(context, Activity_ChromeLess_WebView.class);
                intent1.putExtra("url", pushMessage.url);
                intent1.putExtra("id", notificationId);
                intent1.putExtra("pushm", pushMessage);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent1,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (CampaignUtils.isTypeE(pushMessage.type)) {
                androidx.compose.animation.core.a_2.log("Added in notification");
                // Removes every backslash from the action URL and trims it. For example, " a\/b "
                // becomes "a/b".
                String urll = pushMessage.action.url.replace("\\", "").trim();
                String method = pushMessage.action.method;
                String openStr = pushMessage.action.open;
                String paramsFilter = pushMessage.action.param;
                String sendValues = pushMessage.action.sendValues;

                Intent openHome = new Intent(context, Activity_WebView.class);
                openHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openHome.putExtra("pushm", pushMessage);
                openHome.putExtra("url", urll);
                openHome.putExtra("id", notificationId);
                openHome.putExtra("method", method);
                openHome.putExtra("open", openStr);
                openHome.putExtra("param", paramsFilter);
                openHome.putExtra("sendValues", sendValues);
                // Marks the web view launch with "from" = "alert" and passes the action's method,
                // open, param and sendValues through unchanged.
                openHome.putExtra("from", "alert");
                openHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                pendingIntent = PendingIntent.getActivity(context, notificationId, openHome,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // An OK action button is added unless the action type is "n". It uses whichever
            // PendingIntent was chosen above.
            if (!pushMessage.action.type.equals("n"))
                notificationBuilder.addAction(0, pushMessage.okText, pendingIntent);


            //create pending intent for dismissnotification
            clickIntent = NotificationActionReceiver.buildActionIntent(context);
            clickIntent.putExtra("id", notificationId);
            clickIntent.putExtra("pushm", pushMessage);
            clickIntent.putExtra("action", "dismiss");
            clickIntent.putExtra("immediate", pushMessage.immediate);
            // Uses the request code notificationId + 1000, so that the dismiss PendingIntent stays
            // separate from the click one built for the same notification.
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, notificationId + 1000, clickIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            // Set as the delete intent, so swiping the notification away broadcasts "dismiss" to
            // the receiver.
            notificationBuilder.notification.deleteIntent = dismissPendingIntent;

            // Tapping the notification body fires the same intent as the OK button. Auto-cancel
            // removes the notification after the tap.
            notificationBuilder.contentIntent = pendingIntent;
            notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            // The light blinks blue for 500 ms on and 500 ms off, and the phone vibrates with a
            // 500/500 ms pattern.
            long[] pattern = {500, 500};
            notificationBuilder.notification.vibrate = pattern;

            notificationBuilder.setStyle(bigText);

            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Posts under notificationId, so a later call with the same id replaces this
            // notification.
            if (notificationManager != null)
                notificationManager.notify(notificationId, notificationBuilder.build());

            if (!pushMessage.preview) {
                CampaignUtils.writeReportLog(context, pushMessage.campaignId, "2", pushMessage.immediate, 0);
            }

            // Opens the database, inserts the message data with the id as a string key, and closes
            // it again.
            PushDatabase notifDatabase = PushDatabase.getInstance(context);
            notifDatabase.openDatabase();
            notifDatabase.insertNotification(String.valueOf(notificationId), pushMessage.data);
            notifDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always opens Activity_Common_Image, passing the message under "model" rather than "pushm",
     * along with the image path and isFromPush. There is no action-type check here, so the OK
     * button is always added.
     */
    public static void showImageNotification(String title, String message, PushMessage pushMessage,
                                             Bitmap bm, String path,
                                             Context context, int notificationId) {
        try {
            PictureStyle bigPictureStyle = new PictureStyle();
            bigPictureStyle.bigPicture(bm);
            // The message text becomes the summary shown with the expanded picture, and the title
            // is formatted the same way as the ticker text.
            bigPictureStyle.summaryText = NotificationBuilder.formatText(message);
            bigPictureStyle.showSummary = true;
            bigPictureStyle.title = NotificationBuilder.formatText(title);

            NotificationBuilder notificationBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationBuilder(context, "PUSH");
            } else {
                notificationBuilder = new NotificationBuilder(context, null);
            }

            notificationBuilder.setTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.notification.tickerText = NotificationBuilder.formatText(title);
            try {
                AppPrefs prefs = AppPrefs.getInstance(context);
                int resId = DeviceInfo.getDrawableId(context, prefs.getDefIconName());
                resId = DeviceInfo.getDrawableId(context, prefs.getDefNotifIconName());

                try {
                    notificationBuilder.color = 15953697;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((resId > 0) && DeviceInfo.isResourceValid(context, resId))
                    notificationBuilder.notification.icon = resId;
                else notificationBuilder.notification.icon = 2131231141;
            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingIntent pendingIntent = null;


            androidx.compose.animation.core.a_2.log("Added in notification");
            Intent notificationIntent = new Intent(context, Activity_Common_Image.class);
            notificationIntent.putExtra("model", pushMessage);
            notificationIntent.putExtra("path", path);
            notificationIntent.putExtra("id", notificationId);
            notificationIntent.putExtra("isFromPush", true);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.addAction(0, pushMessage.okText, pendingIntent);

            //create pending intent for dismissnotification
            Intent clickIntent = NotificationActionReceiver.buildActionIntent(context);
            clickIntent.putExtra("id", notificationId);
            clickIntent.putExtra("pushm", pushMessage);
            clickIntent.putExtra("action", "dismiss");
            clickIntent.putExtra("immediate", pushMessage.immediate);
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context,
                    notificationId + 1000, clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // A close button is added as well. It fires the same dismiss PendingIntent that is
            // used as the delete intent.
            notificationBuilder.addAction(0, pushMessage.closeText, dismissPendingIntent);
            notificationBuilder.notification.deleteIntent = dismissPendingIntent;

            notificationBuilder.contentIntent = pendingIntent;

            notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            notificationBuilder.setLights(Color.BLUE, 500, 500);
            long[] vibrate = {500, 500};
            notificationBuilder.notification.vibrate = vibrate;

            notificationBuilder.setStyle(bigPictureStyle);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.notify(notificationId, notificationBuilder.build());

            // Reporting and storage match showNotification: a "2" report unless preview, then the
            // data is saved under the notification id.
            if (!pushMessage.preview) {
                CampaignUtils.writeReportLog(context, pushMessage.campaignId, "2", pushMessage.immediate, 0);
            }

            PushDatabase notifDatabase = PushDatabase.getInstance(context);
            notifDatabase.openDatabase();
            notifDatabase.insertNotification(String.valueOf(notificationId), pushMessage.data);
            notifDatabase.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
