package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import app.download.DownloadListener2;
import app.downloader.MediaDownloader;
import app.model.DownloadRequest;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import model.DownloadTask;
import model.PushMessage;

/**
 * Downloads a campaign's media while its screen shows a spinner, and closes the screen when the
 * download ends. Below the campaign's battery minimum nothing is downloaded and the campaign is
 * marked reported.
 */
public class DownloadDialogController {

    public final Activity activity;
    public final PushMessage model;
    public final String id;
    public volatile boolean registered;

    public DownloadDialogController(Activity activity, PushMessage model, String id) {
        this.activity = activity;
        this.model = model;
        this.id = id;
    }

    public void setup(View root, Window window, Dialog dialog) {
        DownloadRequest request = CampaignUtils.buildBatteryReport(activity, model);
        if (request == null) {
            DeviceInfo.markReported(activity, model.campaignId);
            activity.finish();
            return;
        }
        registered = true;
        new MediaDownloader(request, false, new DownloadListener2() {
            @Override
            public void onCompleted(DownloadTask downloadTask, String file) {
                close();
            }

            @Override
            public void onProgress(DownloadTask downloadTask, int progress) {
            }

            @Override
            public void onStarted(DownloadTask downloadTask) {
            }

            @Override
            public void onFailed(DownloadTask downloadTask, String error) {
                close();
            }
        });
    }

    void close() {
        if (registered) activity.runOnUiThread(activity::finish);
    }

    /** The screen is gone: the end of the download closes nothing. */
    public void unregister() {
        registered = false;
    }
}
