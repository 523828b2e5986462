// Stand-in backend: the ringback-tone store's catalog server (app config, charts, tones, search
// tags, FAQ), its store server (sign-in token, the user's subscription and plans, purchases, play
// rules, name tunes, feedback, history, the user's own shuffles); RbtScreensHandlers answers its
// notification server. The store's base URLs are settings (Configuration) that start() points here.
package server;

import com.vallevel.rbtsdkui.http.Configuration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Keeps the store's whole state (catalog, users, sign-in tokens and purchases waiting for consent)
 * in static in-memory maps, so it is lost when the server stops. No money is charged: subscribing,
 * buying or giving consent only changes these lists. The consent step is served by this same
 * server through its own rbt/cg page and return routes.
 */
final class RbtHandlers {

    /** A tone of the catalog. */
    static final class Tone {
        final String id;
        final String name;
        final String artist;
        final String album;
        final String language;
        final String subType;

        Tone(String id, String name, String artist, String album, String language, String subType) {
            this.id = id;
            this.name = name;
            this.artist = artist;
            this.album = album;
            this.language = language;
            this.subType = subType;
        }
    }

    /** A chart of the catalog: a named list of tones or charts, of type CHART or SHUFFLE_LIST. */
    static final class Chart {
        final String id;
        final String name;
        final String type;
        final List<String> toneIds = new ArrayList<>();

        Chart(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    /** A plan of the store, priced in shillings for a number of days. */
    static final class Plan {
        final String id;
        final String name;
        final int days;
        final String amount;

        Plan(String id, String name, int days, String amount) {
            this.id = id;
            this.name = name;
            this.days = days;
            this.amount = amount;
        }
    }

    /** A store user: its subscription, the tones it bought and the rules that play them. */
    static final class User {
        final String msisdn;
        String planId;
        String status = "NEW_USER";
        final List<String> purchased = new ArrayList<>();
        /** Play rule: id, tone id, caller (null for every caller). */
        final List<String[]> playRules = new ArrayList<>();
        final Map<String, List<String>> playlists = new LinkedHashMap<>();
        final List<String> nameTuneRequests = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        boolean udsOptIn;

        User(String msisdn) {
            this.msisdn = msisdn;
        }
    }

    static final Map<String, Tone> TONES = new LinkedHashMap<>();
    static final Map<String, Chart> CHARTS = new LinkedHashMap<>();
    static final Map<String, Plan> PLANS = new LinkedHashMap<>();
    static final Map<String, User> USERS = new LinkedHashMap<>();
    static final Map<String, String> TOKENS = new LinkedHashMap<>();
    /** Purchases that wait for the user's consent on the gateway's page: reference, user, plan. */
    static final Map<String, String[]> CONSENTS = new LinkedHashMap<>();

    static {
        String[][] tones = {
                {"1001", "Pole Pole", "Ali Kiba", "Pole Pole", "sw", "RINGBACK_MUSICTUNE"},
                {"1002", "Nakupenda", "Diamond", "Nakupenda", "sw", "RINGBACK_MUSICTUNE"},
                {"1003", "Sunrise", "The Tides", "Morning", "en", "RINGBACK_MUSICTUNE"},
                {"1004", "Call Me Back", "The Tides", "Morning", "en", "RINGBACK_MUSICTUNE"},
                {"1005", "Jambo", "Them Mushrooms", "Jambo", "sw", "RINGBACK_MUSICTUNE"},
                {"1006", "Slow Dance", "June", "Evening", "en", "RINGBACK_MUSICTUNE"},
                {"2001", "Asha", "Name tunes", "Names", "sw", "RINGBACK_NAMETUNE"},
                {"2002", "John", "Name tunes", "Names", "en", "RINGBACK_NAMETUNE"},
                {"3001", "In a meeting", "Profile tunes", "Profiles", "en", "RINGBACK_PROFILE"},
                {"3002", "Driving", "Profile tunes", "Profiles", "en", "RINGBACK_PROFILE"},
                {"3003", "Niko kikaoni", "Profile tunes", "Profiles", "sw", "RINGBACK_PROFILE"},
                {"4001", "Adhana", "Azan", "Azan", "sw", "RINGBACK_AZAN"},
        };
        for (String[] t : tones) {
            TONES.put(t[0], new Tone(t[0], t[1], t[2], t[3], t[4], t[5]));
        }
        chart("101", "Trending", "CHART", "1001", "1002", "1003", "1004");
        chart("102", "New releases", "CHART", "1005", "1006", "1003");
        chart("103", "Name tunes", "CHART", "2001", "2002");
        // A profile told in two languages is a chart of its tunes inside the profile tunes' chart.
        chart("104", "Profile tunes", "CHART", "108", "3002");
        chart("108", "In a meeting", "CHART", "3001", "3003");
        chart("105", "Azan", "CHART", "4001");
        chart("106", "Banners", "CHART", "1001", "1003", "1005", "1006");
        // The dynamic music shuffle chart lists shuffles, each a list of tones.
        chart("107", "Shuffles", "CHART", "109", "110", "111");
        chart("109", "Bongo Flava", "SHUFFLE_LIST", "1001", "1002");
        chart("110", "Mapenzi", "SHUFFLE_LIST", "1002", "1005");
        chart("111", "Asubuhi", "SHUFFLE_LIST", "1003", "1004", "1006");
        PLANS.put("weekly", new Plan("weekly", "Weekly", 7, "500"));
        PLANS.put("monthly", new Plan("monthly", "Monthly", 30, "1500"));
    }

    private RbtHandlers() {
    }

    static void chart(String id, String name, String type, String... toneIds) {
        Chart chart = new Chart(id, name, type);
        for (String toneId : toneIds) {
            chart.toneIds.add(toneId);
        }
        CHARTS.put(id, chart);
    }

    /** Points the store's settings at the server and routes the store's endpoints. */
    static void register() {
        String base = System.getProperty(Constant.BASE_URL);
        System.setProperty(Configuration.API_END_POINT_SETTING, base);
        System.setProperty(Configuration.CATALOG_URL_SETTING, base + "rbt/catalog");
        System.setProperty(Configuration.STORE_URL_SETTING, base + "rbt/store");
        System.setProperty(Configuration.NOTIFICATION_URL_SETTING, base + "rbt/notification");
        String catalog = "rbt/catalog/{version}/{type}/{store}/";
        StandInServer.route("GET", catalog + "app-config", RbtHandlers::appConfig);
        StandInServer.route("GET", catalog + "chart/{id}", RbtHandlers::chartContent);
        StandInServer.route("GET", catalog + "shuffle/{id}", RbtHandlers::shuffle);
        StandInServer.route("GET", catalog + "dynamic-chart/{id}", RbtHandlers::dynamicCharts);
        StandInServer.route("GET", catalog + "recommendation", RbtHandlers::recommendation);
        StandInServer.route("GET", catalog + "dynamic-chart/{id}/items", RbtHandlers::dynamicChartItems);
        StandInServer.route("GET", catalog + "content/{id}", RbtHandlers::content);
        StandInServer.route("GET", catalog + "search-tags", RbtHandlers::searchTags);
        StandInServer.route("GET", catalog + "faq/{language}", RbtHandlers::faq);
        StandInServer.route("GET", catalog + "tnc", RbtHandlers::tnc);
        StandInServer.route("GET", "rbt/terms", RbtHandlers::termsPage);
        StandInServer.route("GET", "rbt/preview/{name}", RbtHandlers::preview);
        StandInServer.route("GET", "rbt/faq/{language}", RbtHandlers::faqPage);
        String store = "rbt/store/{version}/";
        StandInServer.route("POST", store + "auth/token", RbtHandlers::token);
        StandInServer.route("GET", store + "user-info", RbtHandlers::userInfo);
        StandInServer.route("GET", store + "subscription", RbtHandlers::subscription);
        StandInServer.route("POST", store + "subscription", RbtHandlers::subscribe);
        StandInServer.route("PUT", store + "subscription/{id}", RbtHandlers::unsubscribe);
        StandInServer.route("GET", catalog + "subscription/plans", RbtHandlers::plans);
        StandInServer.route("POST", store + "app-utility", RbtHandlers::appUtility);
        StandInServer.route("POST", store + "purchase-combo", RbtHandlers::purchaseCombo);
        StandInServer.route("GET", store + "purchase", RbtHandlers::purchases);
        StandInServer.route("DELETE", store + "purchase/{id}", RbtHandlers::deletePurchase);
        StandInServer.route("GET", store + "playrule", RbtHandlers::playRules);
        StandInServer.route("POST", store + "playrule", RbtHandlers::addPlayRule);
        StandInServer.route("DELETE", store + "playrule/{id}", RbtHandlers::deletePlayRule);
        StandInServer.route("POST", store + "nametune", RbtHandlers::nameTune);
        StandInServer.route("POST", store + "feedback", RbtHandlers::feedback);
        StandInServer.route("GET", store + "history", RbtHandlers::history);
        StandInServer.route("GET", store + "udp", RbtHandlers::playlists);
        StandInServer.route("POST", store + "udp", RbtHandlers::createPlaylist);
        StandInServer.route("POST", store + "udp/{id}/content", RbtHandlers::addToPlaylist);
        StandInServer.route("DELETE", store + "udp/{id}/content/{contentId}", RbtHandlers::removeFromPlaylist);
        StandInServer.route("PUT", store + "uds", RbtHandlers::udsState);
        StandInServer.route("GET", "rbt/cg/page", RbtHandlers::consentPage);
        StandInServer.route("GET", "rbt/cg/return", RbtHandlers::consentReturn);
    }

    /** The user the request's token was given to. */
    static User user(Call call) {
        String msisdn = TOKENS.get(call.query.get("cred.token"));
        if (msisdn == null) {
            msisdn = call.query.get("cred.msisdn");
        }
        if (msisdn == null || msisdn.isEmpty()) {
            return null;
        }
        synchronized (USERS) {
            return USERS.computeIfAbsent(msisdn, User::new);
        }
    }

    static Reply unknownUser() throws JSONException {
        return new Reply(401, new JSONObject().put("code", "authentication_token_expired")
                .put("description", "Unknown user").toString(), "application/json");
    }

    /** The store's error body: its code, sub code and description. */
    static Reply storeError(int status, String subCode, String description) throws JSONException {
        return new Reply(status, new JSONObject().put("code", "GENERAL_ERROR").put("sub_code", subCode)
                .put("description", description).toString(), "application/json");
    }

    static JSONObject tone(Tone tone) throws JSONException {
        return new JSONObject().put("id", tone.id).put("name", tone.name).put("trackName", tone.name)
                .put("primaryArtistName", tone.artist).put("albumName", tone.album)
                .put("language", tone.language).put("type", "RINGBACK").put("subType", tone.subType)
                .put("previewStreamUrl", System.getProperty(Constant.BASE_URL) + "rbt/preview/" + tone.id + ".wav")
                .put("primaryImage", "rbt/art/" + tone.id + ".png")
                .put("pricingSubscriptionDTOS", plansJson());
    }

    static JSONArray plansJson() throws JSONException {
        JSONArray plans = new JSONArray();
        for (Plan plan : PLANS.values()) {
            plans.put(new JSONObject().put("id", plan.id).put("catalog_subscription_id", plan.id)
                    .put("name", plan.name).put("description", plan.name + " caller tunes")
                    .put("short_description", plan.name)
                    .put("period", new JSONObject().put("length", plan.days).put("unit", "DAY"))
                    .put("retail_price", new JSONObject().put("id", plan.id).put("amount", plan.amount)
                            .put("currency", "TZS")));
        }
        return plans;
    }

    static Reply appConfig(Call call) throws JSONException {
        JSONObject features = new JSONObject().put("show_my_account_supported", true)
                .put("multiple_plans_supported", true).put("showMultiPlansInMyAccount", true).put("unsubscribe_supported", true)
                .put("prebuy_preview_recommendation_supported", true).put("special_caller_supported", true)
                .put("auto_play_supported", true).put("create_nametune_supported", true).put("personalized_shuffle_supported", true).put("user_rbt_history_supported", true)
                .put("store_max_items_per_chart", 32).put("selection_model_supported", true).put("udp_supported", true);
        JSONObject languages = new JSONObject().put("en", "English").put("sw", "Kiswahili");
        JSONObject config = new JSONObject().put("featureConfig", features)
                .put("baseline2DTO", new JSONObject().put("homeDefaultTab", "discover")
                        .put("storeRecommendationRequired", true)
                        .put("snackBarProperties", new JSONObject().put("success_message_duration_milliseconds", 3000).put("failure_message_duration_milliseconds", 4000))
                        .put("consentDTO", new JSONObject().put("purchaseMode", "online")
                                .put("confirmationOptNetwork", "ALL").put("confirmationNonOptNetwork", "ALL")))
                .put("languages", languages).put("catalogLanguages", languages)
                .put("nameTuneLanguages", new JSONArray().put("en").put("sw"))
                .put("nametuneDTO", new JSONObject().put("createnametune", new JSONObject().put("celebrityName", "Studio voice")))
                .put("defaultLanguage", new JSONObject().put("languageCode", "en"))
                .put("homeTrendingChartId", "101").put("bannerChartId", "106")
                .put("azanChartId", "105").put("shuffleContentId", "107")
                .put("dynamicMusicShuffleId", "107").put("manualProfileContentId", "104")
                .put("cardIndexMap", new JSONObject().put("1", 1001).put("2", 1002).put("3", 1003).put("4", 1004).put("5", 1005).put("6", 1006).put("7", 1007))
                .put("tuneAlreadyPurchasedMessage", "This tune is already yours")
                .put("userHistory", new JSONObject().put("getparameters", new JSONObject().put("user_status", "ACTIVE")
                        .put("content_type", "RINGBACK").put("content_subtype", "RINGBACK_MUSICTUNE")))
                .put("supportedCharts", new JSONArray().put(new JSONObject().put("chartId", "101")
                        .put("chartName", "Trending").put("type", "CHART").put("subType", "RINGBACK_MUSICTUNE")));
        return Reply.json(new JSONObject().put("appConfigDTO", config));
    }

    /** A chart's tones from offset, at most max of them (query offset and max). */
    static Reply chartContent(Call call) throws JSONException {
        Chart chart = CHARTS.get(call.params.get("id"));
        if (chart == null) {
            return Reply.error(404, "no chart " + call.params.get("id"));
        }
        int offset = number(call.query.get("offset"), 0);
        int max = number(call.query.get("max"), chart.toneIds.size());
        String language = call.query.get("chartLanguages");
        JSONArray items = new JSONArray();
        int matching = 0;
        for (String id : chart.toneIds) {
            Tone tone = TONES.get(id);
            if (tone != null && language != null && !language.isEmpty() && !language.contains(tone.language)) {
                continue;
            }
            if (matching >= offset && items.length() < max) {
                items.put(tone != null ? tone(tone) : new JSONObject().put("id", id).put("name", CHARTS.get(id).name)
                        .put("caption", CHARTS.get(id).name).put("trackName", CHARTS.get(id).name).put("type", CHARTS.get(id).type)
                        .put("primaryImage", "rbt/art/" + id + ".png").put("items", tones(CHARTS.get(id))));
            }
            matching++;
        }
        return Reply.json(new JSONObject().put("id", chart.id).put("chartName", chart.name)
                .put("caption", chart.name).put("type", chart.type).put("itemCount", items.length())
                .put("totalItemCount", matching).put("items", items).put("ringBackToneDTOS", items));
    }

    /** A page of a chart's tones as one chart of a dynamic chart answer: its name and total under that answer's keys. */
    static Reply dynamicChartItems(Call call) throws JSONException {
        Reply reply = chartContent(call);
        if (reply.status != 200) {
            return reply;
        }
        JSONObject chart = new JSONObject(reply.body);
        return Reply.json(chart.put("chart_name", chart.getString("chartName"))
                .put("total_item_count", String.valueOf(chart.getInt("totalItemCount"))));
    }

    /** Tones that are not among the given song ids, from offset, at most max of them. */
    static Reply recommendation(Call call) throws JSONException {
        java.util.List<String> played = java.util.Arrays.asList(call.query.getOrDefault("songIds", "").split(","));
        int offset = number(call.query.get("offset"), 0);
        int max = number(call.query.get("max"), 10);
        JSONArray items = new JSONArray();
        int matching = 0;
        for (Tone tone : TONES.values()) {
            if (played.contains(tone.id)) {
                continue;
            }
            if (matching >= offset && items.length() < max) {
                items.put(tone(tone));
            }
            matching++;
        }
        return Reply.json(new JSONObject().put("chartName", "Recommended").put("chartType", "recommendation")
                .put("sessionId", call.query.getOrDefault("sessionId", "session")).put("itemCount", items.length())
                .put("totalItemCount", matching).put("items", items));
    }

    /** A chart's tones, as its entries show them. */
    static JSONArray tones(Chart chart) throws JSONException {
        JSONArray tones = new JSONArray();
        for (String id : chart.toneIds) {
            if (TONES.containsKey(id)) {
                tones.put(tone(TONES.get(id)));
            }
        }
        return tones;
    }

    /**
     * A dynamic chart's charts from offset, at most max of them (0 or none: all). Its one chart is
     * itself, with its entries in the query's chartLanguages, at most dynamicContentSize of them.
     */
    static Reply dynamicCharts(Call call) throws JSONException {
        int offset = number(call.query.get("offset"), 0);
        int max = number(call.query.get("max"), 0);
        call.query.put("offset", "0");
        call.query.put("max", call.query.getOrDefault("dynamicContentSize", ""));
        Reply reply = dynamicChartItems(call);
        if (reply.status != 200) {
            return reply;
        }
        List<JSONObject> all = java.util.Collections.singletonList(new JSONObject(reply.body));
        JSONArray charts = new JSONArray();
        for (int i = offset; i < all.size() && (max <= 0 || charts.length() < max); i++) {
            charts.put(all.get(i));
        }
        return Reply.json(new JSONObject().put("item_count", String.valueOf(charts.length())).put("items", charts));
    }

    /** A shuffle with its tones and the plans that it can be set with. */
    static Reply shuffle(Call call) throws JSONException {
        Reply reply = chartContent(call);
        if (reply.status != 200) {
            return reply;
        }
        JSONObject pricing = new JSONObject(RbtScreensHandlers.playlistPricing(call).body);
        return Reply.json(new JSONObject(reply.body).put("availability", pricing.get("availabilityDTOS")));
    }

    static Reply content(Call call) throws JSONException {
        Tone tone = TONES.get(call.params.get("id"));
        return tone == null ? Reply.error(404, "no tone " + call.params.get("id")) : Reply.json(tone(tone));
    }

    /** Tags that start with the query (all of them for no query): charts and artists (with a tone of theirs). */
    static Reply searchTags(Call call) throws JSONException {
        String query = call.query.getOrDefault("query", "").toLowerCase();
        JSONArray tags = new JSONArray();
        int order = 0;
        for (Chart chart : CHARTS.values()) {
            if (chart.name.toLowerCase().startsWith(query)) {
                tags.put(new JSONObject().put("chartId", chart.id).put("tagName", chart.name)
                        .put("tagType", chart.type).put("tagLanguage", "en").put("tagOrder", order++));
            }
        }
        for (Tone tone : TONES.values()) {
            if (tone.artist.toLowerCase().startsWith(query)) {
                tags.put(new JSONObject().put("chartId", tone.id).put("tagName", tone.artist).put("tagType", "ARTIST")
                        .put("tagLanguage", tone.language).put("tagOrder", order++));
            }
        }
        return Reply.json(new JSONObject().put("tags", tags));
    }

    /** A tone's preview: one second of silence, as a WAV file (16-bit mono PCM at 8 kHz). */
    static Reply preview(Call call) {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 16000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        return new Reply(200, new String(wav.array(), java.nio.charset.StandardCharsets.ISO_8859_1), "audio/wav");
    }

    /** The address of the FAQ page in the language asked for. */
    static Reply faq(Call call) throws JSONException {
        return Reply.json(new JSONObject().put("faq", System.getProperty(Constant.BASE_URL) + "rbt/faq/" + call.params.get("language")));
    }

    /** The FAQ page: Swahili for "sw", else English. */
    static Reply faqPage(Call call) {
        boolean swahili = "sw".equals(call.params.get("language"));
        return new Reply(200, "<html><body>" + (swahili
                ? "<h3>Mlio wa simu ni nini?</h3><p>Wimbo wanaousikia wanaokupigia.</p>"
                : "<h3>What is a caller tune?</h3><p>The song your callers hear while they wait.</p>") + "</body></html>", "text/html");
    }

    /** The address of the terms page. */
    static Reply tnc(Call call) throws JSONException {
        return Reply.json(new JSONObject().put("terms", System.getProperty(Constant.BASE_URL) + "rbt/terms"));
    }

    /** The terms of the caller tune service. */
    static Reply termsPage(Call call) {
        return new Reply(200, "<html><body><h3>Caller tunes: terms</h3><p>A caller tune plays to your callers while"
                + " your plan is active. Plans renew at their price until you unsubscribe.</p></body></html>", "text/html");
    }

    /** A fresh token for the number in cred.msisdn. */
    static Reply token(Call call) throws JSONException {
        String msisdn = call.query.get("cred.msisdn");
        if (msisdn == null || msisdn.isEmpty()) {
            return Reply.error(400, "cred.msisdn missing");
        }
        String token = UUID.randomUUID().toString();
        synchronized (USERS) {
            USERS.computeIfAbsent(msisdn, User::new);
            TOKENS.put(token, msisdn);
        }
        return Reply.json(new JSONObject().put("token", token));
    }

    static Reply userInfo(Call call) throws JSONException {
        User user = user(call);
        return user == null ? unknownUser()
                : Reply.json(new JSONObject().put("id", user.msisdn).put("operator_name", "Operator"));
    }

    static JSONObject subscriptionJson(User user) throws JSONException {
        JSONObject json = new JSONObject().put("status", user.status).put("statusUserType", user.status)
                .put("statusUserTypeAction", "ACTIVE".equals(user.status) ? "ACTIVE" : "NEW_USER")
                .put("userPlanType", "SUBSCRIPTION")
                .put("extra_info", new JSONObject().put("UDS_OPTIN", user.udsOptIn ? "TRUE" : "FALSE"));
        Plan plan = user.planId == null ? null : PLANS.get(user.planId);
        if (plan != null) {
            json.put("catalog_subscription_id", plan.id).put("catalog_subscription",
                    new JSONObject().put("id", plan.id).put("name", plan.name)
                            .put("period", new JSONObject().put("length", plan.days).put("unit", "DAY")));
        }
        return json;
    }

    static Reply subscription(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            return Reply.json(new JSONArray().put(subscriptionJson(user)));
        }
    }

    /** Subscribes the user to the plan in the body's catalogSubscriptionId. */
    static Reply subscribe(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        String planId = call.json().optString("catalogSubscriptionId", null);
        if (planId == null || !PLANS.containsKey(planId)) {
            return storeError(400, "OFFERNOTFOUND", "No such plan");
        }
        synchronized (USERS) {
            user.planId = planId;
            user.status = "ACTIVE";
            return Reply.json(subscriptionJson(user));
        }
    }

    /** Cancels the user's subscription when the body's status is CANCELED. */
    static Reply unsubscribe(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            if (!call.params.get("id").equals(user.planId)) {
                return storeError(400, "SUBDOESNTEXIST", "No such subscription");
            }
            if ("CANCELED".equalsIgnoreCase(call.json().optString("status"))) {
                user.status = "CANCELLED";
                user.planId = null;
                user.playRules.clear();
            }
            return Reply.json(subscriptionJson(user));
        }
    }

    static Reply plans(Call call) throws JSONException {
        return Reply.json(new JSONObject().put("subscription", plansJson()));
    }

    /**
     * The network the user's number is on: the operator's own ("opt_network") when the server
     * knows it as a subscriber, another one ("non_opt_network") otherwise.
     */
    static Reply appUtility(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        boolean own = StandInServer.STATE.subscriber(user.msisdn) != null;
        return Reply.json(new JSONObject().put("networkType", own ? "opt_network" : "non_opt_network"));
    }

    /**
     * A purchase: subscribes the user when it has no plan yet (body subscription), buys the tone
     * (body asset) and sets it for every caller or for the one in body playrule.callingparty.
     */
    static Reply purchaseCombo(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        JSONObject body = call.json();
        String toneId = body.optJSONObject("asset") == null ? null : body.getJSONObject("asset").optString("id", null);
        if (toneId == null || !TONES.containsKey(toneId) && !isShuffle(toneId)) {
            return storeError(400, "SONGNOTFOUND", "No such tune");
        }
        synchronized (USERS) {
            JSONObject subscription = body.optJSONObject("subscription");
            if (user.planId == null) {
                String planId = subscription == null ? null : subscription.optString("catalogSubscriptionId", null);
                if (planId == null || !PLANS.containsKey(planId)) {
                    return storeError(400, "OFFERNOTFOUND", "Choose a plan first");
                }
                // A new subscription waits for the user's consent on the gateway's page.
                String ref = UUID.randomUUID().toString();
                CONSENTS.put(ref, new String[] {user.msisdn, planId, toneId, call.body});
                String base = System.getProperty(Constant.BASE_URL);
                user.status = "CONSENT_PENDING";
                return Reply.json(new JSONObject().put("thirdpartyconsent", new JSONObject()
                        .put("third_party_url", base + "rbt/cg/page?ref=" + ref)
                        .put("return_url", base + "rbt/cg/return")));
            }
            if (!user.purchased.contains(toneId)) {
                user.purchased.add(toneId);
            }
            JSONObject rule = body.optJSONObject("playrule");
            JSONObject party = rule == null ? null : rule.optJSONObject("callingparty");
            String caller = party == null || "DEFAULT".equals(party.optString("type")) ? null : party.optString("id", null);
            user.playRules.removeIf(r -> caller == null ? r[2] == null : caller.equals(r[2]));
            user.playRules.add(new String[] {UUID.randomUUID().toString(), toneId, caller});
            return Reply.json(new JSONObject().put("subscription", new JSONObject().put("id", user.planId)
                    .put("catalog_subscription_id", user.planId).put("status", user.status).put("class_of_service", user.planId)));
        }
    }

    /** The gateway's page: the plan's charge and a link that gives consent. */
    static Reply consentPage(Call call) throws JSONException {
        String ref = call.query.get("ref");
        String[] pending = ref == null ? null : CONSENTS.get(ref);
        if (pending == null) {
            return Reply.error(404, "no such consent");
        }
        Plan plan = PLANS.get(pending[1]);
        String back = System.getProperty(Constant.BASE_URL) + "rbt/cg/return?ref=" + ref;
        return new Reply(200, "<html><body><p>" + plan.name + " caller tunes: TZS " + plan.amount + " every "
                + plan.days + " days.</p><a href=\"" + back + "&consent=yes\">Accept</a> <a href=\"" + back
                + "&consent=no\">Decline</a></body></html>", "text/html");
    }

    /** The gateway's return: with consent the waiting purchase goes through. */
    static Reply consentReturn(Call call) throws JSONException {
        String[] pending;
        synchronized (USERS) {
            pending = CONSENTS.remove(call.query.getOrDefault("ref", ""));
            if (pending == null) {
                return Reply.json(new JSONObject().put("message", "failure"));
            }
            User user = USERS.get(pending[0]);
            if (!"yes".equals(call.query.get("consent"))) {
                user.status = "NEW_USER";
                return Reply.json(new JSONObject().put("message", "failure"));
            }
            user.planId = pending[1];
            user.status = "ACTIVE";
            if (!user.purchased.contains(pending[2])) {
                user.purchased.add(pending[2]);
            }
            JSONObject rule = new JSONObject(pending[3]).optJSONObject("playrule");
            JSONObject party = rule == null ? null : rule.optJSONObject("callingparty");
            String caller = party == null || "DEFAULT".equals(party.optString("type")) ? null : party.optString("id", null);
            user.playRules.removeIf(r -> caller == null ? r[2] == null : caller.equals(r[2]));
            user.playRules.add(new String[] {UUID.randomUUID().toString(), pending[2], caller});
        }
        return Reply.json(new JSONObject().put("message", "success"));
    }

    /** Whether the id is a shuffle of the catalog, which is bought and set as one asset. */
    static boolean isShuffle(String id) {
        return CHARTS.containsKey(id) && "SHUFFLE_LIST".equals(CHARTS.get(id).type);
    }

    static String assetType(String id) {
        return isShuffle(id) ? "SHUFFLE_LIST" : "RINGBACK";
    }

    static Reply purchases(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        JSONArray assets = new JSONArray();
        synchronized (USERS) {
            for (String id : user.purchased) {
                assets.put(new JSONObject().put("id", id).put("type", assetType(id))
                        .put("subType", new JSONObject().put("type", isShuffle(id) ? "SHUFFLELIST" : TONES.get(id).subType)));
            }
        }
        return Reply.json(new JSONObject().put("assets", assets));
    }

    static Reply deletePurchase(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            String id = call.params.get("id");
            user.purchased.remove(id);
            user.playRules.removeIf(r -> r[1].equals(id));
        }
        return Reply.text("");
    }

    static Reply playRules(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        JSONArray rules = new JSONArray();
        synchronized (USERS) {
            for (String[] rule : user.playRules) {
                rules.put(new JSONObject().put("id", rule[0]).put("status", "ACTIVE")
                        .put("asset", new JSONObject().put("id", rule[1]).put("type", assetType(rule[1])))
                        .put("callingparty", new JSONObject().put("id", rule[2] == null ? "0" : rule[2])
                                .put("type", rule[2] == null ? "DEFAULT" : "CALLER")));
            }
        }
        return Reply.json(new JSONObject().put("playrules", rules));
    }

    /** Sets a tone the user owns, for the body's calling party. */
    static Reply addPlayRule(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        JSONObject body = call.json();
        String toneId = body.optJSONObject("asset") == null ? null : body.getJSONObject("asset").optString("id", null);
        synchronized (USERS) {
            if (toneId == null || !user.purchased.contains(toneId)) {
                return storeError(400, "SUBDOESNTOWNCONTENT", "Buy the tune first");
            }
            JSONObject party = body.optJSONObject("callingparty");
            String caller = party == null || "DEFAULT".equals(party.optString("type")) ? null : party.optString("id", null);
            user.playRules.removeIf(r -> caller == null ? r[2] == null : caller.equals(r[2]));
            user.playRules.add(new String[] {UUID.randomUUID().toString(), toneId, caller});
            return Reply.json(new JSONObject().put("subscription", new JSONObject().put("id", user.planId)
                    .put("status", user.status)));
        }
    }

    static Reply deletePlayRule(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            String id = call.params.get("id");
            if (!user.playRules.removeIf(r -> r[0].equals(id))) {
                return storeError(400, "PLAYRULENOTEXIST", "No such rule");
            }
        }
        return Reply.text("");
    }

    /** Records the request for a name tune (body text, language and celebrity voice). */
    static Reply nameTune(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        JSONObject body = call.json();
        String name = body.optString("text", "").trim();
        if (name.isEmpty()) {
            return storeError(400, "INVALIDPARAMETER", "A name is needed");
        }
        synchronized (USERS) {
            user.nameTuneRequests.add(name + "/" + body.optString("language", "en") + "/" + body.optString("celebrity"));
        }
        return Reply.text("");
    }

    static Reply feedback(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            user.feedback.add(call.body);
        }
        return Reply.text("");
    }

    /** The tones and shuffles the user bought, newest first. */
    static Reply history(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        JSONArray songs = new JSONArray();
        synchronized (USERS) {
            for (int i = user.purchased.size() - 1; i >= 0; i--) {
                String id = user.purchased.get(i);
                songs.put(isShuffle(id) ? new JSONObject().put("id", id).put("type", "SHUFFLE_LIST") : tone(TONES.get(id)));
            }
        }
        return Reply.json(new JSONObject().put("songList", songs).put("offset", "0")
                .put("itemCount", String.valueOf(songs.length())).put("totalItemCount", String.valueOf(songs.length())));
    }

    static JSONObject playlistJson(String id, List<String> toneIds) throws JSONException {
        return new JSONObject().put("id", id).put("name", id).put("count", String.valueOf(toneIds.size()));
    }

    static Reply playlists(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        int offset = number(call.query.get("offset"), 0);
        int max = number(call.query.get("max"), 10);
        JSONArray list = new JSONArray();
        int total;
        synchronized (USERS) {
            List<Map.Entry<String, List<String>>> all = new ArrayList<>(user.playlists.entrySet());
            total = all.size();
            for (int i = offset; i < total && list.length() < max; i++) {
                list.put(playlistJson(all.get(i).getKey(), all.get(i).getValue()));
            }
        }
        return Reply.json(new JSONObject().put("assets", list).put("pager", new JSONObject()
                .put("totalresults", String.valueOf(total)).put("offset", String.valueOf(offset)).put("pagesize", String.valueOf(max))));
    }

    static Reply createPlaylist(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        String name = call.json().optString("name", "").trim();
        if (name.isEmpty()) {
            return Reply.error(400, "name missing");
        }
        synchronized (USERS) {
            user.playlists.putIfAbsent(name, new ArrayList<>());
            return Reply.json(playlistJson(name, user.playlists.get(name)));
        }
    }

    static Reply addToPlaylist(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        String toneId = call.json().optString("id", null);
        synchronized (USERS) {
            List<String> list = user.playlists.get(call.params.get("id"));
            if (list == null || toneId == null || !TONES.containsKey(toneId)) {
                return Reply.error(404, "no such playlist or tune");
            }
            if (!list.contains(toneId)) {
                list.add(toneId);
            }
        }
        return Reply.text("\"success\"");
    }

    static Reply removeFromPlaylist(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            List<String> list = user.playlists.get(call.params.get("id"));
            if (list == null || !list.remove(call.params.get("contentId"))) {
                return Reply.error(404, "not in the playlist");
            }
        }
        return Reply.text("");
    }

    static Reply udsState(Call call) throws JSONException {
        User user = user(call);
        if (user == null) {
            return unknownUser();
        }
        synchronized (USERS) {
            user.udsOptIn = call.json().optBoolean("enabled", !user.udsOptIn);
            return Reply.json(new JSONObject().put("optIn", user.udsOptIn));
        }
    }

    static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
