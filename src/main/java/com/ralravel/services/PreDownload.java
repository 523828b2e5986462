/*
 * Pre-fetches the media for queued push campaigns so the files are on local storage before they
 * are needed. onHandleIntent reads the download queue from PushDatabase, parses each queued
 * message into a PushMessage with buildPushInfo, checks the battery level, network policy and free
 * space, and builds a DownloadTask holding one file or a group of files. downloadFile then fetches
 * each file over HTTP, resuming a partial file with a Range request. The instance field pushInfo
 * carries the current campaign from onHandleIntent into downloadFile, which uses its campaignId
 * and endTime to report errors or to drop the queue item and record the saved file.
 */
package com.ralravel.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import app.intents.CampaignParser;
import app.permission.PermissionUtils;
import app.prefs.AppPrefs;
import app.storage.PushDatabase;
import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.BaseIntentService;

import model.ActionInfo;
import model.Campaign;
import model.DownloadTask;
import model.FileEntry;
import model.PushMessage;

/**
 * Each onHandleIntent call works through the whole queue in order. pushInfo is overwritten for
 * every campaign, so downloadFile must only run after pushInfo has been set for the campaign whose
 * file it is fetching.
 */
public class PreDownload extends BaseIntentService {

    /**
     * Set by onHandleIntent for each queued campaign and read by downloadFile for error codes and
     * database updates. It is left null when the message cannot be parsed, and in that case no
     * download is started for that campaign.
     */
    public PushMessage pushInfo = null;
    public static final int DEFAULT_FLAG = 0;

    /**
     * The incoming intent is not read; the queue in PushDatabase is the only input. The database
     * is open only for the queue read and is closed before any network work. downloadFile opens it
     * again for its own writes.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        DebugLogger.log(getApplicationContext(), "PreDownload Service Start");
        PushDatabase pushDataSource;
        Campaign campaign;
        String message;
        JSONObject msgJsonObject;
        FileEntry fileEntryTmp;
        ArrayList<FileEntry> fileGroupArray;
        final Context context = getApplicationContext();
        pushDataSource = PushDatabase.getInstance(context);
        pushDataSource.openDatabase();
        ArrayList<Campaign> downloadQueueArray = pushDataSource.getDownloadQueue();
        pushDataSource.closeDatabase();
        // A null or empty queue only produces a log line, and nothing is downloaded or reported.
        if (downloadQueueArray != null && !downloadQueueArray.isEmpty()) {
            for (int i = 0; i < downloadQueueArray.size(); i++) {
                campaign = downloadQueueArray.get(i);
                // Queue entries with an empty message are skipped without any error report.
                if (!TextUtils.isEmpty(campaign.message)) {
                    message = campaign.message;
                    DownloadTask downloadInfo = null;
                    try {
                        // buildPushInfo returns null when the message is not valid JSON. In that
                        // case downloadInfo stays null and the second phase below does nothing for
                        // this entry.
                        pushInfo = buildPushInfo(context, message, false);
                        if (pushInfo != null) {
                            // Registering a null receiver for the sticky battery broadcast returns
                            // the last battery intent without registering anything. If that intent
                            // is null the level falls back to 15, and a missing EXTRA_LEVEL gives
                            // -1.
                            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int currentBatteryLevel = 15;
                            if (batteryIntent != null) {
                                currentBatteryLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            }
                            // The raw EXTRA_LEVEL value is compared directly with minBatteryLevel.
                            // For example, a minimum of 20 with a reading of 15 takes the else
                            // branch and reports code 14, and no task is built.
                            if (currentBatteryLevel >= pushInfo.minBatteryLevel) {
                                downloadInfo = new DownloadTask();
                                downloadInfo.campaignId = pushInfo.campaignId;
                                // The target folder is the configured download directory followed
                                // by a folder name from CampaignUtils.getFolderName, which uses
                                // the campaign type and the useSubFolder flag.
                                downloadInfo.directory = AppPrefs.getInstance(context).getDownloadDir() + CampaignUtils.getFolderName(pushInfo.type, pushInfo.useSubFolder);
                                downloadInfo.fileName = DeviceInfo.getFileName(pushInfo.mediaUrl);
                                downloadInfo.requiredSpace = pushInfo.requiredSpace;
                                downloadInfo.fileSize = pushInfo.fileSize;
                                downloadInfo.category = pushInfo.category;
                                downloadInfo.url = pushInfo.mediaUrl;
                                downloadInfo.context = context.getApplicationContext();
                                downloadInfo.type = pushInfo.type;
                                downloadInfo.priority = pushInfo.priority;
                                downloadInfo.extraInfo = pushInfo.extraInfo;
                                String notificationType = downloadInfo.type;
                                // There are three URL cases. Action types that have an action URL
                                // download that URL and take the file name from it. Media and
                                // embed types pass mediaUrl through buildImageUrl, which also
                                // receives the context. Every other type goes through buildUrl.
                                if (CampaignUtils.isActionType(notificationType) && !TextUtils.isEmpty(pushInfo.action.url)) {
                                    downloadInfo.fileName = DeviceInfo.getFileName(pushInfo.action.url);
                                    downloadInfo.url = pushInfo.action.url;
                                } else if(CampaignUtils.isMediaType(downloadInfo.type) ||
                                        CampaignUtils.isEmbedType(downloadInfo.type)){
                                    downloadInfo.url = DeviceInfo.buildImageUrl(context, AppPrefs.getInstance(context), downloadInfo.url);
                                }else {
                                    downloadInfo.url = DeviceInfo.buildUrl(AppPrefs.getInstance(context), downloadInfo.url);
                                }
                                // The raw message is parsed a second time just to read the
                                // optional "group" array. If the array is present, its entries
                                // replace the single mediaUrl download in the second phase.
                                msgJsonObject = new JSONObject(message);
                                if (msgJsonObject.has("group")) {
                                    JSONArray groupArray = msgJsonObject.getJSONArray("group");
                                    // getJSONArray throws instead of returning null when "group"
                                    // is not an array. The outer catch then discards the whole
                                    // task for this campaign.
                                    if (groupArray != null) {
                                        String downloadDir = AppPrefs.getInstance(context).getDownloadDir();
                                        fileGroupArray = new ArrayList<>(groupArray.length());
                                        for (int j = 0; j < groupArray.length(); j++) {
                                            JSONObject object = groupArray.getJSONObject(j);
                                            // filePath first holds the entry's full URL and is
                                            // later reduced to a bare file name. An entry with no
                                            // readable "url" keeps an empty string, and
                                            // downloadFile then skips it.
                                            String filePath = "";
                                            String fileName = "";
                                            if (object.has("url")) {
                                                try {
                                                    filePath = object.getString("url");
                                                } catch (Exception e) {
                                                    filePath = "";
                                                }
                                            }
                                            // The entry's size comes from
                                            // CampaignParser.getStartTime(object). Its folder name
                                            // is built from CampaignParser.getCampaignId(object)
                                            // through getFolderName with no sub-folder.
                                            long fileSize = CampaignParser.getStartTime(object);
                                            String compressionType = CampaignParser.getCampaignId(object);
                                            fileName = CampaignUtils.getFolderName(compressionType, false);
                                            fileEntryTmp = new FileEntry();
                                            // The full URL must be stored before filePath is
                                            // overwritten with the file name on the next line;
                                            // reversing these two steps would lose the URL.
                                            fileEntryTmp.url = filePath;
                                            filePath = DeviceInfo.getFileName(filePath);
                                            fileEntryTmp.folder = downloadDir + fileName;
                                            fileEntryTmp.fileName = filePath;
                                            fileEntryTmp.fileSize = fileSize;
                                            fileGroupArray.add(fileEntryTmp);
                                        }
                                        downloadInfo.files = fileGroupArray;
                                    }
                                }
                            } else {
                                // Below the minimum level, code 14 is sent and the campaign is not
                                // removed from the queue, so a later run can try it again.
                                CampaignUtils.sendError(context, pushInfo.campaignId, "14", false, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloadInfo = null;
                    }
                    // The download phase has its own try block, so a failure while fetching one
                    // campaign does not stop the later queue entries.
                    try {
                        // When the network policy check fails, the campaign is skipped silently
                        // and stays queued.
                        if (downloadInfo != null && DeviceInfo.checkNetworkPolicy(AppPrefs.getInstance(context), downloadInfo.context, downloadInfo.campaignId)) {
                            // Free space is checked once against the campaign's requiredSpace, not
                            // once per file in a group.
                            if (DeviceInfo.hasEnoughSpace(context, downloadInfo.requiredSpace)) {
                                String downloadDir;
                                // Each group entry is saved under its own folder. Every file that
                                // downloads fully calls removeQueueItem and insertFileMaster for
                                // the same campaignId, so a group produces one file record per
                                // finished file.
                                if(downloadInfo.files != null && !downloadInfo.files.isEmpty()){
                                    for(int j= 0; j < downloadInfo.files.size(); j++){
                                        fileEntryTmp = downloadInfo.files.get(j);
                                        downloadDir = DeviceInfo.getStoragePath(context, fileEntryTmp.folder);
                                        // When getStoragePath returns an empty path, that file is
                                        // skipped without any error report.
                                        if (!TextUtils.isEmpty(downloadDir)) {
                                            downloadFile(new File(downloadDir, fileEntryTmp.fileName).getAbsolutePath(), fileEntryTmp.fileSize, fileEntryTmp.url, context, pushDataSource);
                                        }
                                    }

                                } else {
                                    downloadDir = DeviceInfo.getStoragePath(context, downloadInfo.directory);
                                    if (!TextUtils.isEmpty(downloadDir)) {
                                        downloadFile(new File(downloadDir, downloadInfo.fileName).getAbsolutePath(), downloadInfo.fileSize, downloadInfo.url, context, pushDataSource);
                                    }
                                }

                            } else {
                                // When there is not enough free space, code 15 is reported and
                                // nothing is downloaded. The queue item stays in place.
                                CampaignUtils.sendError(context, downloadInfo.campaignId, "15", false, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            DebugLogger.log(getApplicationContext(), "DownloadQueue empty");
        }
    }

    /**
     * Returns true only when the payload string is longer than two characters. For example, "ab"
     * gives false and "abc" gives true. A null, empty or throwing payload gives false.
     */
    public static boolean hasValidKeyword(JSONObject pushJsonObject){
        try{
            String kywrd  = CampaignParser.getPayload(pushJsonObject);
            if(!TextUtils.isEmpty(kywrd) && kywrd.length() > 2){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses one queued message into a PushMessage. Each optional key falls back to a default when
     * it is missing or cannot be read, so only a message that is not JSON, or an exception from a
     * CampaignParser call, makes it return null. isNonSwipable is passed straight into the result.
     * The method does not touch the pushInfo field.
     */
    public static PushMessage buildPushInfo(Context context, String msg, boolean isNonSwipable){
        JSONObject jsonObject ;
        String content;
        String title;
        String imgUrl;
        String imgType;
        String feedSource;
        String propertyId;
        String customField1;
        // Autoplay starts as true and only the "aplay" check below can switch it off.
        boolean isOnground = true;
        long visibility_start_time;
        String type;
        String appPkg;
        String plm;
        String url;
        String fs;
        ActionInfo kyActionInfo;
        String ctxt;

        try {
            jsonObject = new JSONObject(msg);

            type = CampaignParser.getType(jsonObject);
            boolean hasKeyword = hasValidKeyword(jsonObject);

            // An ActionInfo with only the id and type filled is built when the action id is "n" or
            // there is no "amsg" key. Otherwise its fields come from the nested "amsg" object,
            // which has its own "amsg" key for the message text.
            if (CampaignParser.getActionId(jsonObject).equals("n") || !jsonObject.has("amsg")) {
                String id = CampaignParser.getActionId(jsonObject);
                kyActionInfo= new ActionInfo(id, "", "", "", "", "", "", type, "", "", "", "");
            } else {
                try {
                    JSONObject kywrdObj = jsonObject.getJSONObject("amsg");
                    String id = CampaignParser.getActionId(jsonObject);
                    String kywrd = "";
                    if (kywrdObj.has("kywrd")) {
                        try {
                            kywrd = kywrdObj.getString("kywrd");

                        } catch (Exception e) {
                            kywrd = "";
                        }
                    }
                    String amsg = "";
                    if (kywrdObj.has("amsg")) {
                        try {
                            amsg = kywrdObj.getString("amsg");

                        } catch (Exception e) {
                            amsg = "";
                        }
                    }
                    // Only the message text and button text of the action pass through formatText;
                    // the other action fields are used as read.
                    amsg = DeviceInfo.formatText(amsg);
                    String btxt = "";
                    if (kywrdObj.has("btxt")) {
                        try {
                            btxt = kywrdObj.getString("btxt");

                        } catch (Exception e) {
                            btxt = "";
                        }
                    }
                    btxt = DeviceInfo.formatText(btxt);
                    String aurl = "";
                    if (kywrdObj.has("aurl")) {
                        try {
                            aurl = kywrdObj.getString("aurl");

                        } catch (Exception e) {
                            aurl = "";
                        }
                    }
                    String stype = "";
                    if (kywrdObj.has("stype")) {
                        try {
                            stype = kywrdObj.getString("stype");

                        } catch (Exception e) {
                            stype = "";
                        }
                    }

                    String mhd = "";
                    if (kywrdObj.has("mhd")) {
                        try {
                            mhd = kywrdObj.getString("mhd");

                        } catch (Exception e) {
                            mhd = "";
                        }
                    }

                    String ty = "";
                    if (kywrdObj.has("ty")) {
                        try {
                            ty = kywrdObj.getString("ty");

                        } catch (Exception e) {
                            ty = "";
                        }
                    }

                    String pm = "";
                    if (kywrdObj.has("pm")) {
                        try {
                            pm = kywrdObj.getString("pm");

                        } catch (Exception e) {
                            pm = "";
                        }
                    }

                    String vs = "";
                    if (kywrdObj.has("vs")) {
                        try {
                            vs = kywrdObj.getString("vs");

                        } catch (Exception e) {
                            vs = "";
                        }
                    }
                    // The third ActionInfo argument is always empty here, in the same way as in
                    // the id-only branch above.
                    kyActionInfo = new ActionInfo(id, kywrd, "", amsg, btxt, aurl, stype, type, mhd, ty, pm, vs);
                } catch (JSONException e) {
                    e.printStackTrace();
                    kyActionInfo = null;
                }
            }


            content = "";
            if (jsonObject.has("content")) {
                try {
                    content = jsonObject.getString("content");
                } catch (Exception e) {
                    content = "";
                }
            }
            content = DeviceInfo.formatText(content);

            // The default "General Push" is used both when "title" is missing and when it cannot
            // be read. Like a supplied title, it is then passed through formatText.
            title = "General Push";
            if (jsonObject.has("title")) {
                try {
                    title = jsonObject.getString("title");
                } catch (Exception e) {
                    title = "General Push";
                }
            }
            title = DeviceInfo.formatText(title);

            // counter starts at 5 but is always replaced by buttonCount below, so the "b" key,
            // with 5 as its default, decides the final value.
            int counter = 5;
            propertyId = CampaignParser.getCampaignId(jsonObject);

            imgUrl = "";
            if (jsonObject.has("adn")) {
                try {
                    imgUrl = jsonObject.getString("adn");
                } catch (Exception e) {
                    imgUrl = "";
                }
            }
            imgType = "";
            if (jsonObject.has("adt")) {
                try {
                    imgType = jsonObject.getString("adt");
                } catch (Exception e) {
                    imgType = "";
                }
            }
            feedSource = "";
            if (jsonObject.has("flb")) {
                try {
                    feedSource = jsonObject.getString("flb");
                } catch (Exception e) {
                    feedSource = "";
                }
            }
            customField1 = "";
            if (jsonObject.has("ofb")) {
                try {
                    customField1 = jsonObject.getString("ofb");
                } catch (Exception e) {
                    customField1 = "";
                }
            }

            appPkg = "";
            if (jsonObject.has("ap")) {
                try {
                    appPkg = jsonObject.getString("ap");
                } catch (Exception e) {
                    appPkg = "";
                }
            }
            plm = CampaignParser.getPlm(jsonObject);
            visibility_start_time = CampaignParser.getStartTime(jsonObject);

            url = "";
            if (jsonObject.has("url")) {
                try {
                    url = jsonObject.getString("url");
                } catch (Exception e) {
                    url = "";
                }
            }

            fs = "";
            if (jsonObject.has("n")) {
                try {
                    fs = jsonObject.getString("n");
                } catch (Exception e) {
                    fs = "";
                }
            }

            int buttonCount = 5;
            if (jsonObject.has("b")) {
                try {
                    buttonCount = jsonObject.getInt("b");
                } catch (Exception e) {
                    buttonCount = 5;
                }
            }
            counter = buttonCount;
            // bc is true for any non-empty value other than "n". For example, "y" or "1" gives
            // true, while "n" or "" gives false.
            boolean bc = false;
            if (jsonObject.has("bc")) {
                try {
                    if (TextUtils.isEmpty(jsonObject.getString("bc")) || jsonObject.getString("bc").equals("n")) {
                        bc = false;
                    } else {
                        bc = true;
                    }

                } catch (Exception e) {
                    bc = false;
                }

            }
            // autoplay is on unless "aplay" is present and empty or "0"
            if (jsonObject.has("aplay")) {
                try {
                    if (TextUtils.isEmpty(jsonObject.getString("aplay")) || (jsonObject.getString("aplay").equals("0"))) {
                        isOnground = false;
                    }else{
                        isOnground = true;
                    }
                } catch (Exception e) {
                    isOnground = true;
                }
            }

            // Unlike most keys, a failed read of "ctxt" is only logged. The empty default is kept
            // and still goes through formatText.
            ctxt = "";
            if (jsonObject.has("ctxt")) {
                try {
                    ctxt = jsonObject.getString("ctxt");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ctxt = DeviceInfo.formatText(ctxt);

            String btxt = "";
            if (jsonObject.has("btxt")) {
                try {
                    btxt = jsonObject.getString("btxt");
                } catch (Exception e) {
                    btxt = "";
                }
            }
            btxt = DeviceInfo.formatText(btxt);

            String logo = "";
            if (jsonObject.has("logo")) {
                try {
                    logo = jsonObject.getString("logo");
                } catch (Exception e) {
                    logo = "";
                }
            }
            String imgSize = "";
            if (jsonObject.has("size")) {
                try {
                    imgSize = jsonObject.getString("size");
                } catch (Exception e) {
                    imgSize = "";
                }
            }
            String imgAltText = "";
            if (jsonObject.has("loc")) {
                try {
                    imgAltText = jsonObject.getString("loc");
                } catch (Exception e) {
                    imgAltText = "";
                }
            }
            String dfpPosition = "";
            if (jsonObject.has("crop")) {
                try {
                    dfpPosition = jsonObject.getString("crop");
                } catch (Exception e) {
                    dfpPosition = "";
                }
            }

            String auto_del = CampaignParser.getAutoDelete(jsonObject);
            String pos = "";
            if (jsonObject.has("acton")) {
                try {
                    pos = jsonObject.getString("acton");
                } catch (Exception e) {
                    pos = "";
                }
            }

            // acton holds the same value that was read into pos from the "acton" key.
            String acton = pos;
            boolean silent_push = CampaignParser.isSilentPush(jsonObject);
            String dfpPath = "";
            if (jsonObject.has("dc")) {
                try {
                    dfpPath = jsonObject.getString("dc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String foregroundText = "";
            if (jsonObject.has("i_txt")) {
                try {
                    foregroundText = jsonObject.getString("i_txt");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            boolean imgActive = false;
            foregroundText = DeviceInfo.formatText(foregroundText);
            imgActive = CampaignParser.isImageActive(jsonObject);
            boolean resizeImage = false;

            // resizeImage is true only when "flash" reads as the integer 1. Any other number, or a
            // value that is not a number, leaves it false.
            if (jsonObject.has("flash")) {
                try {
                    if (jsonObject.getInt("flash") == 1) {
                        resizeImage = true;
                    }
                } catch (Exception e) {
                    resizeImage = false;
                }
            }
            int randomLocation = 0;
            if (jsonObject.has("du")) {
                try {
                    randomLocation = jsonObject.getInt("du");
                } catch (Exception e) {
                    randomLocation = 0;
                }
            }
            int capSizeAtDownload = 0;
            if (jsonObject.has("pt")) {
                try {
                    capSizeAtDownload = jsonObject.getInt("pt");
                } catch (Exception e) {
                    capSizeAtDownload = 0;
                }
            }
            String tmp = "";
            if (jsonObject.has("pk")) {
                try {
                    tmp = jsonObject.getString("pk");
                } catch (Exception e) {
                    tmp = "";
                }
            }
            String pk = tmp;
            boolean vc = false;
            if (jsonObject.has("vc")) {
                try {
                    vc = jsonObject.getBoolean("vc");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String payload = CampaignParser.getPayload(jsonObject);
            // pid defaults to the string "0" rather than an empty string when the key is missing
            // or unreadable.
            String pid = "0";
            if (jsonObject.has("pid")) {
                try {
                    pid = jsonObject.getString("pid");
                } catch (Exception e) {
                    pid = "0";
                }
            }
            String trac_url = "";
            if (jsonObject.has("trac_url")) {
                try {
                    trac_url = jsonObject.getString("trac_url");
                } catch (Exception e) {
                    trac_url = "";
                }
            }

            String info_url = "";
            if (jsonObject.has("info_url")) {
                try {
                    info_url = jsonObject.getString("info_url");
                } catch (Exception e) {
                    info_url = "";
                }
            }

            String i_txt_color = "";
            if (jsonObject.has("i_txt_color")) {
                try {
                    i_txt_color = jsonObject.getString("i_txt_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String i_txt_bg = "";
            if (jsonObject.has("i_txt_bg")) {
                try {
                    i_txt_bg = jsonObject.getString("i_txt_bg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String img_bg_color = "";
            if (jsonObject.has("img_bg_color")) {
                try {
                    img_bg_color = jsonObject.getString("img_bg_color");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String sv = "";
            if (jsonObject.has("sv")) {
                try {
                    sv = jsonObject.getString("sv");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            boolean openByApp = false;
            if (jsonObject.has("openByApp")) {
                try {
                    openByApp = jsonObject.getBoolean("openByApp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            boolean shakeAction = false;
            if (jsonObject.has("shake_action")) {
                try {
                    shakeAction = jsonObject.getBoolean("shake_action");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String nTitle = "";
            if (jsonObject.has("n_title")) {
                try {
                    nTitle = jsonObject.getString("n_title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String nContent = "";
            if (jsonObject.has("n_content")) {
                try {
                    nContent = jsonObject.getString("n_content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The arguments are positional and must stay in the order of the PushMessage
            // constructor. The sixteenth argument is always true. Both hasKeyword and payload come
            // from CampaignParser.getPayload.
            return new PushMessage(type, content, title, propertyId, imgUrl, imgType, feedSource,
                    customField1, appPkg, plm, visibility_start_time, url, fs, counter, bc, true,
                    isOnground, ctxt, btxt, kyActionInfo, logo, imgSize, imgAltText, dfpPosition,
                    auto_del, acton, silent_push, dfpPath, foregroundText, imgActive, isNonSwipable,
                    resizeImage, randomLocation, capSizeAtDownload, pk, vc, hasKeyword, payload,
                    pid, trac_url, info_url, i_txt_color, i_txt_bg, img_bg_color, sv, openByApp,
                    shakeAction, nTitle, nContent);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // This point is reached only when an exception escapes the parsing above, so callers must
        // handle a null result.
        return null;
    }

    /**
     * Downloads one URL to destinationFile and updates the queue and file records for pushInfo's
     * campaign. A file already on disk is resumed with a Range request. The body is written at the
     * offset taken from Content-Range, and success is recorded only when the file length reaches
     * the expected total. Every error path reports through pushInfo.campaignId, so pushInfo must
     * be set before the call.
     */
    public final void downloadFile(String destinationFile, long fileSize, String downloadUrl, Context context, PushDatabase pushDataSource) {
        boolean hasStoragePermission = false;
        try {
            if (PermissionUtils.hasStoragePermission(context)) {
                // An empty destination or URL leaves the flag false, so the method returns without
                // a download and without reporting an error.
                if (TextUtils.isEmpty(destinationFile) || TextUtils.isEmpty(downloadUrl)) {

                } else {
                    hasStoragePermission = true;
                }
            } else {
                // When storage permission is missing, code 13 is reported and nothing is fetched.
                CampaignUtils.sendError(context, pushInfo.campaignId, "13", false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasStoragePermission) {
            try {
                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();
                long totalFileSize = 0;
                long downloadedFileSize = 0;
                final File file = new File(destinationFile);
                // The byte count of the existing file becomes the start of the requested range.
                // For example, a 4096-byte partial file sends "bytes=4096-".
                if (file.exists()) {
                    // resume a partial download
                    connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                    totalFileSize = 0;
                    downloadedFileSize = 0;
                    String filename = "";

                    filename = file.getName();
                }
                try {
                    // If reading any of these preference values throws, the remaining headers are
                    // not set, but the download still goes ahead.
                    connection.setRequestProperty("zid", AppPrefs.getInstance(context).getZid());
                    connection.setRequestProperty("dt", "1");
                    connection.setRequestProperty("sdk",  AppPrefs.getInstance(context).getSdkVersion());
                    connection.setRequestProperty("config", AppPrefs.getInstance(context).getConfigVersion());
                    connection.setRequestProperty("dimen", AppPrefs.getInstance(context).getDeviceRes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The connect timeout is 20 seconds and the read timeout is 40 seconds. A timeout
                // throws into the outer catch, which reports code 91.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(40000);
                connection.setDoInput(true);
                connection.connect();
                // getContentLength returns an int and gives -1 when the length is unknown or too
                // large for an int. For a ranged response it is the number of remaining bytes, not
                // the whole file size.
                totalFileSize = connection.getContentLength();

                try {
                    HttpURLConnection httpConnection = (HttpURLConnection) connection;
                    // 416 means the requested range starts at or past the end of the resource, so
                    // the file on disk is already whole. The campaign is recorded as downloaded and
                    // the method returns without reporting an error.
                    if (httpConnection.getResponseCode() == 416) {
                        System.out.println("File already completed :" + httpConnection.getResponseCode());
                        pushDataSource.openDatabase();
                        try {
                            if (pushInfo != null) {
                                pushDataSource.removeQueueItem(pushInfo.campaignId);
                                pushDataSource.insertFileMaster(pushInfo.campaignId, pushInfo.endTime, destinationFile, String.valueOf(System.currentTimeMillis() / 1000));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pushDataSource.closeDatabase();
                        return;
                    } else if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        pushDataSource.openDatabase();
                        if (!TextUtils.isEmpty(pushInfo.campaignId)){
                            pushDataSource.removePush(pushInfo.campaignId);
                        }
                        pushDataSource.closeDatabase();
                        System.out.println("File not found :" + httpConnection.getResponseCode());
                        DebugLogger.log(context, "File not found from preDownload :" + url);
                        CampaignUtils.sendError(context, pushInfo.campaignId, "11", false, 0);
                        return;
                    } else if ((httpConnection.getResponseCode() / 100) != 2) {
                        System.out.println("Problem in connection :" + httpConnection.getResponseCode());
                        DebugLogger.log(context, "Problem in connection from preDownload :" + url);
                        return;
                    } else {
                        // The header is parsed again as a long so that lengths beyond the int
                        // range returned by getContentLength are still read.
                        String contentLength = "-1";
                        contentLength = connection.getHeaderField("Content-Length");
                        if (!TextUtils.isEmpty(contentLength)) {
                            System.out.println("File Size :" + contentLength);
                            try {
                                totalFileSize = Long.valueOf(contentLength);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        contentLength = "-1";
                        // Accept-Ranges is only logged here; it does not change how the file is
                        // written.
                        contentLength = connection.getHeaderField("Accept-Ranges");
                        if (!TextUtils.isEmpty(contentLength) && contentLength.equalsIgnoreCase("bytes")) {
                            System.out.println("Range Accept By Server");
                        } else {
                            System.out.println("Range Not Accept By Server");
                        }
                        // For a header such as "bytes 4096-9999/10000", substring(6) removes
                        // "bytes " and splitting on "-" leaves "4096" as the first part. Writing
                        // then resumes at byte 4096.
                        String field = connection.getHeaderField("content-range");
                        System.out.println("Connection field :" + field);
                        if (field == null) {
                            downloadedFileSize = 0;
                        } else {
                            String[] bytesArray = field.substring(6).split("-");
                            try {
                                downloadedFileSize = Long.valueOf(bytesArray[0]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            System.out.println("Seek to :" + downloadedFileSize);
                        }
                        // Without Content-Range the server is sending the whole body from byte 0.
                        // The old partial file is deleted so that no stale bytes from the earlier
                        // attempt stay past the new end.
                        if (field == null) {
                            try {
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A known response length is added to the resume offset to give the full size. For
                // example, 5904 remaining bytes plus an offset of 4096 gives 10000. When the
                // response gives no length, the campaign's fileSize is used as the full size.
                if (totalFileSize <= 0) {
                    totalFileSize = fileSize;
                } else {
                    totalFileSize = totalFileSize+ downloadedFileSize;
                }
                // If no positive size can be worked out, code 91 is reported and nothing is
                // written.
                if (totalFileSize <= 0) {
                    CampaignUtils.sendError(context, pushInfo.campaignId, "91", false, 0);
                    DebugLogger.log(context, "Zero file length from preDownload :" + url);
                    return;
                }
                int progress = 0;
                if (!TextUtils.isEmpty(destinationFile)) {
                    InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                    RandomAccessFile raf = null;
                    try {
                        raf = new RandomAccessFile(destinationFile, "rw");
                        // The write position is the Content-Range offset, or 0 for a fresh
                        // download. This keeps resumed bytes right after those already on disk.
                        raf.seek(downloadedFileSize);
                        byte data[] = new byte[1024];
                        long total = 0 + downloadedFileSize;

                        int count;
                        while ((count = inputStream.read(data)) != -1) {

                            total += count;
                            raf.write(data, 0, count);
                            // Progress is the share of the expected total written so far. For
                            // example, 10000 bytes of a 10000-byte total gives 100. Only the value
                            // after the loop ends is used.
                            progress = (int) ((total * 100) / totalFileSize);
                        }
                    } finally {
                        try {
                            if (raf != null) {
                                raf.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                    // A download counts as successful only when progress reached 100 and the file
                    // on disk is at least totalFileSize long. Only then is the queue item removed
                    // and a file record stored with the end time and the current time in seconds.
                    if (progress >= 100) {
                        File fileToCheck = new File(destinationFile);
                        if (fileToCheck.exists() && fileToCheck.length() >= totalFileSize) {
                            pushDataSource.openDatabase();
                            try {
                                if (pushInfo != null) {
                                    pushDataSource.removeQueueItem(pushInfo.campaignId);
                                    pushDataSource.insertFileMaster(pushInfo.campaignId, pushInfo.endTime, destinationFile, String.valueOf(System.currentTimeMillis() / 1000));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pushDataSource.closeDatabase();
                        } else {
                            // The queue item is kept after a short file, so a later run finds the
                            // partial file and asks for the rest with a Range request.
                            CampaignUtils.sendError(context, pushInfo.campaignId, "91", false, 0);
                            DebugLogger.log(context, "File not downlonload properly:" + url);
                            return;
                        }
                    } else {
                        // A progress value under 100 means the stream ended before the expected
                        // total. It gets the same code 91, and the queue item stays in place.
                        CampaignUtils.sendError(context, pushInfo.campaignId, "91", false, 0);
                        DebugLogger.log(context, "File not downlonload properly size issue:" + destinationFile + " URL :" + url);
                        return;
                    }

                }
                DebugLogger.log(context, "Download complete from preDownload :" + url);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the URL, the connection or the file writing is passed to
                // RequestUrls.logError with a message prefix and then reported as code 91.
                androidx.core.util.RequestUrls.logError(e, new StringBuilder().append("Error while downloading the file : "), context);
                CampaignUtils.sendError(context, pushInfo.campaignId, "91", false, 0);
                return;
            }
        }
    }


}
