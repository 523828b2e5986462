/*
 * Takes a latitude and longitude from the work intent, saves them encrypted under "LOCATION", and
 * compares them with the active points of interest read from LogDatabase. The first point whose
 * distance in metres is within its range is posted to the main thread and, when k_2.isConnected
 * returns true, sent to the point redeem URL through ApiClient. A successful response not marked
 * with a false "result" is tagged with "poi" and the point's row id and handed to
 * CampaignProcessor.
 */
package com.ralravel.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.k_2;
import androidx.compose.animation.core.a_2;

import ads.inmobi.HttpRequestHelper.ResponseCallback;

import campaign.CampaignProcessor;

import model.PoiRecord;

import app.prefs.AppPrefs;

import player.model.RequestType;

import app.storage.LogDatabase;

import app.util.ApiClient;
import app.util.DebugLogger;

import java.util.ArrayList;

import org.json.JSONObject;

import work.BaseIntentService;

/**
 * Matches a received location against the stored points of interest and reports the first one in range.
 */
public class LocationService extends BaseIntentService {

    @Override
    public void onHandleWork(Intent intent) {

        try {
            String lat = "", longitude = "";
            a_2.log("LocationService Started");
            // A null intent leaves both values empty, so nothing is saved and matchPoiInRange
            // skips the comparison.
            if (intent != null) {
                lat = intent.getStringExtra("lat");
                longitude = intent.getStringExtra("longitude");
                // Both values are stored as a single "lat,longitude" string, for example
                // "12.97,77.59".
                AppPrefs.getInstance(getApplicationContext()).putEncrypted("LOCATION", lat + "," + longitude);
            }

            matchPoiInRange(getApplicationContext(), lat, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static void matchPoiInRange(final Context context, String lat, String longitude) {
        LogDatabase mDatabase = LogDatabase.getInstance(context);
        // The database is opened here and closed in the finally block, including when parsing a
        // coordinate or a range throws.
        mDatabase.openDatabase();

        try {
            PoiRecord matchedPoi = null;
            DebugLogger.log(context, "POI Read lat :" + lat + " and longitude :" + longitude);

            ArrayList<PoiRecord> pointArray = mDatabase.getActivePois();
            if (pointArray != null) {
                // Do POI matching
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(longitude)) {
                    // Points are checked in list order and the first one in range wins; later
                    // points are not considered even if they are closer.
                    for (int i = 0; i < pointArray.size(); i++) {
                        PoiRecord poiRecord = pointArray.get(i);

                        // The distance in metres is truncated to int, so 150.9 m becomes 150 and
                        // matches a range of "150".
                        int range = (int) distanceBetween(lat, longitude, poiRecord.latitude, poiRecord.longitude);
                        a_2.log("Range" + String.valueOf(range));
                        a_2.log("POI Range" + poiRecord.range);

                        // range is parsed on each comparison; a non-numeric value throws
                        // NumberFormatException, which ends the loop through the outer catch.
                        if (range <= Integer.valueOf(poiRecord.range)) {
                            a_2.log("Comes in range" + poiRecord.range);
                            DebugLogger.log(context, "Comes in range" + poiRecord.range);

                            matchedPoi = poiRecord;
                            break;
                        }

                    }
                    a_2.log("Poi request id doesn't matched");
                    if (matchedPoi != null) {
                        PoiRecord finalMatchedPoi = matchedPoi;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean networkAvailable = k_2.isConnected(context);
                                    // With no connection the match is dropped here without being
                                    // saved for later.
                                    if (networkAvailable) {
                                        sendPoi(context, finalMatchedPoi);
                                        DebugLogger.log(context, "POI Matched and Point ID is :" + finalMatchedPoi.pointId + " And POI Matched and Campaign ID is :" + finalMatchedPoi.campaignId);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                }

                try {
                    a_2.log("POI " + lat + " : " + longitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            mDatabase.close();
        }
    }


    public static void sendPoi(final Context context, final PoiRecord poiRecord) {
        try {
            String poiPath;
            AppPrefs prefs = AppPrefs.getInstance(context);
            poiPath = prefs.getPointRedeemUrl();
            if (context != null) {
                // An empty redeem URL means no request is sent.
                if (!TextUtils.isEmpty(poiPath)) {
                    ApiClient apiClient = new ApiClient(context);
                    String pointId = poiRecord.pointId;
                    String campaignId = poiRecord.campaignId;

                    // Empty point or campaign ids are not copied, leaving ApiClient's own values
                    // for param and campaignId.
                    if (!TextUtils.isEmpty(pointId)) {
                        apiClient.param = pointId;
                    }
                    if (!TextUtils.isEmpty(campaignId)) {
                        apiClient.campaignId = campaignId;
                    }


                    apiClient.send(RequestType.POI, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject object = new JSONObject(response);
                                    // Only an explicit false "result" counts as no campaign; a
                                    // response without a "result" key still goes to the campaign
                                    // branch.
                                    if (object.has("result") && !object.getBoolean("result")) {
                                        DebugLogger.log(context, "No campaign exist :");
                                    } else {
                                        // These keys mark the payload as coming from a POI match
                                        // and carry its database row id into processCampaign,
                                        // called with false as its second argument.
                                        object.put("poi", true);
                                        object.put("row_id", poiRecord.rowId);

                                        CampaignProcessor processor = CampaignProcessor.create(context);
                                        processor.processCampaign(object.toString(), false);
                                    }
                                    a_2.log("Log Service Poi Success");
                                    DebugLogger.log(context, "Poi sent success :");

                                } else {
                                    a_2.log("Log Service Poi response is empty");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String error) {
                            // The error text is not used.
                            a_2.log("Log Service Poi Failure");
                        }
                    });
                } else {
                    a_2.log("Poi url is empty");
                }
            } else {
                a_2.log("Poi Context is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float distanceBetween(String start_lat, String start_long, String end_lat, String end_long) {
        // Location objects with an empty provider are used only for distanceTo, which returns the
        // distance in metres as a float.
        Location source = new Location("");
        // Double.valueOf throws on null or non-numeric text, and the exception reaches the caller,
        // where matchPoiInRange catches it.
        source.setLatitude((Double.valueOf(start_lat)));
        source.setLongitude((Double.valueOf(start_long)));
        Location dest = new Location("");
        dest.setLatitude((Double.valueOf(end_lat)));
        dest.setLongitude((Double.valueOf(end_long)));

        return source.distanceTo(dest);

    }


}
