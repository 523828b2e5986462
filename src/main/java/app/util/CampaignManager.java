/*
 * Creates one CampaignManager per process on first use and keeps it. getInstance is synchronized,
 * so calls that race at the start still make only one; later calls ignore the context they pass.
 */
package app.util;

import android.content.Context;

/** The one campaign processor of the process. */
public class CampaignManager extends BaseCampaignProcessor {
    public static CampaignManager instance;

    public CampaignManager(Context context) {
        super(context);
    }

    public static synchronized Object getInstance(Context context) {
        if (instance == null) instance = new CampaignManager(context);
        return instance;
    }
}
