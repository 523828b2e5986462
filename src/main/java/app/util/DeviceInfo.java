/*
 * Static helpers for a campaign-delivery app. They read device and network facts such as battery,
 * SIM operator, addresses, display, power and call state. They resolve storage folders and turn
 * server-relative paths into full URLs and local paths. They decide whether a campaign may proceed
 * under network and battery limits. The report methods post through ApiClient; when the URL is
 * missing or the request fails, they hand the data to CampaignOverlay to keep. A successful point
 * report deletes its stored row from LogDatabase while holding a lock on CampaignOverlay.class.
 * Refusals are reported through CampaignUtils.sendError, using code "15" for network and "14" for
 * battery.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.activity.k_2;

import app.permission.PermissionUtils;
import app.prefs.AppPrefs;
import app.prefs.PointPreferences;
import app.storage.LogDatabase;

import com.google.android.gms.measurement.internal.e0_2;
import com.ralravel.services.LocationTracker;
import com.ralravel.services.PlayTone;
import com.ralravel.services.PushService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import compat.ColorResolver;
import files.FileNameUtils;
import files.SizeFormatter;
import work.BaseIntentService;
import ads.inmobi.HttpRequestHelper.ResponseCallback;
import player.model.RequestType;

public class DeviceInfo {

    /**
     * Formats only the two-digit 24-hour hour, so 14:05 gives "14". SimpleDateFormat keeps mutable
     * state, so this one shared static instance needs outside synchronization when several threads
     * use it.
     */
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

    /**
     * Get current battery level
     */
    public static int getBatteryLevel(Context context) {
        try {
            // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // without registering anything, so nothing has to be unregistered later. EXTRA_LEVEL
            // is returned as is, not divided by EXTRA_SCALE.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the file name only
     */
    /** A campaign text as the server sends it, with its escaped line breaks made real; null gives "". */
    public static String formatText(String text) {
        // Only the two-character sequence backslash-n is replaced, so "a\nb" as sent becomes two
        // lines "a" and "b"; other escapes stay as they are.
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /** Whether the storage that campaign downloads go to has room for the given bytes. */
    public static boolean hasEnoughSpace(Context context, long requiredSpace) {
        // Passing "" asks getStoragePath for the base folder itself. Its failure value "" falls
        // back to the internal files directory.
        String path = getStoragePath(context, "");
        // getUsableSpace reports 0 for a path that does not exist, so the check then fails for any
        // positive requiredSpace.
        return new File(TextUtils.isEmpty(path) ? context.getFilesDir().getPath() : path).getUsableSpace() >= requiredSpace;
    }

    public static String getFileName(String path) {
        // Keeps the text after the last separator, so "/a/b/c.mp4" gives "c.mp4". A null or empty
        // path is returned unchanged.
        if (!TextUtils.isEmpty(path))
            return path.substring(FileNameUtils.indexOfLastSeparator(path) + 1);

        return path;
    }

    /**
     * Marks a view report as reported
     */
    public static void markReported(Context context, String ID) {
        try {
            // A null context or an empty ID does nothing. Any exception from the two updates is
            // printed and swallowed, so the caller cannot tell whether the status was written.
            if (context == null || TextUtils.isEmpty(ID))
                return;

            // Sets one app-wide flag before marking this campaign's status "1"; the flag is not
            // tied to the ID.
            AppPrefs.getInstance(context).setReportFlag(true);
            CampaignUtils.updateCampaignStatus(context, ID, "1");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the external storage path
     */
    public static String getStoragePath(Context context, String path) {
        try {
            // sdCard only acts as a flag; its formatted text is never used beyond the emptiness
            // test below.
            String sdCard = "";
            boolean hasExternalSDCard = false;

            try {
                hasExternalSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //check for external sdcard storage
            if (hasExternalSDCard) {
                try {
                    File externalPath = Environment.getExternalStorageDirectory();

                    StatFs stat = new StatFs(externalPath.getPath());
                    // Block size times available blocks gives free bytes. This runs only while
                    // external storage reports MEDIA_MOUNTED.
                    long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
                    sdCard = SizeFormatter.format(bytesAvailable);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            File installPath;
            // path is appended by string concatenation, so it must start with "/" to form a
            // subfolder; "/foo" gives the external root followed by "/foo".
            if (!TextUtils.isEmpty(sdCard)) {
                //also get install path
                installPath = new File(Environment.getExternalStorageDirectory() + path);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 the app-specific Documents folder replaces the public path,
                    // and the path argument is ignored. If getExternalFilesDir returns null, the
                    // exists() call below throws and the method returns "".
                    installPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                }
            } else installPath = new File(Environment.getDataDirectory() + path);

            if (!installPath.exists()) {
                // Only when mkdirs fails is a FAT-mounted card from /proc/mounts tried. The second
                // mkdirs result is not checked, so the returned folder may still not exist.
                if (!installPath.mkdirs()) {
                    System.out.println("Directory not created :" + installPath.getAbsolutePath());
                    //check for other external storage like the micro sd card
                    String altStorage = findExternalSdCardPath();
                    if (!TextUtils.isEmpty(altStorage)) {
                        //check if folder exists
                        installPath = new File(altStorage + path);
                        if (!installPath.exists())
                            installPath.mkdirs();
                    }
                }
            }

            // The absolute path is returned whether or not the folder could be created; callers
            // needing the folder must check it themselves.
            return installPath.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the content of an asset
     */
    public static String readAssetText(Context context, String path) {
        StringBuilder response = new StringBuilder();

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // AssetManager.open takes this int as an access-mode hint, not as a file permission.
            inputStream = context.getResources().getAssets().open(path, Context.MODE_WORLD_READABLE);

            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            try {
                // readLine drops the line terminators and nothing is put back, so "a\nb" comes
                // back as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    //Remove any midway line breaks
                    response.append(line);
                }
            } catch (Exception e) {
                // Read errors are swallowed and the text gathered so far is returned; a missing
                // asset yields "".
                String message = e.getMessage();
            }

        } catch (Exception ex) {
            String message = ex.getMessage();
        } finally {
            try {
                // The reader and both underlying streams are each closed once, in any order, and
                // close failures are ignored.
                if (inputStreamReader != null)
                    inputStreamReader.close();

                if (inputStream != null)
                    inputStream.close();

                if (bufferedReader != null)
                    bufferedReader.close();

            } catch (Exception ex) {
                String message = ex.getMessage();
            }
        }

        return response.toString();
    }

    /**
     * Checks if JSON data is valid or not
     */
    public static boolean isValidJson(String json) {
        try {
            // Accepts text that parses as either a JSON object or a JSON array. "[1,2]" passes on
            // the second attempt, and a bare "42" fails both and gives false.
            new JSONObject(json);
        } catch (Exception ex) {
            try {
                new JSONArray(json);
            } catch (Exception ex1) {
                return false;
            }
        }

        return true;
    }

    public static String getMccMnc(Context context) {
        try {
            String mcc = "", mnc = "";
            TelephonyManager networkOperator = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (networkOperator == null)
                return "";

            // The SIM operator is preferred, and the registered network operator is used only when
            // it is empty.
            String networkOperatorStr = networkOperator.getSimOperator();
            if (TextUtils.isEmpty(networkOperatorStr))
                networkOperatorStr = networkOperator.getNetworkOperator();

            if (!TextUtils.isEmpty(networkOperatorStr)) {
                // The first three digits are the MCC and the rest the MNC, so "310260" gives
                // "310,260". A string shorter than three characters throws and yields "". If both
                // sources are empty the result is just ",".
                mcc = networkOperatorStr.substring(0, 3);
                mnc = networkOperatorStr.substring(3);
            }

            return mcc + "," + mnc;
        } catch (Exception ex) {
        }

        return "";
    }

    /**
     * Gets the Wifi Mac Address
     */
    @SuppressLint("MissingPermission")
    public static String getWifiMacAddress(Context context) {
        try {
            // The application context is used for WIFI_SERVICE so the manager does not hold on to
            // an Activity.
            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMan == null)
                return "";

            // A null connection info makes the next call throw, which is caught and gives "".
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            String wMac = wifiInfo.getMacAddress();
            if (wMac != null && wMac.length() > 0)
                return wMac;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the given file
     */
    public static String readFileText(String file) {

        StringBuilder text = new StringBuilder(1000);
        try {
            // The file is read in 1024-character chunks, and every "\n" is removed at the end;
            // "\r" is kept. So "aa:bb\n" gives "aa:bb".
            BufferedReader br = new BufferedReader(new FileReader(file));

            char[] buffer = new char[1024];

            int numRead = 0;

            while ((numRead = br.read(buffer)) != -1) {
                String readData = String.valueOf(buffer, 0, numRead);
                text.append(readData);
            }

            br.close();

            return text.toString().replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getDeviceMac(Context context) {
        try {
            // Without the storage permission reported by PermissionUtils, nothing is read and ""
            // is returned.
            if (!PermissionUtils.hasStoragePermission(context))
                return "";

            String eth0_mac = "/sys/class/net/eth0/address";
            // The eth0 address file is tried first and wlan0 only when eth0 is absent. If neither
            // exists the result is "".
            if (!new File("/sys/class/net/eth0/address").exists()) {
                eth0_mac = "/sys/class/net/wlan0/address";
            }

            if (!new File(eth0_mac).exists()) {
                return "";
            }

            return readFileText(eth0_mac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Get screen density
     */
    public static String getDensityBucket(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Maps densityDpi to the folder name used by buildImageUrl and buildLocalPath. 320 gives
        // "xhdpi", 280 also gives "xhdpi", TV gives "xxxhdpi", and unlisted values such as 400,
        // 420 or 480 fall to "xxhdpi".
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";
            case DisplayMetrics.DENSITY_260:
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";
            default:
                return "xxhdpi";
        }
    }

    public static String getScreenResolution(Context context) {
        int width = 0, height = 0;

        try {
            // Any failure, such as a null window service, leaves both sizes at 0 and returns
            // "0x0"; otherwise the result looks like "1080x2340".
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return width + "x" + height;
    }

    /**
     * Pads the Android ID with zeros to 32 characters
     */
    public static String getDeviceId(Context context) {
        try {
            // getAndroidId never returns null, so the string here is the ID itself.
            String uuidStr = "" + DeviceInfo.getAndroidId(context);

            // Shorter IDs are right-padded with '0' to exactly 32 characters; a 16-character ID
            // gets 16 zeros appended. Longer ones are cut to their first 32.
            if (uuidStr.length() < 32) {
                StringBuilder builder = new StringBuilder();
                int diff = 32 - uuidStr.length();
                for (int i = 0; i < diff; i++) {
                    builder.append("0");
                }
                uuidStr = uuidStr + builder.toString();
            }

            if (uuidStr.length() > 32) {
                return uuidStr.substring(0, 32);
            }

            return uuidStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Checks for incoming calls state
     */
    public static boolean isInCall(Context context) {
        try {
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only MODE_IN_CALL counts. A ringing phone (MODE_RINGTONE) or a VoIP call
            // (MODE_IN_COMMUNICATION) gives false, and a null manager throws and is caught as
            // false.
            return (manager.getMode() == AudioManager.MODE_IN_CALL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Checks for the Doze mode
     */
    public static boolean isDeviceIdle(Context context) {
        try {
            // Doze exists from API 23, so earlier versions always report false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager != null && powerManager.isDeviceIdleMode();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Checks if the location tracker service is running
     *
     * @return true if tracker service is running
     */

    public static boolean isLocationTrackerRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null)
                return false;

            // On API 26 and later, getRunningServices lists only the caller's own services; the
            // package check below still guards older versions.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null)
                return false;
            for (ActivityManager.RunningServiceInfo service : services) {
                // A match needs both the LocationTracker class name and this app's package. The
                // first such entry returns true, and a failure or no match gives false.
                if (LocationTracker.class.getName().equals(service.service.getClassName())) {
                    if (service.service.getPackageName().equals(context.getPackageName())) {
                        String pkgName = service.service.getPackageName();
                        String cnsName = service.service.getClassName();
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Checks if the push service is running
     *
     * @return true if push service is running
     */
    public static boolean isPushServiceRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null)
                return false;

            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null)
                return false;

            for (ActivityManager.RunningServiceInfo service : services) {
                // Same matching as isLocationTrackerRunning, using PushService instead.
                if (PushService.class.getName().equals(service.service.getClassName())) {
                    if (service.service.getPackageName().equals(context.getPackageName())) {
                        String pkgName = service.service.getPackageName();
                        String cnsName = service.service.getClassName();

                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Checks if SIM is ready or not
     */
    public static boolean isSimReady(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
                return false;

            // Only SIM_STATE_READY counts. Absent, locked and unknown states, a missing service
            // and any exception all give false.
            return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the video thumnail for a video file
     *
     * @param filePath video file path
     * @return returns the thumbnail bitmap
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        try {
            // MINI_KIND asks for the larger of the two standard thumbnail sizes. An unreadable
            // file or any exception gives null.
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * This method gets the path to the usb or sd card storage. It is used on android devices having a usb storage card
     *
     * @return returns the storage file path as a string
     */
    public static String findExternalSdCardPath() {
        String filePath = "";
        String baseDirPath = Environment.getExternalStorageDirectory().getPath();
        try {
            // Each /proc/mounts line reads "device mountpoint type options ...", and the mount
            // point is the second whitespace field.
            File usbFile = new File("/proc/mounts");

            FileReader fileReader = new FileReader(usbFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String sLine = null;
            while ((sLine = bufferedReader.readLine()) != null) {

                // Lines mentioning "secure" or "asec" are skipped before the "fat" test, so such
                // mounts are never chosen even when FAT-typed.
                if (sLine.contains("secure") || sLine.contains("asec")) {
                    continue;
                }

                // The test is a substring match on the whole line, so vfat or exfat entries match.
                // The first one whose mount point differs from the primary external directory
                // wins; for example "/dev/block/x /storage/sdcard1 vfat rw 0 0" gives
                // "/storage/sdcard1".
                if (sLine.contains("fat")) {
                    String[] usbSplit = sLine.split("\\s");
                    if (usbSplit.length < 2) continue;

                    String usbPath = usbSplit[1];

                    if (!usbPath.equals(baseDirPath)) {
                        filePath = usbSplit[1];
                        break;
                    }
                }
            }

            fileReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure returns ""; "" is also the result when no line qualifies.
            return "";
        }

        return filePath;
    }

    /**
     * Returns the full image url for a given image path
     */
    public static String buildImageUrl(Context context, AppPrefs appPrefs, String url) {
        try {
            url = url.replace("\\", ""); //first remove backslashes if found
            if (url.startsWith("http://") || url.startsWith("https://"))
                return url;

            String baseUrl = appPrefs.getBaseUrl();
            // For a value containing "wall/", the first path segment joins the base URL and the
            // second becomes the file name; any later segments are dropped. With base B and xhdpi,
            // "wall/pic.png" gives "B/wall/xhdpi/pic.png", and "pic.png" gives "B/xhdpi/pic.png".
            if (url.contains("wall/")) {
                String[] imageSplit = url.split("/");
                if (imageSplit.length > 0) {
                    baseUrl += "/" + imageSplit[0].replace("/", "");
                    // A bare "wall/" splits into a single element, so this index throws and the
                    // method returns "".
                    url = imageSplit[1];
                }
            }
            String finalUrl = baseUrl + "/" + DeviceInfo.getDensityBucket(context) + "/" + url;

            return finalUrl;
        } catch (Exception ex) {

        }

        return "";
    }

    public static String buildLocalPath(Context context, String url) {
        try {
            url = url.replace("\\", ""); //first remove backslashes if found

            String filePath = FileNameUtils.getFullPath(url);
            // The file name is rebuilt from its base name and extension around a single ".".
            String fileName = FileNameUtils.removeExtension(url) + "." + FileNameUtils.getExtension(url);

            // The directory part from getFullPath is joined directly to the density folder, so it
            // must end with a separator for the two to stay apart.
            String finalUrl = filePath + DeviceInfo.getDensityBucket(context) + "/" + fileName;

            return finalUrl;
        } catch (Exception ex) {
        }

        return "";
    }

    /**
     * Builds the full url for a given path
     *
     * @param appPrefs
     * @param url      relative or absolute url
     * @return the absolute url
     */
    public static String buildUrl(AppPrefs appPrefs, String url) {
        try {
            url = url.replace("\\", ""); //first remove backslashes if found
            if (url.contains("http://") || url.contains("https://"))
                return url;

            String finalUrl = appPrefs.getBaseUrl() + "/" + url;
            return finalUrl;
        } catch (Exception ex) {
        }

        return "";
    }

    public static String getAndroidId(Context context) {
        @SuppressLint("HardwareIds")
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null)
            return id;

        return "";
    }

    public static String getIpAddress(boolean useIPv4) {
        try {
            // Returns the first non-loopback address found, following the order the system lists
            // interfaces and their addresses. Link-local addresses are not filtered out.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // An address counts as IPv4 when its text has no ':'.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For IPv6 the zone suffix is cut and the result uppercased, so
                                // "fe80::1%wlan0" gives "FE80::1". If nothing matches, or listing
                                // fails, the result is "".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean checkNetworkPolicy(AppPrefs prefs, Context context, String ID) {
        // There is no try block, so a null preference or a failing connectivity check throws to
        // the caller instead of allowing the campaign.
        boolean status = true;
        // Mode "w" needs k_2.isWifiConnected and mode "n" needs either k_2.isMobileDataConnected or k_2.isWifiConnected. Any other mode always
        // passes.
        if (prefs.getPreferredNetwork().equals("w") && !k_2.isWifiConnected(context)) {
            status = false;
        } else if (prefs.getPreferredNetwork().equals("n") && !k_2.isMobileDataConnected(context) && !k_2.isWifiConnected(context)) {
            status = false;
        }

        // A refusal marks campaign ID with error code "15" before false is returned.
        if (!status) {
            //set record to failed
            CampaignUtils.sendError(context, ID, "15", false, 0);
        }

        return status;
    }

    /**
     * Check for drawable helper
     */
    public static int getDrawableId(Context context, String name) {
        int drawable = 0;
        try {
            if (TextUtils.isEmpty(name))
                return drawable;

            // getIdentifier returns 0 when no drawable has that name, which sends the lookup on to
            // the mipmap folder. An empty name returns 0 at once.
            drawable = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

            if (drawable > 0)
                return drawable;

            drawable = getMipmapId(context, name);
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception in the drawable lookup also falls back to the mipmap lookup rather than
            // returning 0 straight away.
            drawable = getMipmapId(context, name);
        }

        return drawable;
    }

    public static String getTimeZoneId() {
        try {
            // Returns an ID such as "Europe/Berlin", or "" on failure.
            return TimeZone.getDefault().getID();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Get the drawable mipmap for a given name
     *
     * @return mipmap image id
     */
    public static int getMipmapId(Context context, String name) {
        try {

            if (TextUtils.isEmpty(name))
                return 0;

            // 0 means no mipmap with this name exists in the app's own package.
            int drawable = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());

            return drawable;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static Bitmap loadBitmap(String path) {
        try {
            File file = new File(path);
            // A missing file returns null without decoding, and decodeFile also returns null for
            // data it cannot read as an image.
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static void scheduleLocationService(Context context) {
        // The same fixed work id is passed on every call, so repeated scheduling always targets
        // one id for the PlayTone work.
        int id = 554;
        BaseIntentService.enqueueWork(context, PlayTone.class, id, new Intent(context, PlayTone.class));
    }

    public static String getAppVersion(Context context) {
        try {
            // String.valueOf turns a null versionName into the text "null". Only a missing package
            // gives "".
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void sendPointReport(final Context context, final String campaignId, final int watchQ, final int watchP, final int reportId) {
        try {
            final AppPrefs appPrefs = AppPrefs.getInstance(context);
            PointPreferences pointPreferences = PointPreferences.getInstance(context);
            // With no report URL configured, the watch counts are handed to
            // CampaignOverlay.updateRecord instead of being sent.
            if (!TextUtils.isEmpty(appPrefs.getPointSystemReportUrl())) {
                Logger2.log(context, "Send point system report for ID :" + campaignId);

                // An empty MYID stops the send without storing anything, so this report is not
                // kept for a later retry.
                if (TextUtils.isEmpty(pointPreferences.getMyId())) {
                    Logger2.log(context, "Sending failed Required MYID is empty");
                    return;
                }

                JSONObject requestParams = new JSONObject();

                requestParams.put("myid", pointPreferences.getMyId());
                requestParams.put("MSISDN", pointPreferences.getMsisdn());
                // Each call gets a fresh UUID, so a resend of the same watch data goes out as a
                // new transaction. watchT is in whole seconds since the epoch.
                requestParams.put("txn", UUID.randomUUID().toString());
                requestParams.put("camId", campaignId);
                requestParams.put("zid", appPrefs.getZid());
                requestParams.put("watchQ", watchQ);
                requestParams.put("watchP", watchP);
                requestParams.put("watchT", String.valueOf(System.currentTimeMillis() / 1000));

                final ApiClient apiRequest = new ApiClient(context);
                apiRequest.payload = requestParams;
                apiRequest.send(RequestType.SEND_TO_POINT_SYSTEM, new ResponseCallback() {
                    @Override
                    public void onFailure(String result) {
                        try {
                            // Any failure keeps the counts through CampaignOverlay.updateRecord so
                            // they can be sent again later.
                            CampaignOverlay.updateRecord(context, campaignId, watchP, watchQ);

                            Logger2.log(context, "Send point report failed due to no internet for ID :" + campaignId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            Logger2.log(context, "Send point report success for ID :" + campaignId);

                            // Only a positive reportId names a stored row, so a resend deletes its
                            // row on success while a first send, given 0, deletes nothing.
                            if (reportId > 0) {
                                // The database is opened, changed and closed while holding the
                                // CampaignOverlay.class lock, which serializes this with any other
                                // code that locks the same class.
                                synchronized (CampaignOverlay.class) {
                                    try {
                                        LogDatabase logDatabase = LogDatabase.getInstance(context);
                                        logDatabase.openDatabase();
                                        logDatabase.deletePointReport(reportId);
                                        logDatabase.close();
                                    } catch (Exception dbEx) {
                                        dbEx.printStackTrace();
                                    }

                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    CampaignOverlay.updateRecord(context, campaignId, watchP, watchQ);
                    Logger2.log(context, "Send point report url empty failed for ID :" + campaignId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendImmediateReport(final Context context, final String type, final String action, final String label, final String targetId, final String campaignId, final int animator) {
        try {
            final AppPrefs appPrefs = AppPrefs.getInstance(context);
            // With no immediate-report URL the event is saved through CampaignOverlay.saveEvent,
            // just as on a failed request.
            if (!TextUtils.isEmpty(appPrefs.getImmediateUrl())) {
                Logger2.log(context, "Send immediate report for ID :" + campaignId);

                final ApiClient apiRequest = new ApiClient(context);

                if (!TextUtils.isEmpty(campaignId)) {
                    // campaignId is carried in the request's param field and targetId in its
                    // campaignId field; empty values leave those fields untouched.
                    apiRequest.param = campaignId;
                }

                if (!TextUtils.isEmpty(targetId)) {
                    apiRequest.campaignId = targetId;
                }

                apiRequest.send(RequestType.IMMEDIATE_REPORT, new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Logger2.log(context, "Send immediate report success for ID :" + campaignId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String result) {
                        try {
                            // The saved event uses an empty value and false in the two fixed
                            // slots, with the original type, action, label and target, so it can
                            // be replayed later.
                            CampaignOverlay.saveEvent(context, appPrefs.getZid(), campaignId, type, action,
                                    label, targetId, "", false, animator);

                            Logger2.log(context, "Send immediate report failed for ID :" + campaignId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    CampaignOverlay.saveEvent(context, appPrefs.getZid(), campaignId, type, action,
                            label, targetId, "", false, animator);

                    Logger2.log(context, "Send immediate report failed due to no internet for ID :" + campaignId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // print adds no line break, so this text runs into whatever is printed next.
                System.out.print("Immediate report URL is empty");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void deleteFiles(ArrayList<String> files, Context context) {
        try {
            // An empty list returns at once. A null list throws, and the exception is caught and
            // printed.
            if (files.isEmpty())
                return;

            for (int i = 0; i < files.size(); i++) {
                String path = files.get(i);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        boolean deleted = file.delete();

                        try {
                            Logger2.log(context, "End file :" + file.getAbsolutePath() + "deleted ..." + deleted);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // The 50 ms pause runs after every entry, including empty or missing paths, so n
                // entries take at least n × 50 ms. This blocks the calling thread; an interrupt is
                // caught and the loop goes on.
                try {
                    //sleep for 50 milli seconds
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isNetworkAllowed(Context context, String accepted) {
        boolean status = true;
        try {
            boolean handled = false;
            // accepted is matched by substring, for example "wifi,4g". A Wi-Fi connection decides
            // alone, even if mobile data is also up.
            if (k_2.isWifiConnected(context)) {
                //handling wifi here
                if (accepted.contains("wifi")) {
                    status = true;
                    handled = true;
                } else {
                    status = false;
                    handled = true;
                }
            } else {    //no wifi connection so check mobile data
                // Mobile data of a type none of the 2G, 3G or 4G checks recognises leaves handled
                // false and so is allowed. For example, accepted "wifi,4g" on 3G gives false.
                if (k_2.isMobileDataConnected(context)) {
                    if (k_2.is2G(context)) {
                        if (accepted.contains("2g")) {
                            status = true;
                        } else
                            status = false;

                        handled = true;
                    } else if (k_2.is3G(context)) {
                        if (accepted.contains("3g")) {
                            status = true;
                        } else status = false;

                        handled = true;
                    } else if (k_2.is4G(context)) {
                        if (accepted.contains("4g")) {
                            status = true;
                        } else status = false;

                        handled = true;
                    }
                } else status = false;
            }

            // An empty or null accepted list allows every network. Any exception also allows,
            // through the catch below.
            if (TextUtils.isEmpty(accepted))
                status = true;

            if (!handled)
                status = true;

        } catch (Exception ex) {
            status = true;
            ex.printStackTrace();
        }

        return status;
    }

    public static boolean canSendReport(Context context, String ID, String batteryLevel, String acceptedNetworks) {
        boolean status = true;
        try {
            Intent intent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Without a sticky battery intent the level defaults to 15, not to -1 as in
            // getBatteryLevel.
            int currentLevel = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 15;

            boolean handled = false;
            // The network rules are the same as in isNetworkAllowed: Wi-Fi decides alone, unknown
            // mobile types and no connection pass, and an empty list passes.
            if (k_2.isWifiConnected(context)) {
                //handling wifi here
                if (acceptedNetworks.contains("wifi")) {
                    status = true;
                    handled = true;
                } else {
                    status = false;
                    handled = true;
                }
            } else {    //no wifi connection so check mobile data
                if (k_2.isMobileDataConnected(context)) {
                    if (k_2.is2G(context)) {
                        if (acceptedNetworks.contains("2g")) {
                            status = true;
                        } else
                            status = false;

                        handled = true;
                    } else if (k_2.is3G(context)) {
                        if (acceptedNetworks.contains("3g")) {
                            status = true;
                        } else status = false;

                        handled = true;
                    } else if (k_2.is4G(context)) {
                        if (acceptedNetworks.contains("4g")) {
                            status = true;
                        } else status = false;

                        handled = true;
                    }
                } else status = false;
            }

            if (TextUtils.isEmpty(acceptedNetworks))
                status = true;

            if (!handled)
                status = true;

            // A network refusal reports code "15". The battery test below can add code "14", so
            // one call may send both.
            if (!status) {
                CampaignUtils.sendError(context, ID, "15", false, 0);
            }

            // batteryLevel is a minimum as decimal text compared with the raw level, so "20" with
            // level 15 sends "14" and returns false. Non-numeric text throws, and the catch
            // returns true even if "15" was already sent.
            if (!TextUtils.isEmpty(batteryLevel) && currentLevel < Integer.valueOf(batteryLevel)) {
                CampaignUtils.sendError(context, ID, "14", false, 0);
                status = false;
            }

        } catch (Exception ex) {
            status = true;
            ex.printStackTrace();
        }

        return status;
    }

    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean status = false;
        try {
            // Children are deleted depth-first. The first child that cannot be deleted stops the
            // walk and returns false, leaving the rest in place.
            if (fileOrDirectory.isDirectory())
                for (String child : fileOrDirectory.list()) {
                    if (!deleteRecursive(new File(fileOrDirectory, child)))
                        return status = false;
                }

            // The result is whether the entry itself was removed. An unreadable directory makes
            // list() return null, which throws and leaves false.
            status = fileOrDirectory.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return status;
    }

    public static String getPlainValue(String encodedStr) {
        try {
            // On any exception the input is returned unchanged, so a caller cannot tell a failed
            // conversion from its result.
            return e0_2.e(encodedStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return encodedStr;
    }

    public static String encodeValue(String plainStr) {
        try {
            // Same contract as getPlainValue: a failure returns the plain input.
            return e0_2.c(plainStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return plainStr;
    }

    public static boolean isAggressiveBatteryOem() {
        try {
            // From API 23 this always returns false. Below it, only the five manufacturers listed,
            // compared without regard to case, give true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return false;

            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))
                return true;

            if (Build.MANUFACTURER.equalsIgnoreCase("oppo"))
                return true;

            if (Build.MANUFACTURER.equalsIgnoreCase("vivo"))
                return true;

            if (Build.MANUFACTURER.equalsIgnoreCase("Letv"))
                return true;

            if (Build.MANUFACTURER.equalsIgnoreCase("Honor"))
                return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static void clearDirectory(File file) {
        try {
            if (file.isDirectory())
                for (String child : file.list()) {
                    // Only direct children are removed. Non-empty subfolders survive because
                    // File.delete fails on them, and every result is ignored.
                    new File(file, child).delete();
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isScreenOn(Context context) {
        boolean status = false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager counts as screen on, while an exception counts as off.
            if (powerManager == null)
                return true;
            status = powerManager.isInteractive();
        } catch (Exception ex) {
            ex.printStackTrace();
            status = false;
        }

        return status;
    }

    public static boolean isResourceValid(Context context, int resourceId) {
        try {
            if (context == null)
                return false;

            // An unknown id makes getResourceName throw, which returns false before any loading is
            // attempted.
            if (context.getResources().getResourceName(resourceId) == null)
                return false;
        } catch (Exception ex) {
            return false;
        }

        boolean isValid = false;
        try {
            // The id is valid only if ColorResolver.Impl.getDrawable returns a non-null drawable
            // for it; a load failure leaves false.
            isValid = ColorResolver.Impl.getDrawable(context, resourceId) != null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isValid;
    }

}
