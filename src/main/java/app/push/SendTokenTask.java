/*
 * Runnable that asks the DialogManager singleton to dismiss its dialog and, when dismiss returns
 * true, writes a report log with code "9" for the stored campaign id.
 */
package app.push;

import android.content.Context;

import app.util.CampaignUtils;

import campaign.DialogManager;

public class SendTokenTask implements Runnable {

    public final Context context;

    public SendTokenTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        try {
            if (DialogManager.getInstance().dismiss(context)) {
                CampaignUtils.writeReportLog(context, DialogManager.getInstance().campaignId, "9", false, 0);
            }
            // Cleared after the log call whether or not dismiss returned true.
            DialogManager.getInstance().campaignId = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
