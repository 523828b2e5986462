// Stand-in backend: the campaign server. Devices register at campaign/REGME and get a
// subscriber id (zid) and the URLs of the other requests; the server keeps each device's messaging
// token, pings and the campaign logs it reports, the campaigns on offer (one that every sync
// brings), their media files and one point of interest with its location campaign.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CampaignHandlers {

    /** The setting that points the app's registration URL here. */
    public static final String REGISTRATION_URL = "app.campaignUrl";

    /** A registered device. */
    public static final class Device {
        public final String zid;
        public final String pkg;
        public String token = "";
        /** The device's message key (AES, Base64), given at registration. */
        public String key = "";
        public int pings;
        public final List<JSONObject> logs = new ArrayList<>();
        /** The points of interest the device reported being at. */
        public final List<String> poiHits = new ArrayList<>();

        public Device(String zid, String pkg) {
            this.zid = zid;
            this.pkg = pkg;
        }
    }

    public static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    /** The campaigns on offer by id, each a campaign message as the app reads it. */
    public static final Map<String, JSONObject> CAMPAIGNS = new LinkedHashMap<>();
    /** The points of interest of the location campaigns, as the configuration lists them. */
    public static final JSONArray POIS = new JSONArray();
    /**
     * The campaigns' media files by name, their bytes one char each, which the app downloads from
     * campaign/media/NAME, and an image also from campaign/DENSITY/NAME.
     */
    public static final Map<String, String> MEDIA = new LinkedHashMap<>();
    /** The screen density buckets that the app asks images by. */
    private static final List<String> DENSITIES = Arrays.asList("ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi");

    static {
        try {
            MEDIA.put("tune.wav", RbtHandlers.preview(null).body);
            // One second of a solid blue, 64 x 64 H.264 in MP4: a small file beside this folder.
            MEDIA.put("show.mp4", new String(Files.readAllBytes(Paths.get("stubs/server/media/show.mp4")), StandardCharsets.ISO_8859_1));
            MEDIA.put("terms.pdf", pdf("Vigezo na masharti ya ofa: GB 2 kwa TSh 1,000, siku 7."));
            MEDIA.put("offer.png", StandInServer.png("offer.png"));
            // The week's offer, live for every device: a sync brings it, shown as a notification.
            addCampaign(new JSONObject().put("id", "W1").put("type", "f").put("plm", "n").put("title", "Ofa ya wiki")
                    .put("content", "GB 3 kwa TSh 5,000, siku 7."));
            // Mlimani City, Dar es Salaam: a phone within 300 m of it gets campaign L1, for 30 days from the server's start.
            long now = System.currentTimeMillis() / 1000;
            addCampaign(new JSONObject().put("id", "L1").put("type", "txt").put("plm", "a").put("title", "Ofa ya Mlimani City")
                    .put("content", "Uko Mlimani City: GB 2 kwa TSh 1,000 leo."));
            POIS.put(new JSONObject().put("id", "MLIMANI").put("cid", "L1").put("lat", "-6.7735").put("lng", "39.2190")
                    .put("range", "300").put("st", String.valueOf(now - 60)).put("et", String.valueOf(now + 30 * 86400)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private CampaignHandlers() {
    }

    /** Puts a campaign on offer. */
    public static synchronized void addCampaign(JSONObject campaign) {
        CAMPAIGNS.put(campaign.optString("id"), campaign);
    }

    static void register() {
        String base = System.getProperty(tz.co.vodacom.myvodacomappandroid.heplers.Constant.BASE_URL);
        System.setProperty(REGISTRATION_URL, base + "campaign/REGME");
        StandInServer.route("POST", "campaign/REGME", call -> registration(call, base));
        StandInServer.route("POST", "campaign/ping", call -> {
            device(call.json()).pings++;
            return Reply.json(new JSONObject().put("result", true));
        });
        StandInServer.route("POST", "campaign/sync", CampaignHandlers::sync);
        StandInServer.route("POST", "campaign/poi", call -> {
            JSONObject body = call.json();
            Device device = device(body);
            JSONObject campaign;
            synchronized (CampaignHandlers.class) {
                device.poiHits.add(body.optString("param"));
                campaign = CAMPAIGNS.get(body.optString("id"));
            }
            return Reply.json(campaign == null ? new JSONObject().put("result", false) : campaign);
        });
        StandInServer.route("GET", "campaign/media/{name}", call -> {
            String file = MEDIA.get(call.params.get("name"));
            return file == null ? Reply.error(404, "no such file") : media(call.params.get("name"));
        });
        StandInServer.route("GET", "campaign/{density}/{name}", call ->
                DENSITIES.contains(call.params.get("density")) && MEDIA.containsKey(call.params.get("name")) ? media(call.params.get("name")) : null);
        StandInServer.route("POST", "campaign/report", call -> {
            JSONObject body = call.json();
            Device device = device(body);
            JSONArray logs = body.getJSONObject("data").getJSONArray("logs");
            Map<String, Integer> counts = new LinkedHashMap<>();
            List<JSONObject> batch = new ArrayList<>();
            for (int i = 0; i < logs.length(); i++) {
                batch.add(logs.getJSONObject(i));
                counts.merge(logs.getJSONObject(i).optString("id"), 1, Integer::sum);
            }
            synchronized (CampaignHandlers.class) {
                // One batch is held at once, so a reader never sees part of it.
                device.logs.addAll(batch);
            }
            System.out.println("stand-in campaign server: " + device.zid + " reported " + logs.length() + " log entries, by campaign " + counts);
            return Reply.json(new JSONObject().put("result", true).put("count", logs.length()));
        });
    }

    /**
     * The data of a push message to a device, as the messaging service delivers it: the message
     * (a campaign's JSON, or a campaign id for the device to fetch) under "ultron", encrypted with
     * the device's key.
     */
    public static Map<String, String> pushData(String zid, String message) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(DEVICES.get(zid).key), "AES"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ultron", Base64.getEncoder().encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8))));
        return data;
    }

    /**
     * The live campaigns, less those that only a point of interest brings and those the device
     * holds (the ids under "data"). A new device syncs before its registration is stored, so one
     * that names no zid yet is answered too.
     */
    private static Reply sync(Call call) throws Exception {
        JSONObject body = call.json();
        if (!body.optString("zid").isEmpty()) device(body);
        JSONArray live = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        synchronized (CampaignHandlers.class) {
            List<String> leftOut = new ArrayList<>();
            for (int i = 0; i < POIS.length(); i++) leftOut.add(POIS.getJSONObject(i).optString("cid"));
            JSONArray held = body.has("data") ? body.getJSONObject("data").optJSONArray("ids") : null;
            for (int i = 0; held != null && i < held.length(); i++) leftOut.add(held.getString(i));
            for (JSONObject campaign : CAMPAIGNS.values()) {
                if (campaign.optLong("et", Long.MAX_VALUE) > now && !leftOut.contains(campaign.optString("id"))) live.put(campaign);
            }
        }
        return Reply.json(new JSONObject().put("campaigns", live));
    }

    /** A media file with the content type of its name. */
    private static Reply media(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return new Reply(200, MEDIA.get(name), type == null ? "application/octet-stream" : type);
    }

    /** A one-page PDF document that shows the line of text. */
    static String pdf(String text) {
        String content = "BT /F1 12 Tf 20 50 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 100] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString();
    }

    /** The registered device that the request names by zid; an unknown one is refused. */
    private static synchronized Device device(JSONObject body) {
        Device device = DEVICES.get(body.optString("zid"));
        if (device == null) throw new IllegalArgumentException("unknown device " + body.optString("zid"));
        return device;
    }

    private static Reply registration(Call call, String base) throws Exception {
        JSONObject body = call.json();
        switch (body.optInt("rt")) {
            case 2: // register
            case 1: { // upgrade: a known device keeps its id
                Device device;
                synchronized (CampaignHandlers.class) {
                    device = DEVICES.get(body.optString("zid"));
                    if (device == null) {
                        device = new Device("Z" + (DEVICES.size() + 1), body.optString("pkg"));
                        DEVICES.put(device.zid, device);
                        System.out.println("stand-in campaign server: registered " + device.pkg + " as " + device.zid);
                    }
                    if (!body.optString("token").isEmpty()) device.token = body.optString("token");
                    if (!body.optString("key").isEmpty()) device.key = body.optString("key");
                }
                return Reply.json(new JSONObject().put("zid", device.zid)
                        .put("ping", base + "campaign/ping")
                        .put("report", base + "campaign/report")
                        .put("base", base + "campaign")
                        .put("logs", base + "campaign/report")
                        .put("sync", base + "campaign/sync")
                        .put("poi", base + "campaign/poi")
                        .put("pois", POIS));
            }
            case 3: // messaging token update
                device(body).token = body.getString("token");
                return Reply.json(new JSONObject().put("result", true));
            case 5: { // a campaign by id
                device(body);
                JSONObject campaign;
                synchronized (CampaignHandlers.class) {
                    campaign = CAMPAIGNS.get(body.optString("id"));
                }
                return campaign == null ? Reply.error(404, "no campaign " + body.optString("id")) : Reply.json(campaign);
            }
            case 8: // the live campaigns, as at campaign/sync
                return sync(call);
            default:
                return Reply.error(400, "unknown request " + body.optInt("rt"));
        }
    }
}
