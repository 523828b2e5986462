package app.campaign;

import java.util.LinkedHashMap;
import java.util.Map;

import app.reactive.MaybeStream;
import io.reactivex.Maybe;

/** The campaigns already shown: each campaign id with the time it was shown. */
public class CampaignIdStore {

    public final Map<String, Long> impressions = new LinkedHashMap<>();

    /** The stored impressions as they are now. */
    public MaybeStream<Map<String, Long>> load() {
        return new MaybeStream<>(Maybe.fromCallable(() -> new LinkedHashMap<>(impressions)));
    }
}
