// Stand-in backend: the store endpoints that the ringback-tone screens call beside those of
// RbtHandlers: banners, catalog search, a shuffle's detail and its renaming, the prices of a shuffle, and the notification
// server's launch events and player-id sync, and the store's batch of requests. They answer from RbtHandlers' users and plans.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RbtScreensHandlers {

    /** The launch events and player ids that each number sent, oldest first. */
    static final Map<String, List<JSONObject>> LAUNCH_EVENTS = new LinkedHashMap<>();
    static final Map<String, List<JSONObject>> PLAYER_IDS = new LinkedHashMap<>();

    private RbtScreensHandlers() {
    }

    static void register() {
        String store = "rbt/store/{version}/";
        StandInServer.route("GET", store + "udp/{id}", RbtScreensHandlers::playlistDetail);
        StandInServer.route("PUT", store + "udp/{id}", RbtScreensHandlers::updatePlaylist);
        StandInServer.route("GET", store + "pricing/udp", RbtScreensHandlers::playlistPricing);
        StandInServer.route("POST", store + "batch", RbtScreensHandlers::batch);
        StandInServer.route("DELETE", store + "{type}/subs/playrules/{id}", RbtHandlers::deletePlayRule);
        String catalog = "rbt/catalog/{version}/{type}/{store}/";
        StandInServer.route("GET", catalog + "banner/{id}", RbtScreensHandlers::banners);
        StandInServer.route("GET", catalog + "search", RbtScreensHandlers::search);
        StandInServer.route("GET", catalog + "search/chart", RbtScreensHandlers::searchChart);
        StandInServer.route("GET", catalog + "content/{type}/{id}", RbtHandlers::content);
        StandInServer.route("POST", "rbt/notification/{version}/launch-event", RbtScreensHandlers::launchEvent);
        StandInServer.route("POST", "rbt/notification/{version}/{store}/player-sync", RbtScreensHandlers::playerSync);
    }

    /** A batch: each item's request answered by this server, in the items' order, with its status and body. */
    static Reply batch(Call call) throws Exception {
        JSONArray items = call.json().optJSONArray("batch_items");
        JSONArray answers = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Reply reply = StandInServer.dispatch(new Call(item.optString("method", "GET"), item.getString("url"), item.optString("body", "")));
            if (reply == null) {
                reply = Reply.error(404, "no handler for " + item.getString("url"));
            }
            answers.put(new JSONObject().put("id", item.optString("id")).put("code", String.valueOf(reply.status)).put("body", reply.body));
        }
        return Reply.json(new JSONObject().put("batch_items", answers));
    }

    /** The banners of a banner chart: one a tone in the query's chartLanguages (all for none), with the tone's art. */
    static Reply banners(Call call) throws JSONException {
        RbtHandlers.Chart chart = RbtHandlers.CHARTS.get(call.params.get("id"));
        if (chart == null) {
            return Reply.error(404, "no chart " + call.params.get("id"));
        }
        JSONArray banners = new JSONArray();
        for (String id : chart.toneIds) {
            RbtHandlers.Tone tone = RbtHandlers.TONES.get(id);
            if (!call.query.getOrDefault("chartLanguages", tone.language).contains(tone.language)) {
                continue;
            }
            banners.put(new JSONObject().put("iD", tone.id).put("name", tone.name).put("type", "RINGBACK")
                    .put("imageURL", "rbt/art/" + tone.id + ".png"));
        }
        return Reply.json(banners);
    }

    /** The tones whose field (name, artist or album) holds the query, ignoring case. */
    static List<RbtHandlers.Tone> matching(String query, String field) {
        String wanted = query == null ? "" : query.toLowerCase();
        List<RbtHandlers.Tone> found = new ArrayList<>();
        for (RbtHandlers.Tone tone : RbtHandlers.TONES.values()) {
            String value = field.equals("ARTIST") ? tone.artist : field.equals("ALBUM") ? tone.album : tone.name;
            if (value != null && value.toLowerCase().contains(wanted)) {
                found.add(tone);
            }
        }
        return found;
    }

    /** One page, from offset and at most max long, of the tones as a search category. */
    static JSONObject page(Call call, List<RbtHandlers.Tone> tones, String type) throws JSONException {
        int offset = RbtHandlers.number(call.query.get("offset"), 0);
        int max = RbtHandlers.number(call.query.get("max"), 10);
        JSONArray items = new JSONArray();
        for (int i = offset; i < tones.size() && items.length() < max; i++) {
            items.put(RbtHandlers.tone(tones.get(i)));
        }
        return new JSONObject().put("type", type).put("items", items).put("itemCount", items.length())
                .put("totalItemCount", tones.size());
    }

    /** Songs, artists and albums that match the query; a category other than ALL answers only itself. */
    static Reply search(Call call) throws JSONException {
        String query = call.query.get("query");
        String category = call.query.getOrDefault("searchCategoryType", "ALL");
        JSONObject result = new JSONObject();
        for (String type : new String[]{"SONG", "ARTIST", "ALBUM"}) {
            if (category.equals("ALL") || category.equals(type)) {
                result.put(type.toLowerCase(), page(call, matching(query, type), type));
            }
        }
        return Reply.json(result);
    }

    /** The tones whose name or artist matches the query, as one chart. */
    static Reply searchChart(Call call) throws JSONException {
        List<RbtHandlers.Tone> tones = matching(call.query.get("query"), "SONG");
        for (RbtHandlers.Tone tone : matching(call.query.get("query"), "ARTIST")) {
            if (!tones.contains(tone)) {
                tones.add(tone);
            }
        }
        JSONObject chart = page(call, tones, "CHART");
        return Reply.json(chart.put("id", "search").put("chartName", call.query.get("query"))
                .put("ringBackToneDTOS", chart.get("items")));
    }

    static JSONObject detailJson(String id, List<String> toneIds) throws JSONException {
        JSONObject detail = RbtHandlers.playlistJson(id, toneIds);
        detail.put("count", toneIds.size()).put("type", "udp");
        return detail;
    }

    static Reply playlistDetail(Call call) throws JSONException {
        RbtHandlers.User user = RbtHandlers.user(call);
        if (user == null) {
            return RbtHandlers.unknownUser();
        }
        synchronized (RbtHandlers.USERS) {
            String id = call.params.get("id");
            List<String> toneIds = user.playlists.get(id);
            if (toneIds == null && RbtHandlers.isShuffle(id)) {
                // A shuffle of the catalog that the user set.
                RbtHandlers.Chart shuffle = RbtHandlers.CHARTS.get(id);
                return Reply.json(detailJson(id, shuffle.toneIds).put("name", shuffle.name).put("type", shuffle.type));
            }
            if (toneIds == null) {
                return RbtHandlers.storeError(404, "NOT_FOUND", "No such shuffle");
            }
            return Reply.json(detailJson(id, toneIds));
        }
    }

    /** Renames a shuffle to the name in the body; its tones stay. */
    static Reply updatePlaylist(Call call) throws JSONException {
        RbtHandlers.User user = RbtHandlers.user(call);
        if (user == null) {
            return RbtHandlers.unknownUser();
        }
        String id = call.params.get("id");
        String name = call.json().optString("name", "").trim();
        synchronized (RbtHandlers.USERS) {
            List<String> toneIds = user.playlists.get(id);
            if (toneIds == null) {
                return RbtHandlers.storeError(404, "NOT_FOUND", "No such shuffle");
            }
            if (!name.isEmpty() && !name.equals(id)) {
                if (user.playlists.containsKey(name)) {
                    return RbtHandlers.storeError(409, "DUPLICATE", "A shuffle has this name");
                }
                Map<String, List<String>> renamed = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> entry : user.playlists.entrySet()) {
                    renamed.put(entry.getKey().equals(id) ? name : entry.getKey(), entry.getValue());
                }
                user.playlists.clear();
                user.playlists.putAll(renamed);
                id = name;
            }
            return Reply.json(RbtHandlers.playlistJson(id, toneIds));
        }
    }

    /** The store's plans, as the prices a shuffle can be set with. */
    static Reply playlistPricing(Call call) throws JSONException {
        JSONArray individual = new JSONArray();
        for (RbtHandlers.Plan plan : RbtHandlers.PLANS.values()) {
            individual.put(new JSONObject().put("iD", plan.id).put("catalogSubscriptionId", plan.id)
                    .put("shortDescription", plan.name).put("longDescription", plan.name + ", " + plan.amount + " TZS for " + plan.days + " days")
                    .put("type", "SUBSCRIPTION").put("currency", "TZS"));
        }
        JSONArray availability = new JSONArray().put(new JSONObject().put("individual", individual));
        return Reply.json(new JSONObject().put("availabilityDTOS", availability));
    }

    static String number(JSONObject body) {
        String msisdn = body.optString("msisdn", "");
        return msisdn.isEmpty() ? body.optString("user_id", "") : msisdn;
    }

    /** Keeps the launch event under the number that sent it and tells how many it has sent. */
    static Reply launchEvent(Call call) throws JSONException {
        JSONObject event = call.json();
        String msisdn = number(event);
        if (msisdn.isEmpty() || event.optString("event_name", "").isEmpty()) {
            return RbtHandlers.storeError(400, "INVALID_PARAMETER", "The event needs a number and a name");
        }
        int count;
        synchronized (LAUNCH_EVENTS) {
            List<JSONObject> events = LAUNCH_EVENTS.computeIfAbsent(msisdn, key -> new ArrayList<>());
            events.add(event);
            count = events.size();
        }
        return Reply.json(new JSONObject().put("msisdn", msisdn).put("event_name", event.getString("event_name"))
                .put("count", count));
    }

    /** Keeps the player data that a number (or no number) sent and answers with all it has sent. */
    static Reply playerSync(Call call) throws JSONException {
        JSONObject body = call.json();
        String msisdn = number(body);
        JSONArray reply = new JSONArray();
        synchronized (PLAYER_IDS) {
            List<JSONObject> synced = PLAYER_IDS.computeIfAbsent(msisdn, key -> new ArrayList<>());
            synced.add(body);
            for (JSONObject entry : synced) {
                reply.put(entry);
            }
        }
        return Reply.json(reply);
    }
}
