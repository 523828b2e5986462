/*
 * Holds one campaign media download as public fields that its creator fills: the campaign it
 * serves, the target directory and file name, the source URL, and the sizes. The getters pass six
 * of these fields on through the interface it implements, and files lists the parts when a
 * campaign downloads a group.
 */
package model;

import android.content.Context;

import java.util.ArrayList;

/** A campaign's media to download: where it goes, from where, and the campaign it serves. */
public class DownloadTask implements y4.DownloadTask {
    public String campaignId;
    public String title;
    public String endTime;
    public String type;
    public String category;
    public String directory;
    public String fileName;
    public String url;
    public long fileSize;
    public long requiredSpace;
    public int priority;
    public String extraInfo;
    public Context context;
    public ArrayList<FileEntry> files;

    public Context getContext() { return context; }

    public String getCategory() { return category; }

    public long getFileSize() { return fileSize; }

    public String getCampaignId() { return campaignId; }

    public String getUrl() { return url; }

    public String getEndTime() { return endTime; }
}
