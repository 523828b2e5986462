package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import app.prefs.AppPrefs;
import app.storage.PushDatabase;

/**
 * Helpers of the campaign screens: the campaign log (one LOG_EVENT row a campaign, sent in
 * batches), the cached campaign's status, and the content type codes of a campaign.
 *
 * Content types: "txt" text, "img" image, "pic" picture, "vid" video, "aud" audio, "web" link,
 * "chw" chrome-less web page, "doc" document, "app" application, "wal" wallpaper, "rng" ringtone,
 * "emb" embedded media, "act" action; a MIME type ("image/png") counts by its kind. Display types
 * are single letters: "s" in-app, "n" notification, "a" routed, "e" and "t".
 */
public final class CampaignUtils {

    /**
     * Logs a campaign event through CampaignOverlay.saveEvent: "2" (shown) stamps the show time,
     * any other event its action time, so the row is due for the next batch; "7" (watched to the
     * end) keeps the watched seconds. An immediate event sends the due rows at once.
     */
    public static synchronized void writeReportLog(Context context, String campaignId, String event, boolean immediate, int duration) {
        if (TextUtils.isEmpty(campaignId)) return;
        try {
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            boolean shown = "2".equals(event);
            CampaignOverlay.saveEvent(context, AppPrefs.getInstance(context).getZid(), campaignId, now,
                    shown ? now : "", shown ? "" : now, event, "", false, duration);
            DebugLogger.log(context, "Campaign log " + event + " for ID :" + campaignId);
            if (immediate) ApiClient.sendCampaignLogs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendStatus(Context context, String campaignId, String event, boolean immediate, int duration) {
        writeReportLog(context, campaignId, event, immediate, duration);
    }

    /** Logs an error code of a campaign (a failed download, a format the device lacks). */
    public static void sendError(Context context, String campaignId, String code, boolean immediate, int duration) {
        writeReportLog(context, campaignId, code, immediate, duration);
    }

    public static void logEvent(Context context, String campaignId, String code, boolean immediate) {
        writeReportLog(context, campaignId, code, immediate, 0);
    }

    /** Sends the points that a watched video earns to the point system; they are kept when it has no URL or the send fails. */
    public static void reportVideoPoints(Context context, String campaignId, int seconds, int points) {
        DeviceInfo.sendPointReport(context, campaignId, seconds, points, 0);
    }

    /** Removes a campaign from the cache once it is done. */
    public static void clearCampaign(Context context, String campaignId) {
        try {
            PushDatabase database = PushDatabase.getInstance(context);
            database.openDatabase();
            database.removePush(campaignId);
            database.removeQueueItem(campaignId);
            database.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Records a campaign's downloaded file, kept until the campaign ends. */
    public static void saveCampaignDetails(Context context, String campaignId, String name, String path, String endTime) {
        try {
            PushDatabase database = PushDatabase.getInstance(context);
            database.openDatabase();
            database.insertFileMaster(campaignId, endTime, path, String.valueOf(System.currentTimeMillis() / 1000));
            database.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateCampaignStatus(Context context, String campaignId, String status) {
        try {
            PushDatabase database = PushDatabase.getInstance(context);
            database.openDatabase();
            String cacheId = database.getPushCacheId(campaignId);
            if (!TextUtils.isEmpty(cacheId)) database.updatePushStatus(status, cacheId);
            database.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Counts one more showing of a queued campaign. */
    public static void updateCampaignCount(Context context, String campaignId, int count) {
        try {
            PushDatabase database = PushDatabase.getInstance(context);
            database.openDatabase();
            for (int i = 0; i < count; i++) database.decrementQueueCount(campaignId);
            database.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows campaign texts in the campaign's language ("en", "sw"); empty keeps the current one. */
    public static void setAppLocale(Context context, String language) {
        if (TextUtils.isEmpty(language)) return;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The text as the campaign shows it; its resources already follow setAppLocale. */
    public static String getLocalizedText(Context context, String text) {
        return text == null ? "" : text;
    }

    public static String localize(Context context, String text) {
        return getLocalizedText(context, text);
    }

    /** The download sub-folder of a content type, under the campaign folder when asked. */
    public static String getFolderName(String type, boolean useSubFolder) {
        String folder = isImageType(type) || isPictureType(type) || isWallpaperType(type) ? "images"
                : isVideoType(type) ? "videos" : isAudioType(type) || isRingtoneType(type) ? "audio"
                : isDocumentType(type) ? "documents" : "files";
        return (useSubFolder ? "/campaigns/" : "/") + folder + "/";
    }

    public static String getMediaFolderPath(String type, boolean highRes) {
        return getFolderName(type, false) + (highRes ? "hd/" : "");
    }

    private static boolean is(String type, String code, String mimeKind) {
        if (type == null) return false;
        String t = type.trim().toLowerCase(Locale.ROOT);
        return t.equals(code) || (mimeKind != null && t.startsWith(mimeKind + "/"));
    }

    public static boolean isTextType(String type) { return is(type, "txt", "text"); }
    public static boolean isImageType(String type) { return is(type, "img", "image"); }
    public static boolean isPictureType(String type) { return is(type, "pic", null); }
    public static boolean isVideoType(String type) { return is(type, "vid", "video"); }
    public static boolean isAudioType(String type) { return is(type, "aud", "audio"); }
    public static boolean isLinkType(String type) { return is(type, "web", null); }
    public static boolean isChWType(String type) { return is(type, "chw", null); }
    public static boolean isDocumentType(String type) { return is(type, "doc", null) || is(type, "application/pdf", null); }
    public static boolean isApplicationType(String type) { return is(type, "app", null); }
    public static boolean isWallpaperType(String type) { return is(type, "wal", null); }
    public static boolean isRingtoneType(String type) { return is(type, "rng", null); }
    public static boolean isEmbedType(String type) { return is(type, "emb", null); }
    public static boolean isActionType(String type) { return is(type, "act", null); }
    public static boolean isMediaType(String type) { return isVideoType(type) || isAudioType(type); }
    public static boolean isTypeS(String type) { return is(type, "s", null); }
    public static boolean isTypeN(String type) { return is(type, "n", null); }
    public static boolean isTypeA(String type) { return is(type, "a", null); }
    public static boolean isTypeE(String type) { return is(type, "e", null); }
    public static boolean isTypeT(String type) { return is(type, "t", null); }

    /**
     * The download of a message's media, or null when the battery is below the message's minimum
     * (15% is assumed when the level can't be read), as PreDownload checks it.
     */
    public static app.model.DownloadRequest buildBatteryReport(Context context, model.PushMessage message) {
        android.content.Intent battery = context.getApplicationContext().registerReceiver(null, new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? 15 : battery.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1);
        if (level < message.minBatteryLevel) return null;
        app.model.DownloadRequest request = new app.model.DownloadRequest();
        request.campaignId = message.campaignId;
        request.title = message.title;
        request.type = message.type;
        request.category = message.category;
        request.endTime = message.endTime;
        request.directory = AppPrefs.getInstance(context).getDownloadDir() + getFolderName(message.type, message.useSubFolder);
        request.fileName = DeviceInfo.getFileName(message.mediaUrl);
        request.url = message.mediaUrl;
        request.fileSize = message.fileSize;
        request.requiredSpace = message.requiredSpace;
        request.priority = message.priority;
        request.extraInfo = message.extraInfo;
        request.context = context.getApplicationContext();
        return request;
    }
}
