// Stand-in backend: what the home screen and its menu ask for after login (balances, loyalty
// points, banners, the device check, the subscriber's flags, the M-Pesa key, the weather, the
// deployed features), the satisfaction survey and the bundle search, all answered from the
// server's state.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class CoreHandlers {

    /** Airtime from which a subscriber counts as high value, in cents. */
    static final long HIGH_VALUE_CENTS = 1_000_000;

    /** The key the app encrypts the M-Pesa PIN with; made once per server. */
    static final String MPESA_PUBLIC_KEY = newPublicKey();

    /** The devices each subscriber has signed in from, by number. */
    static final Map<String, String> DEVICES = new HashMap<>();

    /** Weather by region, as the weather service last reported it. */
    static final Map<String, String> WEATHER = new HashMap<>();

    /** The numbers that turned the survey down. */
    static final java.util.Set<String> SURVEY_DECLINED = new java.util.HashSet<>();

    /** The app's features by system id, and whether each was deployed lately. */
    static final Map<String, Boolean> FEATURES = new LinkedHashMap<>();

    static {
        WEATHER.put("Dar es Salaam", "Clouds");
        WEATHER.put("Dodoma", "Clear");
        WEATHER.put("Arusha", "Rain");
        FEATURES.put("nipige_tafu", true);
        FEATURES.put("cpm", false);
    }

    private CoreHandlers() {
    }

    static void register() {
        StandInServer.route("GET", "serviceBalance/airtime", CoreHandlers::airtime);
        StandInServer.route("GET", "serviceBalance/bundlesConsolidated", CoreHandlers::bundlesConsolidated);
        StandInServer.route("GET", "serviceBalance/bundleDetailed", CoreHandlers::bundleDetailed);
        StandInServer.route("GET", "CustomerAccount/tuzo", CoreHandlers::tuzo);
        StandInServer.route("GET", "banner/published/in_cache/app", CoreHandlers::banners);
        StandInServer.route("POST", "CustomerAccount/logged-in-devices/check", CoreHandlers::deviceCheck);
        StandInServer.route("GET", "CustomerAccount/is-high-value", CoreHandlers::highValue);
        StandInServer.route("POST", "CustomerAccount/minor-status", CoreHandlers::minorStatus);
        StandInServer.route("GET", "CustomerAccount/mpesa-public-key", CoreHandlers::mpesaPublicKey);
        StandInServer.route("GET", "weather/show/{region}", CoreHandlers::weather);
        StandInServer.route("GET", "feature/deployed", CoreHandlers::deployedFeatures);
        StandInServer.route("POST", "voda-search-engine/search/in-base-no-save/v/2", CoreHandlers::search);
        StandInServer.route("GET", "customerMarketingProduct/j4u/category", CoreHandlers::j4uCategories);
        StandInServer.route("GET", "api/survey/questions/{survey}/app/{language}", CoreHandlers::surveyQuestions);
        StandInServer.route("POST", "api/survey/accept", CoreHandlers::surveyAccept);
    }

    private static String newPublicKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One balance entry as the balance services list them. */
    private static JSONObject balance(long amount, String type) throws JSONException {
        return new JSONObject().put("amount", amount).put("type", type);
    }

    private static JSONArray balances(JSONArray amounts) throws JSONException {
        return new JSONArray().put(new JSONObject().put("details", new JSONObject().put("balanceAmount", amounts)));
    }

    /** The main account's airtime, in cents. */
    static Reply airtime(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        synchronized (StandInServer.STATE) {
            return Reply.json(balances(new JSONArray().put(balance(subscriber.airtimeCents, "MainAccount"))));
        }
    }

    /** Data (in KB), voice (in seconds) and SMS left, in that order. */
    static Reply bundlesConsolidated(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        synchronized (StandInServer.STATE) {
            return Reply.json(balances(new JSONArray()
                    .put(balance(subscriber.dataMegabytes * 1024, "data"))
                    .put(balance(subscriber.voiceMinutes * 60, "voice"))
                    .put(balance(subscriber.sms, "sms"))));
        }
    }

    /** Each bundle the subscriber holds, with what it gives and until when it runs. */
    static Reply bundleDetailed(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        JSONArray reply = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (State.Bundle bundle : subscriber.bundles) {
                Calendar end = Calendar.getInstance();
                end.add(Calendar.DAY_OF_MONTH, bundle.validityDays);
                reply.put(new JSONObject()
                        .put("desc", "data=" + bundle.megabytes + ",voice=0,sms=0")
                        .put("validityPeriod", new JSONObject().put("toDate",
                                new JSONObject().put("dateString", format.format(end.getTime())))));
            }
        }
        return Reply.json(reply);
    }

    /** Loyalty points: the balance, and what it is worth in shillings (one a point). */
    static Reply tuzo(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        synchronized (StandInServer.STATE) {
            return Reply.json(new JSONObject().put("details", new JSONObject()
                    .put("loyaltyAccountBalance", String.valueOf(subscriber.loyaltyPoints))
                    .put("loyaltyAccountAmount", String.valueOf(subscriber.loyaltyPoints))));
        }
    }

    /** A banner for each bundle on sale, opening its category in the app; none has its own art. */
    static Reply banners(Call call) throws JSONException {
        JSONArray reply = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (State.Bundle bundle : StandInServer.STATE.catalogue.values()) {
                JSONObject label = new JSONObject().put("language", new JSONObject().put("sw", bundle.name).put("en", bundle.name));
                reply.put(new JSONObject()
                        .put("id", bundle.code)
                        .put("label", label)
                        .put("description", label)
                        .put("link", "bundles?screen=BundleList&cat=" + bundle.code)
                        .put("banner", "")
                        .put("direction", "app"));
            }
        }
        return Reply.json(reply);
    }

    /**
     * Whether this device may stay signed in: the first device a subscriber checks from is kept,
     * and any other one is told to sign out.
     */
    static Reply deviceCheck(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        String device = call.json().optString("deviceId");
        boolean allowed;
        synchronized (DEVICES) {
            if (subscriber == null) {
                allowed = false;
            } else {
                String known = DEVICES.get(subscriber.msisdn);
                if (known == null) {
                    DEVICES.put(subscriber.msisdn, device);
                    known = device;
                }
                allowed = known.equals(device);
            }
        }
        return Reply.json(new JSONObject().put("status", allowed));
    }

    /** Marks a subscriber with at least HIGH_VALUE_CENTS of airtime; says nothing otherwise. */
    static Reply highValue(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject reply = new JSONObject();
        synchronized (StandInServer.STATE) {
            if (subscriber.airtimeCents >= HIGH_VALUE_CENTS) {
                reply.put("isHvc", true);
            }
        }
        return Reply.json(reply);
    }

    /** Whether the number belongs to a minor. */
    static Reply minorStatus(Call call) throws JSONException {
        State.Subscriber subscriber = StandInServer.STATE.subscriber(call.json().optString("msisdn"));
        if (subscriber == null) {
            return Reply.error(404, "unknown number");
        }
        return new Reply(200, String.valueOf(subscriber.minor), "application/json");
    }

    static Reply mpesaPublicKey(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        return Reply.json(new JSONObject().put("publicKey", MPESA_PUBLIC_KEY));
    }

    /** The region's current weather; a region the service has no report for is clear. */
    static Reply weather(Call call) throws JSONException {
        String region = call.params.get("region");
        String condition;
        synchronized (WEATHER) {
            condition = WEATHER.containsKey(region) ? WEATHER.get(region) : "Clear";
        }
        return Reply.json(new JSONObject().put("weather", new JSONArray().put(new JSONObject().put("main", condition))));
    }

    static Reply deployedFeatures(Call call) throws JSONException {
        JSONArray reply = new JSONArray();
        synchronized (FEATURES) {
            for (Map.Entry<String, Boolean> feature : FEATURES.entrySet()) {
                reply.put(new JSONObject().put("systemId", feature.getKey()).put("new", feature.getValue()));
            }
        }
        return Reply.json(reply);
    }

    /** The bundles on sale whose name contains the searched text, in any case. */
    static Reply search(Call call) throws JSONException {
        String text = call.json().optString("search").toLowerCase(Locale.ENGLISH);
        JSONArray body = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (State.Bundle bundle : StandInServer.STATE.catalogue.values()) {
                if (!bundle.name.toLowerCase(Locale.ENGLISH).contains(text)) {
                    continue;
                }
                String days = bundle.validityDays + (bundle.validityDays == 1 ? " day" : " days");
                String siku = "Siku " + bundle.validityDays;
                body.put(new JSONObject()
                        .put("descriptionOg", LoginHandlers.language(bundle.name, bundle.name))
                        .put("validityOg", new JSONObject().put("name", LoginHandlers.language(siku, days)))
                        .put("price", String.valueOf(bundle.priceCents / 100))
                        .put("subscriptionId", bundle.code));
            }
        }
        return Reply.json(new JSONObject().put("body", body));
    }

    /**
     * The survey's questions in the asked language: a score and a choice; the app-wide one (others)
     * also a multiple choice and a comment. A subscriber who has answered a survey (survey/store)
     * or turned it down is asked no more.
     */
    static Reply surveyQuestions(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray questions = new JSONArray();
        synchronized (StandInServer.STATE) {
            if (SURVEY_DECLINED.contains(subscriber.msisdn) || !StandInServer.STATE.account(subscriber).surveys.isEmpty()) {
                return Reply.json(questions);
            }
        }
        boolean sw = "sw".equals(call.params.get("language"));
        String survey = call.params.get("survey");
        questions.put(new JSONObject().put("id", survey + "-1").put("type", "scale")
                .put("text", sw ? "Kwa kiwango cha 0 hadi 10, ungependekeza huduma hii kwa rafiki?" : "From 0 to 10, would you recommend this service to a friend?")
                .put("hint", new JSONArray().put(sw ? "0 - hapana kabisa" : "0 - not at all").put(sw ? "10 - ndiyo kabisa" : "10 - certainly"))
                .put("min_answer", 0).put("max_answer", 10));
        questions.put(new JSONObject().put("id", survey + "-2").put("type", "single")
                .put("text", sw ? "Ulipata ulichotafuta?" : "Did you find what you were looking for?")
                .put("multiple_answers", new JSONArray()
                        .put(new JSONObject().put("answer_id", "yes").put("text", sw ? "Ndiyo" : "Yes"))
                        .put(new JSONObject().put("answer_id", "no").put("text", sw ? "Hapana" : "No"))));
        if ("others".equals(survey)) {
            // the app-wide survey also asks which service brought the subscriber, and for a comment
            questions.put(new JSONObject().put("id", survey + "-3").put("type", "multiple")
                    .put("text", sw ? "Ulitumia huduma gani?" : "Which service did you use?")
                    .put("multiple_answers", new JSONArray()
                            .put(new JSONObject().put("answer_id", "bundles").put("text", sw ? "Vifurushi" : "Bundles"))
                            .put(new JSONObject().put("answer_id", "airtime").put("text", sw ? "Salio" : "Airtime")))
                    .put("extra_answer", sw ? "Nyingine" : "Other"));
            questions.put(new JSONObject().put("id", survey + "-4").put("type", "fill_in")
                    .put("text", sw ? "Tuambie zaidi" : "Tell us more"));
        }
        return Reply.json(questions);
    }

    /** The subscriber's answer to the offer of the survey; a refusal stops the survey. */
    static Reply surveyAccept(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        if (!call.json().optBoolean("accept", true)) {
            synchronized (StandInServer.STATE) {
                SURVEY_DECLINED.add(subscriber.msisdn);
            }
        }
        return Reply.json(new JSONArray());
    }

    /** The "just for you" offer groups: voice and internet offers for oneself, ones bought for a best friend, and the Supa Uni group a best friend's offer is also chosen from. */
    static Reply j4uCategories(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        String[][] groups = {{"1", "Dakika", "Voice", "voice", "Voice_IP"}, {"2", "Intaneti", "Internet", "internet", "Data_IP"},
                {"3", "Rafiki bora", "Best friend", "bff", "BFF_IP"}, {"4", "Supa Uni", "Supa Uni", "supa_uni", "SupaUni_IP"}};
        JSONArray payment = new JSONArray().put(new JSONObject().put("name", "Airtime")).put(new JSONObject().put("name", "M-Pesa"));
        JSONArray categories = new JSONArray();
        for (String[] group : groups) {
            categories.put(new JSONObject().put("id", group[0])
                    .put("category", LoginHandlers.language(group[1], group[2]))
                    .put("iPoint", group[4]).put("iChannel", "selfcare").put("icon", "")
                    .put("systemId", group[3]).put("payment", payment));
        }
        return Reply.json(categories);
    }
}
