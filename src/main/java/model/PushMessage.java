/*
 * Carries one campaign's display data from the campaign layer to its screens. The constructor
 * copies the values it is given into the public fields, and the other fields keep their Java
 * defaults unless code sets them directly. Parceling turns the whole object into one JSON string
 * with Gson, and CREATOR reads that string back, so every instance field, including the nested
 * ActionInfo, crosses as JSON.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One campaign as the campaign layer shows it, read from the campaign's JSON by
 * PreDownload.buildPushInfo. It travels to the campaign screens as a parcel of its JSON form.
 */
public class PushMessage implements Parcelable {
    public String campaignId;
    public String type;
    /** "s" in-app screen, "n" notification, "a" alert. */
    public String displayType;
    public String title;
    public String content;
    public String url;
    public String mediaUrl;
    public String payload;
    /**
     * Nested object; Gson writes and reads it as a JSON object inside the message's single string.
     */
    public ActionInfo action;
    public String okText;
    public String closeText;
    public String saveText;
    public String displaySize;
    public String position;
    public String scaleType;
    public String infoText;
    public String infoLink;
    public String infoTextColor;
    public String infoBackgroundColor;
    public String imageBackgroundColor;
    public String pixelUrl;
    public String adNetwork;
    public String adContent;
    public String adUnitId;
    public String fallbackLabel;
    public String packageName;
    public boolean shouldShow;
    public boolean autoPlay;
    public boolean isPersistent;
    public boolean shakeAction;
    public int playTime;
    public int points;

    /** Whether the campaign's events are reported at once rather than in the next batch. */
    public boolean immediate;
    public boolean urgent;
    public boolean preview;
    public boolean pulseImage;
    public boolean clearQueue;
    public boolean verifyMeta;
    public boolean reported;
    public boolean useSubFolder;
    public String status;
    /** A video campaign's layout, "v1" the classic one: the push's "pk". */
    public String template;
    public String category;
    public String endTime;
    public String mimeType;
    public String secret;
    public String deepLink;
    public String campaignData;
    public String data;
    public String layout;
    public String extraData;
    public String extraInfo;
    public long fileSize;
    public long requiredSpace;
    public int priority;
    public int minBatteryLevel;

    /**
     * Takes every push value by position in a fixed order, so swapping two neighbouring String
     * arguments still compiles but fills the wrong fields.
     */
    public PushMessage(String type, String content, String title, String campaignId, String adNetwork,
                       String adContent, String fallbackLabel, String adUnitId, String packageName,
                       String displayType, long startTime, String url, String fs, int minBatteryLevel,
                       boolean bc, boolean shouldShow, boolean autoPlay, String closeText, String okText,
                       ActionInfo action, String mediaUrl, String displaySize, String position,
                       String scaleType, String autoDelete, String acton, boolean silentPush, String dc,
                       String infoText, boolean imageActive, boolean isPersistent, boolean pulseImage,
                       int points, int playTime, String template, boolean vc, boolean hasKeyword, String payload,
                       String pid, String pixelUrl, String infoLink, String infoTextColor,
                       String infoBackgroundColor, String imageBackgroundColor, String saveText,
                       boolean openByApp, boolean shakeAction, String notificationTitle,
                       String notificationContent) {
        this.type = type;
        this.content = content;
        this.title = title;
        this.campaignId = campaignId;
        this.adNetwork = adNetwork;
        this.adContent = adContent;
        this.fallbackLabel = fallbackLabel;
        this.adUnitId = adUnitId;
        this.packageName = packageName;
        this.displayType = displayType;
        this.url = url;
        this.minBatteryLevel = minBatteryLevel;
        this.shouldShow = shouldShow;
        this.autoPlay = autoPlay;
        this.closeText = closeText;
        this.okText = okText;
        this.action = action;
        this.mediaUrl = mediaUrl;
        this.displaySize = displaySize;
        this.position = position;
        this.scaleType = scaleType;
        this.infoText = infoText;
        this.isPersistent = isPersistent;
        this.pulseImage = pulseImage;
        this.points = points;
        this.playTime = playTime;
        this.template = template;
        this.payload = payload;
        this.pixelUrl = pixelUrl;
        this.infoLink = infoLink;
        this.infoTextColor = infoTextColor;
        this.infoBackgroundColor = infoBackgroundColor;
        this.imageBackgroundColor = imageBackgroundColor;
        this.saveText = saveText;
        this.shakeAction = shakeAction;
    }

    /**
     * Zero, because the parcel holds only one string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes out as a single JSON string. By Gson's defaults, static fields
        // such as CREATOR and any null fields are left out, and flags is not consulted.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            // Reads back the one string written above and rebuilds the object with Gson, which
            // matches fields by name. Fields that were null, and so absent from the JSON, come
            // back at their Java defaults.
            return new Gson().fromJson(source.readString(), PushMessage.class);
        }

        @Override
        public PushMessage[] newArray(int size) {
            // The platform uses this to size arrays of parcelled messages; every slot starts null.
            return new PushMessage[size];
        }
    };
}
