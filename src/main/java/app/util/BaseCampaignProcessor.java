package app.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import campaign.CampaignProcessor;

/** The campaign processor with the shared request queue of the ad requests. */
public class BaseCampaignProcessor extends CampaignProcessor {
    /** Set once the app has been opened since the process started. */
    public static boolean appOpened;

    public RequestQueue requestQueue;

    public BaseCampaignProcessor(Context context) {
        super(context);
    }

    public static Object getInstance(Context context) {
        return CampaignManager.getInstance(context);
    }

    public synchronized RequestQueue getSdk() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        return requestQueue;
    }
}
