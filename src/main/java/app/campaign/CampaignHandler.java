/*
 * Decides how an incoming campaign JSON payload is shown, and records the bookkeeping once it has
 * been shown. handleCampaign parses the payload and works out whether a pop-up may appear, using
 * the stored lifecycle flag, the active activities and the time since the last display. It then
 * builds a PushMessage and hands it to InAppMessage, PushDispatcher2 or PushRouter according to
 * its display type. displayCampaign is the display-time gate: it bumps the campaign count, holds
 * display back for a minute after a cancel, trims queue tables on request, and may call
 * verifyMetaTag. verifyMetaTag compares a media file's embedded tag with the campaign id or secret
 * and records a cancel on mismatch.
 */
package app.campaign;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.activity.StoredDataCipher;

import app.intents.CampaignParser;
import app.lifecycle.ActivityLifecycleListener;
import app.prefs.AppPrefs;
import model.PushMessage;
import app.registration.ForegroundAppMonitor;
import app.secure.SecurePreferences;
import app.storage.PushDatabase;
import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import com.ralravel.services.PreDownload;

import java.util.ArrayList;

import org.json.JSONObject;

public class CampaignHandler {

    /**
     * Shared across calls. It holds the campaign id when that id parses as an integer, and
     * otherwise is incremented from its previous value; handleCampaign passes it to
     * PushDispatcher2.
     */
    public static int retryCount = 0;

    /**
     * Method to handle the campaign
     *
     * @param context current context
     * @param modelData models data
     * @param isCache state of the campaign
     */
    public static void handleCampaign(Context context, String modelData, boolean isCache) {
        // Any exception, from JSON parsing to the dispatch constructors, is printed and swallowed,
        // so the caller never learns that handling failed.
        try {
            JSONObject jsonObject = new JSONObject(modelData);
            final String campId = CampaignParser.getCampaignId(jsonObject);
            CampaignUtils.setAppLocale(context, CampaignParser.getLanguage(jsonObject));
            // When the lifecycle flag is unset, a pop-up is allowed. When it is set, a pop-up
            // needs at least one active activity and no display within the last 3,600,000 ms. For
            // example, a last display 30 minutes ago keeps it true, and one 2 hours ago makes it
            // false.
            boolean displayPopUp = false;
            AppPrefs appPrefs = AppPrefs.getInstance(context);
            boolean lifeCycleListenerRegistered;
            try {
                SharedPreferences sharedPreferences = appPrefs.prefs;
                lifeCycleListenerRegistered = sharedPreferences != null && sharedPreferences.getBoolean("lifeCycleListenerRegistered", false);
            } catch (Exception e) {
                e.printStackTrace();
                // If the flag cannot be read it counts as unregistered, which makes displayPopUp
                // true.
                lifeCycleListenerRegistered = false;
            }
            if (lifeCycleListenerRegistered) {
                if (ActivityLifecycleListener.activeActivities != null && !ActivityLifecycleListener.activeActivities.isEmpty()) {
                    displayPopUp = true;
                    // A stored display time of 0 or less means nothing has been shown yet, so the
                    // hour limit does not apply.
                    if (appPrefs.getLastCampaignDisplayTime() > 0 && ((System.currentTimeMillis() - appPrefs.getLastCampaignDisplayTime()) >= (1000 * 60 * 60))) {
                        displayPopUp = false;
                    }
                }
            } else {
                displayPopUp = true;
            }
            try {
                // For example, campId "42" sets retryCount to 42, while "abc" turns a previous 42
                // into 43. A null id also throws NumberFormatException and takes the increment
                // path.
                retryCount = Integer.valueOf(campId);
            } catch (NumberFormatException ignore) {
                retryCount++;
            }

            PushMessage pushMessage = PreDownload.buildPushInfo(context, modelData, isCache);
            // retryCount has already changed by this point, even though nothing is displayed on
            // this return.
            if (pushMessage == null) {
                DebugLogger.log(context,"Model class is null :");
                return;
            }
            // Blocks a repeat of the campaign accepted last: its stored data is cleared and
            // nothing is shown. Any other id becomes the new last id before dispatch, even when no
            // display branch below matches.
            if (!TextUtils.isEmpty(ActivityLifecycleListener.lastActivity) && campId.equals(ActivityLifecycleListener.lastActivity)) {
                CampaignUtils.clearCampaign(context, campId);
                DebugLogger.log(context,"Campaign try to display multiple times");
                return;
            } else {
                ActivityLifecycleListener.lastActivity = campId;
            }
            // Branch order matters. A type accepted by isTypeS always goes in-app, whatever
            // displayPopUp says. A non-cached campaign whose pop-up is not allowed falls back to a
            // notification before the isTypeA check is reached. Any other type with a pop-up
            // allowed is dropped silently.
            if (CampaignUtils.isTypeS(pushMessage.displayType)) {
                new InAppMessage(context, jsonObject.toString(), pushMessage);
            } else if (CampaignUtils.isTypeN(pushMessage.displayType) ||
                    (!displayPopUp && !isCache)
            ) {
                try {
                    // A failed count update is only printed and does not stop the notification.
                    CampaignUtils.updateCampaignCount(context, campId, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Forced to "n" so the dispatcher sees the notification type even when this branch
                // was reached through the pop-up fallback.
                pushMessage.displayType = "n";
                new PushDispatcher2(context, modelData, pushMessage, retryCount);

            } else if (CampaignUtils.isTypeA(pushMessage.displayType)) {
                new PushRouter(context, modelData, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to verify meta tag
     *
     * @param context current context
     * @param mimeType mime type
     * @param filePath file path
     * @param secret secret type
     * @param campaignId campaign id
     * @return true - success, otherwise false
     */
    public static boolean verifyMetaTag(Context context, String mimeType, String filePath, String campaignId, String secret) {
        // Any exception, such as a null campaignId, ends in the false result at the bottom.
        try {
            // Removes the "redeem_" text and then every "b" character anywhere in the id. For
            // example, "redeem_b17" becomes "17".
            String camId = campaignId.replace("redeem_", "");
            camId = camId.replace("b", "");
            // The tag is checked only for image or video types that have a file path. An empty
            // path returns true without a check.
            if (CampaignUtils.isImageType(mimeType)) {
                if (!TextUtils.isEmpty(filePath)) {
                    String metaTagKey = null;
                    try {
                        // The EXIF model tag carries the encoded key. If reading fails, metaTagKey
                        // stays null and the not-found path is taken.
                        ExifInterface exifInterface = new ExifInterface(filePath);
                        metaTagKey = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(metaTagKey)) {
                        // Spaces are removed before decryption, so the key must decrypt with
                        // spaces stripped.
                        metaTagKey = metaTagKey.replace(" ", "");
                        DebugLogger.log(context, "Found Meta tag :" + metaTagKey);
                        SecurePreferences prefs = StoredDataCipher.get(context);
                        String ids = prefs.decrypt(metaTagKey);
                        // The check passes when the decrypted value equals either the stripped
                        // campaign id or the secret. An empty decryption result fails.
                        if (!TextUtils.isEmpty(ids) && (ids.equals(camId) || ids.equals(secret))) {
                            DebugLogger.log(context, "Meta tag auth success :" + ids);
                            return true;
                        } else {
                            DebugLogger.log(context, "Meta tag auth failed :" + ids);
                            // Records the cancel flag and time. displayCampaign reads that time to
                            // hold other campaigns back for a minute. Execution then falls through
                            // to return false.
                            try {
                                AppPrefs appPrefs = AppPrefs.getInstance(context);
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DebugLogger.log(context, "Meta tag not found");
                        try {
                            AppPrefs appPrefs = AppPrefs.getInstance(context);
                            appPrefs.setCanceled(true);
                            appPrefs.setLastCanceled(System.currentTimeMillis());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return true;
                }
            } else if (CampaignUtils.isVideoType(mimeType)) {
                if (!TextUtils.isEmpty(filePath)) {
                    String metaTagKey = null;
                    MediaMetadataRetriever retriever = null;
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(filePath);
                        // The video's album-artist field carries the key. A missing field becomes
                        // "" and so takes the not-found path.
                        metaTagKey = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
                        if (metaTagKey == null) {
                            metaTagKey = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Released in finally, so the retriever is freed even when setDataSource
                        // throws.
                        if (retriever != null) {
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(metaTagKey)) {
                        metaTagKey = metaTagKey.replace(" ", "");
                        DebugLogger.log(context, "Found Meta tag :" + metaTagKey);
                        SecurePreferences prefs = StoredDataCipher.get(context);
                        String ids = prefs.decrypt(metaTagKey);
                        if (!TextUtils.isEmpty(ids) && (ids.equals(camId) || ids.equals(secret))) {
                            DebugLogger.log(context, "Meta tag auth success :" + ids);
                            return true;
                        } else {
                            DebugLogger.log(context, "Meta tag auth failed :" + ids);
                            try {
                                AppPrefs appPrefs = AppPrefs.getInstance(context);
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DebugLogger.log(context, "Meta tag not found");
                        try {
                            AppPrefs appPrefs = AppPrefs.getInstance(context);
                            appPrefs.setCanceled(true);
                            appPrefs.setLastCanceled(System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return true;
                }
            } else {
                // Any type other than image or video passes without verification.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after every failed or missing tag and after any caught exception.
        return false;
    }

    /**
     * CampaignHandler to display the campaign
     *
     * @param context current context
     * @param prefs prefs
     * @param campaignId campaign Id
     * @param pushMessage pushMessage
     * @param filePath filePath
     * @return true - success, otherwise false
     */
    public static boolean displayCampaign(Context context, AppPrefs prefs, String campaignId, PushMessage pushMessage, String filePath) {
        // Starts true and becomes false only through the one-minute hold or a failed meta check.
        // Invalid arguments skip all the work below and still return true.
        boolean shouldMarkReported = true;
        try {
            // The count is bumped before any check, so it rises even when display is then
            // suppressed.
            CampaignUtils.updateCampaignCount(context, campaignId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DebugLogger.log(context, "Campaign taken for processing:" + campaignId);
            if (context != null && prefs != null && !TextUtils.isEmpty(campaignId)) {
                try {
                    SharedPreferences sharedPreferences = prefs.prefs;
                    boolean quickPush = sharedPreferences != null && sharedPreferences.getBoolean("isquickpush", false);
                    // The hold is skipped for quick-push mode, immediate or urgent messages, or
                    // when no cancel time is stored (0). For example, a cancel at T and a call at
                    // T+45,000 ms is suppressed, because 45,000 is at most 60,000. A call at
                    // T+61,000 ms proceeds.
                    if (!quickPush && !pushMessage.immediate && !pushMessage.urgent && prefs.getLastCanceled() != 0) {
                        if (System.currentTimeMillis() - prefs.getLastCanceled() <= (1000 * 60)) { // 1 minutes
                            shouldMarkReported = false;
                            DebugLogger.log(context, "Campaign display time is less:" + campaignId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shouldMarkReported) {
                    try {
                        if (pushMessage.clearQueue) {
                            PushDatabase pushDb = PushDatabase.getInstance(context);
                            pushDb.openDatabase();
                            // The mapped packages are read before the decrements and deletions, so
                            // their ids are still known once the rows are gone.
                            ArrayList<String> mapIds = pushDb.getPackagesForPush(campaignId);
                            pushDb.decrementQueueCount(campaignId);
                            pushDb.decrementMapCount(campaignId);
                            pushDb.deleteExhaustedQueueItem(campaignId);
                            int count = pushDb.deleteExhaustedAppMap(campaignId);
                            // Packages leave the foreground monitor only when
                            // deleteExhaustedAppMap reports at least one removed row.
                            if (count > 0 && mapIds != null && !mapIds.isEmpty()) {
                                ForegroundAppMonitor foregroundAppMonitor = ForegroundAppMonitor.getInstance(context);
                                for (int i = 0; i < mapIds.size(); i++) {
                                    foregroundAppMonitor.removePackage(mapIds.get(i));
                                }
                            }
                            pushDb.closeDatabase();
                        }
                        DebugLogger.log(context, "Campaign displayed and ID is:" + campaignId);
                        // Clearing and saving happen before the meta check, so they are recorded
                        // even when verification then fails.
                        CampaignUtils.clearCampaign(context, campaignId);
                        CampaignUtils.saveCampaignDetails(context, campaignId, pushMessage.category, filePath, pushMessage.endTime);

                        if (pushMessage.verifyMeta) {
                            // The verification result replaces the return value, and a failure
                            // also writes a negative report entry for the campaign.
                            shouldMarkReported = verifyMetaTag(context, pushMessage.mimeType, filePath, campaignId, pushMessage.secret);
                            if (!shouldMarkReported) {
                                CampaignUtils.writeReportLog(context, campaignId, "12", false, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    DebugLogger.log(context, "Campaign can't able to displayed due to some reason and ID is:" + campaignId);
                    try {
                        // A suppressed campaign is marked as reported through DeviceInfo rather
                        // than displayed.
                        DeviceInfo.markReported(context, campaignId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shouldMarkReported;
    }

    /**
     * Checks if the provided type is the ad web type.
     *
     * @param type The type to be checked.
     * @return True if the type is "adweb", otherwise false.
     */
    public static boolean isAdWeb(String type) {
        // A null or empty type gives false. Otherwise the match must be exact and case-sensitive.
        return !TextUtils.isEmpty(type) && TextUtils.equals(type, "adweb");
    }
}
