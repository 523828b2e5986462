package ads.inmobi;

import app.campaign.AdLoader;

/** Receives a campaign's ad once its content is loaded (or its fallback chosen). */
public interface AdContentCallback extends AdLoader.ResultListener, AdLoader.AdReadyListener {
}
