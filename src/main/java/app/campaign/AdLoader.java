package app.campaign;

import ads.inmobi.AdContentModel;

/** The listeners of an ad request: the fetched result, and the ad ready to show. */
public final class AdLoader {
    public interface ResultListener {
        void onAdReady(AdContentModel ad);
    }

    public interface AdReadyListener {
        void onAdReady(AdContentModel ad);
    }
}
