/*
 * Adds start-up bookkeeping to StartUp's work handling and then hands the intent to the
 * superclass. In order, it records default icon resource names, pings the server, fetches and
 * stores the advertising id if none is saved, resets the debug log when notifications are enabled,
 * logs the device resolution, and marks the app as opened. Failures are caught and printed. Steps
 * with their own try blocks do not stop later ones, and super.handleWork runs whether or not the
 * earlier steps succeed.
 */
package zm.ultron.com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.prefs.AppPrefs;
import security.TextCipher;
import app.util.ApiClient;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.vodacom.tz.R;
import com.ralravel.services.StartUp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import player.model.RequestType;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class StartMe extends StartUp{

    @Override
    public void handleWork(Intent intent) {
        try{
            AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
            // save icon name if not saved
            saveDefaultIconNames(getApplicationContext());
            // send ping to server
            try {
                sendPing(getApplicationContext(), appPrefs);
            } catch (Exception e){
                e.printStackTrace();
            }
            // get google ad id if not saved yet
            if(TextUtils.isEmpty(appPrefs.getAdId())){
                // If every lookup attempt fails, advertId stays empty and the save below is
                // skipped, so the next run tries again.
                String advertId = "";
                try {
                    advertId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    // Encountered a recoverable error connecting to Google Play services.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // ad id is stored encrypted
                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                    if (editor != null && !TextUtils.isEmpty(advertId)) {
                        editor.putString("AdId", ((TextCipher) appPrefs.cipher).encrypt(advertId));
                        editor.apply();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (appPrefs.isNotifEnabled()) {
                // The reset only happens when notifications are enabled, and it is passed the
                // testing flag from prefs.
                DebugLogger.reset(getApplicationContext(), appPrefs.isTesting());
            }
            DebugLogger.log(getApplicationContext(), "Device dimen :"+appPrefs.getDeviceRes());
            // set app open flag
            appPrefs.setAppOpened(true);
            // Each run stores a fixed marker string under "rd" through putEncrypted.
            appPrefs.putEncrypted("rd", "31May19_1600");
        } catch (Exception e){
            e.printStackTrace();
        }

        // This runs after the local setup, even if any step above threw.
        super.handleWork(intent);
    }

    // sends ping to server
    public final void sendPing(final Context context, final AppPrefs appPrefs){
        try{
            // check ping url
            if (!TextUtils.isEmpty(appPrefs.getPingActiveUrl())) {
                DebugLogger.log(context, "Send Ping...");
                // op is 1 if subscriber id is missing or notifications are disabled, else 0
                int op = (TextUtils.isEmpty(appPrefs.getZid()) || !appPrefs.isNotifEnabled()) ? 1 : 0;
                ApiClient apiClient = new ApiClient(context);
                String opValue = String.valueOf(op);
                if (!TextUtils.isEmpty("op") && !TextUtils.isEmpty(opValue)) {
                    HashMap<String, String> params = new HashMap<>();
                    // The map is attached to apiClient before it is filled. apiClient holds the
                    // same map object, so the "op" entry added next is part of the request.
                    apiClient.params = params;
                    params.put("op", opValue);
                }
                apiClient.send(RequestType.PING, null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the resource entry names of R.drawable.icon under "deficonName" and
     * R.drawable.notification under "defnofiiconName", each only when its getter returns empty.
     * The two blocks are independent, so a failure in the first still lets the second run. The
     * method returns early if AppPrefs cannot be obtained.
     */
    public final void saveDefaultIconNames(Context context){
        AppPrefs appPrefs;
        try {
            appPrefs = AppPrefs.getInstance(context);
        } catch (Exception e){
            e.printStackTrace();
            return;
        }
        try {
            if(TextUtils.isEmpty(appPrefs.getDefIconName())){
                SimpleDateFormat df = DeviceInfo.hourFormat;
                String iconImgId = "";
                try{
                    // getResourceEntryName returns the bare name without package or type, such as
                    // "icon". An empty result means nothing gets saved.
                    iconImgId = context.getResources().getResourceEntryName(R.drawable.icon);
                } catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                    if (editor != null && !TextUtils.isEmpty(iconImgId)) {
                        editor.putString("deficonName", iconImgId);
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(TextUtils.isEmpty(appPrefs.getDefNotifIconName())){
                SimpleDateFormat df = DeviceInfo.hourFormat;
                String notifIconImgId = "";
                try{
                    notifIconImgId = context.getResources().getResourceEntryName(R.drawable.notification);
                } catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                    if (editor != null && !TextUtils.isEmpty(notifIconImgId)) {
                        editor.putString("defnofiiconName", notifIconImgId);
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
