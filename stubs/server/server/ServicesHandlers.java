// Stand-in backend: the services screens' endpoints. The festive campaign (dreams, presents, points,
// sharing love), the communication preferences (CPM: PIN login, services, channels, account and
// peer numbers), advance loans, refer and win, shake and win, rewards and home internet. Each
// subscriber's state here follows from the requests that came before.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ServicesHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** What the services remember of one subscriber. */
    static final class Services {
        final List<String> dreams = new ArrayList<>();
        String presentCode;
        String secondNumber;
        long festivePoints;
        String cpmPin;
        String cpmToken;
        String email;
        final Map<String, String> peerOtps = new LinkedHashMap<>();
        final List<String> peers = new ArrayList<>();
        final Map<String, JSONObject> channels = new LinkedHashMap<>();
        final List<JSONObject> loans = new ArrayList<>();
        int loanLanguage = 2;
        final List<JSONObject> rewardsSent = new ArrayList<>();
        /** Home-internet devices by id: router id, name, plan id, validity and auto-renewal. */
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        /** Shake and win: shakes left, plays today, whether subscribed, prizes won, puzzle pieces by type. */
        int shakes = 3;
        int playsToday;
        java.time.LocalDate playDay;
        boolean shakeSubscribed = true;
        final List<JSONObject> prizesWon = new ArrayList<>();
        final Map<String, List<Integer>> pieces = new LinkedHashMap<>();
        /** Refer and win: the prize package aimed at, points and the referral id. */
        String referPackage;
        long referPoints;
        String referralId;
        /** The numbers that came in through this subscriber's invite link. */
        final java.util.Set<String> invited = new java.util.HashSet<>();
        boolean afyaCall;
        /** Devices the account is signed in on, and the sign-in (token) that last registered the asking one. */
        final List<JSONObject> registered = new ArrayList<>();
        String registeredFor;
    }

    static final Map<String, Services> SERVICES = new LinkedHashMap<>();

    /** Festive dreams and presents: code, Swahili and English name. */
    static final String[][] DREAMS = {
            {"DRCODE01", "Safari ya familia", "A family trip"},
            {"DRCODE02", "Simu janja mpya", "A new smartphone"},
            {"DRCODE03", "Ada ya shule", "School fees"},
            {"DRCODE04", "Ndoto yangu mwenyewe", "My own dream"}};
    static final String[][] PRESENTS = {
            {"PRCODE01", "GB 10 za intaneti", "10 GB of internet"},
            {"PRCODE02", "Dakika 500", "500 minutes"},
            {"PRCODE03", "Vocha ya M-Pesa", "An M-Pesa voucher"}};
    /** CPM services: system id, names and, for each, its offers (id, names). */
    static final String[][] CPM_SERVICES = {
            {"MPESA", "M-Pesa", "M-Pesa", "Matangazo na ofa za M-Pesa", "M-Pesa news and offers"},
            {"BUNDLES", "Vifurushi", "Bundles", "Ofa za vifurushi", "Bundle offers"}};
    static final String[][] CPM_OFFERS = {
            {"MPESA", "MPESA_LOANS", "Mikopo", "Loans"},
            {"MPESA", "MPESA_PROMO", "Promosheni", "Promotions"},
            {"BUNDLES", "BUNDLES_DATA", "Intaneti", "Internet"},
            {"BUNDLES", "BUNDLES_VOICE", "Dakika", "Minutes"}};

    /** Advance-loan bands: group, name, amount (TSh) and the megabytes or minutes it gives. */
    static final String[][] LOAN_BANDS = {
            {"DATA", "Advance 500MB", "500", "500"},
            {"DATA", "Advance 1GB", "1000", "1024"},
            {"VOICE", "Advance 30 Min", "600", "30"}};
    /** The loan service's fee, in percent of the advance. */
    static final int LOAN_FEE_PERCENT = 10;
    static final long LOAN_LIMIT = 1000;
    /** Home-internet plans: id, speed, monthly fee (TSh) and details. */
    static final String[][] FWA_PLANS = {
            {"FWA10", "10 Mbps", "55000", "Unlimited, 30 days"},
            {"FWA20", "20 Mbps", "85000", "Unlimited, 30 days"},
            {"FWA50", "50 Mbps", "150000", "Unlimited, 30 days"}};
    /** Regions where 5G home internet is on offer. */
    static final String[] FWA_REGIONS = {"Dar es Salaam", "Arusha", "Dodoma", "Mwanza"};

    /** Shake-and-win prizes: id, Swahili and English name and description, and the puzzle they are a piece of. */
    static final String[][] SHAKE_PRIZES = {
            {"P1", "MB 100", "100 MB", "Intaneti ya siku moja", "Internet for one day", "DATA"},
            {"P2", "Dakika 10", "10 minutes", "Dakika za mitandao yote", "Minutes to all networks", "VOICE"},
            {"P3", "SMS 50", "50 SMS", "SMS za mitandao yote", "SMS to all networks", "SMS"}};
    static final int PUZZLE_PIECES = 12;
    static final int SHAKES_A_DAY = 10;
    /** Refer-and-win prize packages: id, prize (TSh) and the points it needs. */
    static final String[][] REFER_PACKAGES = {{"RW1", "1000", "10"}, {"RW2", "5000", "40"}, {"RW3", "10000", "70"}};

    private ServicesHandlers() {
    }

    static void register() {
        StandInServer.route("GET", "festive-campaign/dreams", call -> names(call, DREAMS));
        StandInServer.route("GET", "festive-campaign/presents", call -> names(call, PRESENTS));
        StandInServer.route("POST", "festive-campaign/add-dream", ServicesHandlers::addDream);
        StandInServer.route("GET", "festive-campaign/wish", ServicesHandlers::wish);
        StandInServer.route("POST", "festive-campaign/add-wish", call -> setWish(call, false));
        StandInServer.route("POST", "festive-campaign/update-wish", call -> setWish(call, true));
        StandInServer.route("GET", "festive-campaign/points", ServicesHandlers::points);
        StandInServer.route("GET", "festive-campaign/second-number", ServicesHandlers::secondNumber);
        StandInServer.route("POST", "festive-campaign/share-love", ServicesHandlers::shareLove);
        StandInServer.route("POST", "cpm/login", ServicesHandlers::cpmLogin);
        StandInServer.route("GET", "cpm/services", ServicesHandlers::cpmServices);
        StandInServer.route("GET", "cpm/services/{id}", ServicesHandlers::cpmOffers);
        StandInServer.route("GET", "cpm/preferences/{id}", call -> cpmChannels(call, false));
        StandInServer.route("POST", "cpm/preferences/{id}", call -> cpmChannels(call, true));
        StandInServer.route("GET", "cpm/account", call -> cpmAccount(call, null));
        StandInServer.route("POST", "cpm/account/email", call -> cpmAccount(call, call.json().optString("email")));
        StandInServer.route("POST", "cpm/peers/otp", ServicesHandlers::cpmPeerOtp);
        StandInServer.route("POST", "cpm/peers", ServicesHandlers::cpmAddPeer);
        StandInServer.route("GET", "customerLoan/details", ServicesHandlers::loanDetails);
        StandInServer.route("GET", "customerLoan/eligibility", ServicesHandlers::loanEligibility);
        StandInServer.route("GET", "customerLoan/loan_bundles", ServicesHandlers::loanBundles);
        StandInServer.route("POST", "customerLoan/advance", ServicesHandlers::loanAdvance);
        StandInServer.route("POST", "customerLoan/language", ServicesHandlers::loanLanguage);
        StandInServer.route("GET", "customerLoan/history", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            synchronized (ServicesHandlers.class) {
                return Reply.json(new JSONArray(services(subscriber).loans));
            }
        });
        StandInServer.route("GET", "serviceBalance/loanBalanceAndFee", ServicesHandlers::loanBalance);
        StandInServer.route("GET", "bundle/base_center/checkpoint/get_reward_categories", BundlesHandlers::categories);
        StandInServer.route("GET", "CustomerAccount/reward-sender-names", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            return Reply.json(new JSONArray().put(subscriber.firstName)
                    .put(subscriber.firstName + " " + subscriber.lastName).put(subscriber.msisdn));
        });
        StandInServer.route("POST", "fwa", ServicesHandlers::fwa);
        StandInServer.route("POST", "serviceBalance/shake-balance", ServicesHandlers::shakeBalance);
        StandInServer.route("POST", "api/serviceBalance/shake-balance", ServicesHandlers::shakeBalance);
        StandInServer.route("POST", "api/service_order/shake-win-subscribe", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            synchronized (ServicesHandlers.class) {
                services(subscriber).shakeSubscribed = true;
            }
            return Reply.json(new JSONObject().put("status", "ok"));
        });
        StandInServer.route("GET", "shake_win/get-bundle", call -> {
            if (call.subscriber() == null) return Reply.error(401, "unauthorized");
            return Reply.json(new JSONArray()
                    .put(new JSONObject().put("validity", new JSONObject().put("validtyId", "weekly").put("name", new JSONObject().put("language", languages("Wiki", "Weekly")))))
                    .put(new JSONObject().put("validity", new JSONObject().put("validtyId", "monthly").put("name", new JSONObject().put("language", languages("Mwezi", "Monthly"))))));
        });
        StandInServer.route("GET", "shake_win/get-all-prizes", call -> {
            if (call.subscriber() == null) return Reply.error(401, "unauthorized");
            JSONArray list = new JSONArray();
            for (String[] prize : SHAKE_PRIZES) list.put(shakePrize(prize));
            return Reply.json(list);
        });
        StandInServer.route("GET", "shake_win/prize-history-db", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            synchronized (ServicesHandlers.class) {
                return Reply.json(new JSONArray(services(subscriber).prizesWon));
            }
        });
        StandInServer.route("POST", "service_order/shake-win-play", ServicesHandlers::shakePlay);
        StandInServer.route("POST", "service_order/shake-win-unsubscribe", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            synchronized (ServicesHandlers.class) {
                services(subscriber).shakeSubscribed = false;
            }
            return Reply.json(new JSONObject().put("status", "ok"));
        });
        StandInServer.route("GET", "serviceBalance/shake-puzzles", ServicesHandlers::puzzles);
        StandInServer.route("GET", "serviceBalance/shake-puzzle-balance", ServicesHandlers::puzzlePieces);
        StandInServer.route("GET", "referAndWin/packages", call -> {
            if (call.subscriber() == null) return Reply.error(401, "unauthorized");
            JSONArray list = new JSONArray();
            for (String[] p : REFER_PACKAGES) list.put(new JSONObject().put("id", p[0]).put("prize", p[1]).put("points", p[2]));
            return Reply.json(list);
        });
        StandInServer.route("GET", "referAndWin/details", ServicesHandlers::referDetails);
        StandInServer.route("GET", "referAndWin/referralId", ServicesHandlers::referralId);
        StandInServer.route("POST", "referAndWin/referral", ServicesHandlers::referral);
        StandInServer.route("GET", "referAndWin/all-time-leaderBoard", ServicesHandlers::leaderBoard);
        StandInServer.route("POST", "referAndWin/add-download", ServicesHandlers::addDownload);
        StandInServer.route("POST", "afya-call/status", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            synchronized (ServicesHandlers.class) {
                return Reply.json(new JSONObject().put("subscribed", services(subscriber).afyaCall));
            }
        });
        StandInServer.route("GET", "bmb/requests", ServicesHandlers::bundleRequests);
        StandInServer.route("POST", "bmb/requests/{id}/{action}", ServicesHandlers::answerBundleRequest);
        StandInServer.route("GET", "CustomerAccount/registered-devices", ServicesHandlers::registeredDevices);
        StandInServer.route("POST", "CustomerAccount/registered-devices/remove", call -> {
            State.Subscriber subscriber = call.subscriber();
            if (subscriber == null) return Reply.error(401, "unauthorized");
            String id = call.json().optString("id");
            synchronized (ServicesHandlers.class) {
                boolean removed = services(subscriber).registered.removeIf(d -> d.optString("id").equals(id));
                return removed ? Reply.json(new JSONObject().put("removed", id)) : Reply.error(404, "unknown device");
            }
        });
        StandInServer.route("GET", "speed-test", call -> {
            int bytes = Math.min(Integer.parseInt(call.query.getOrDefault("bytes", "0")), 10_000_000);
            return new Reply(200, "0".repeat(Math.max(bytes, 0)), "application/octet-stream");
        });
        StandInServer.route("POST", "CustomerAccount/send-reward-airtime", call -> sendReward(call, "airtime", false));
        StandInServer.route("POST", "CustomerAccount/send-reward-mpesa", call -> sendReward(call, "mpesa", true));
        StandInServer.route("POST", "CustomerAccount/send-reward-bundle", call -> sendReward(call, "bundle", false));
        StandInServer.route("POST", "CustomerAccount/send-reward-bundle-mpesa", call -> sendReward(call, "bundle", true));
    }

    static synchronized Services services(State.Subscriber subscriber) {
        return SERVICES.computeIfAbsent(subscriber.msisdn, k -> new Services());
    }

    /** A festive answer: status and a message keyed by the app's lower-case language codes. */
    private static Reply festive(int status, String sw, String en) throws JSONException {
        return Reply.json(new JSONObject().put("status", status)
                .put("message", new JSONObject().put("sw", sw).put("en", en)));
    }

    private static Reply names(Call call, String[][] items) throws JSONException {
        if (call.subscriber() == null) return Reply.error(401, "unauthorized");
        JSONArray list = new JSONArray();
        for (String[] item : items) {
            list.put(new JSONObject().put("code", item[0]).put("nameSW", item[1]).put("nameEN", item[2]));
        }
        return Reply.json(list);
    }

    /** The dream named by code or name, or null. */
    private static String[] find(String[][] items, String key) {
        for (String[] item : items) {
            if (item[0].equals(key) || item[1].equals(key) || item[2].equals(key)) return item;
        }
        return null;
    }

    /** A listed dream, or the user's own words under DRCODE04; each dream earns ten points. */
    static Reply addDream(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        JSONObject body = call.json();
        String[] dream = find(DREAMS, body.optString("code"));
        String own = body.optString("dream").trim();
        if (dream == null || (dream[0].equals("DRCODE04") && own.isEmpty())) {
            return festive(1, "Ndoto haijulikani", "Unknown dream");
        }
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            services.dreams.add(dream[0].equals("DRCODE04") ? own : dream[2]);
            services.festivePoints += 10;
        }
        return festive(0, "Ndoto yako imepokelewa", "Your dream has been received");
    }

    static Reply wish(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        String[] present = services.presentCode == null ? null : find(PRESENTS, services.presentCode);
        return Reply.json(new JSONObject()
                .put("presentCode", present == null ? JSONObject.NULL : present[0])
                .put("presentWish", present == null ? JSONObject.NULL : present[1]));
    }

    /** Adds the wish for a present, or changes the one held; the first wish earns ten points. */
    static Reply setWish(Call call, boolean update) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String[] present = find(PRESENTS, call.json().optString("code"));
        if (present == null) return festive(1, "Zawadi haijulikani", "Unknown present");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            if (update && services.presentCode == null) {
                return festive(1, "Bado hujachagua zawadi", "You have not chosen a present yet");
            }
            if (services.presentCode == null) services.festivePoints += 10;
            services.presentCode = present[0];
        }
        return festive(0, "Umechagua " + present[1], "You chose " + present[2]);
    }

    static Reply points(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        long points = services(subscriber).festivePoints;
        return Reply.json(new JSONObject().put("points", points).put("message", new JSONObject()
                .put("sw", "Una pointi " + points).put("en", "You have " + points + " points")));
    }

    static Reply secondNumber(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String number = services(subscriber).secondNumber;
        return Reply.json(new JSONObject().put("secondNumber", number == null ? JSONObject.NULL : number));
    }

    /** Shares the love with a second number, other than one's own; sharing earns twenty points. */
    static Reply shareLove(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String number = call.json().optString("secondNumber").replaceAll("[^0-9]", "");
        if (number.startsWith("0")) number = "255" + number.substring(1);
        if (number.length() != 12 || number.equals(subscriber.msisdn)) {
            return festive(1, "Namba si sahihi", "The number is not valid");
        }
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            if (services.secondNumber == null) services.festivePoints += 20;
            services.secondNumber = number;
        }
        return festive(0, "Umeshiriki upendo na " + number, "You shared love with " + number);
    }

    /** The subscriber whose CPM token ("Bearer-cpm ...") the request carries. */
    private static synchronized State.Subscriber cpmUser(Call call) {
        String header = call.header("Authorization");
        if (header == null || !header.startsWith("Bearer-cpm ")) return null;
        String token = header.substring("Bearer-cpm ".length());
        for (Map.Entry<String, Services> entry : SERVICES.entrySet()) {
            if (token.equals(entry.getValue().cpmToken)) return StandInServer.STATE.subscriber(entry.getKey());
        }
        return null;
    }

    /** The first login sets the PIN; later ones must give it. */
    static Reply cpmLogin(Call call) throws JSONException {
        JSONObject body = call.json();
        State.Subscriber subscriber = StandInServer.STATE.subscriber(AccountHandlers.normalize(body.optString("msisdn")));
        String pin = body.optString("pin");
        if (subscriber == null || pin.length() < 4) return Reply.error(401, "unknown number or PIN");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            if (services.cpmPin == null) services.cpmPin = pin;
            if (!services.cpmPin.equals(pin)) return Reply.error(401, "wrong PIN");
            services.cpmToken = UUID.randomUUID().toString();
            return Reply.json(new JSONObject().put("token", services.cpmToken));
        }
    }

    private static JSONObject cpmService(String id, String sw, String en, String swDesc, String enDesc) throws JSONException {
        return new JSONObject().put("systemId", id)
                .put("name", new JSONObject().put("SW", sw).put("EN", en))
                .put("description", new JSONObject().put("SW", swDesc).put("EN", enDesc));
    }

    static Reply cpmServices(Call call) throws JSONException {
        if (cpmUser(call) == null) return Reply.error(401, "unauthorized");
        JSONArray list = new JSONArray();
        for (String[] s : CPM_SERVICES) list.put(cpmService(s[0], s[1], s[2], s[3], s[4]));
        return Reply.json(list);
    }

    static Reply cpmOffers(Call call) throws JSONException {
        if (cpmUser(call) == null) return Reply.error(401, "unauthorized");
        JSONArray list = new JSONArray();
        for (String[] o : CPM_OFFERS) {
            if (o[0].equals(call.params.get("id"))) {
                list.put(cpmService(o[1], o[2], o[3], o[2], o[3]).put("icon", ""));
            }
        }
        return list.length() == 0 ? Reply.error(404, "unknown service") : Reply.json(list);
    }

    /** The channels of an offer: all on until the user turns one off. */
    static Reply cpmChannels(Call call, boolean save) throws JSONException {
        State.Subscriber subscriber = cpmUser(call);
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            JSONObject channels = services.channels.computeIfAbsent(call.params.get("id"), k -> new JSONObject());
            JSONObject body = save ? call.json() : new JSONObject();
            for (String key : new String[]{"receiveSms", "receivePush", "receiveCall", "receiveEmail"}) {
                channels.put(key, body.has(key) ? body.getBoolean(key) : channels.optBoolean(key, true));
            }
            if (channels.getBoolean("receiveEmail") && services.email == null) channels.put("receiveEmail", false);
            return Reply.json(new JSONObject(channels.toString()));
        }
    }

    static Reply cpmAccount(Call call, String email) throws JSONException {
        State.Subscriber subscriber = cpmUser(call);
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            if (email != null) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.error(400, "email is not valid");
                services.email = email;
            }
            return Reply.json(new JSONObject().put("names", subscriber.firstName + " " + subscriber.lastName)
                    .put("msisdn", subscriber.msisdn).put("email", services.email == null ? JSONObject.NULL : services.email)
                    .put("peers", new JSONArray(services.peers)));
        }
    }

    /** Sends a code to the peer number: the code is what its SMS would carry. */
    static Reply cpmPeerOtp(Call call) throws JSONException {
        State.Subscriber subscriber = cpmUser(call);
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String peer = call.json().optString("peerMsisdn");
        if (peer.isEmpty() || peer.equals(subscriber.msisdn)) return Reply.error(400, "number is not valid");
        synchronized (ServicesHandlers.class) {
            services(subscriber).peerOtps.put(peer, String.format("%06d", RANDOM.nextInt(1_000_000)));
        }
        return Reply.json(new JSONObject().put("sent", true));
    }

    static Reply cpmAddPeer(Call call) throws JSONException {
        State.Subscriber subscriber = cpmUser(call);
        if (subscriber == null) return Reply.error(401, "unauthorized");
        JSONObject body = call.json();
        String peer = body.optString("peerMsisdn");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            String otp = services.peerOtps.get(peer);
            if (otp == null || !otp.equals(body.optString("otp"))) return Reply.error(400, "the code is not valid");
            services.peerOtps.remove(peer);
            if (!services.peers.contains(peer)) services.peers.add(peer);
        }
        return cpmAccount(call, null);
    }

    /** What the subscriber owes on advance loans not repaid, fee included. */
    static synchronized long owed(Services services) {
        long owed = 0;
        for (JSONObject loan : services.loans) {
            if (!loan.optBoolean("repaid")) owed += loan.optLong("amount") * (100 + LOAN_FEE_PERCENT) / 100;
        }
        return owed;
    }

    private static JSONObject languages(String sw, String en) throws JSONException {
        return new JSONObject().put("SW", sw).put("EN", en);
    }

    /** The packages on offer, the largest advance left and whether a loan may be taken now. */
    static Reply loanDetails(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        long owed = owed(services(subscriber));
        return Reply.json(new JSONObject().put("maxAmount", String.valueOf(owed > 0 ? 0 : LOAN_LIMIT))
                .put("eligible", owed == 0)
                .put("packages", new JSONArray()
                        .put(new JSONObject().put("id", "1").put("bandGroup", "DATA").put("icon", "")
                                .put("name", languages("Intaneti", "Internet")))
                        .put(new JSONObject().put("id", "2").put("bandGroup", "VOICE").put("icon", "")
                                .put("name", languages("Dakika", "Minutes")))));
    }

    static Reply loanEligibility(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        long owed = owed(services(subscriber));
        return Reply.json(new JSONObject().put("status", owed > 0
                ? languages("Lipa deni la TSh " + owed + " kwanza", "Repay TSh " + owed + " first")
                : languages("Unaweza kukopa hadi TSh " + LOAN_LIMIT, "You may borrow up to TSh " + LOAN_LIMIT)));
    }

    static Reply loanBundles(Call call) throws JSONException {
        if (call.subscriber() == null) return Reply.error(401, "unauthorized");
        JSONArray list = new JSONArray();
        for (String[] band : LOAN_BANDS) {
            if (band[0].equals(call.query.get("bandGroup"))) {
                list.put(new JSONObject().put("bandName", band[1]).put("bandGroup", band[0]).put("icon", ""));
            }
        }
        return Reply.json(list);
    }

    /** Lends the band's bundle when nothing is owed; the bundle is the subscriber's at once. */
    static Reply loanAdvance(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String[] band = null;
        for (String[] b : LOAN_BANDS) if (b[1].equals(call.json().optString("bandName"))) band = b;
        if (band == null) {
            return Reply.json(new JSONObject().put("message", new JSONObject().put("language",
                    languages("Kifurushi hakijulikani", "Unknown bundle"))));
        }
        Services services = services(subscriber);
        long owed = owed(services);
        if (owed > 0) {
            return Reply.json(new JSONObject().put("message", new JSONObject().put("language",
                    languages("Lipa deni la TSh " + owed + " kwanza", "Repay TSh " + owed + " first"))));
        }
        synchronized (StandInServer.STATE) {
            if (band[0].equals("DATA")) subscriber.dataMegabytes += Long.parseLong(band[3]);
            else subscriber.voiceMinutes += Long.parseLong(band[3]);
        }
        synchronized (ServicesHandlers.class) {
            services.loans.add(new JSONObject().put("bandName", band[1]).put("amount", band[2])
                    .put("date", java.time.LocalDate.now().toString()).put("repaid", false));
        }
        return Reply.json(new JSONObject().put("type", "advance").put("amount", band[2]));
    }

    static Reply loanLanguage(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        int language = call.json().optInt("language");
        if (language != 1 && language != 2) return Reply.error(400, "unknown language");
        synchronized (ServicesHandlers.class) {
            services(subscriber).loanLanguage = language;
        }
        return Reply.json(new JSONObject().put("message", new JSONObject().put("language", language == 1
                ? languages("Ujumbe utakuja kwa Kiingereza", "Messages will come in English")
                : languages("Ujumbe utakuja kwa Kiswahili", "Messages will come in Swahili"))));
    }

    /** The outstanding advance and its fee, as two lines; nothing when nothing is owed. */
    static Reply loanBalance(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        long owed = owed(services(subscriber));
        JSONArray list = new JSONArray();
        if (owed > 0) {
            long fee = owed * LOAN_FEE_PERCENT / (100 + LOAN_FEE_PERCENT);
            list.put(new JSONObject().put("name", languages("Deni", "Loan")).put("amount", String.valueOf(owed - fee)));
            list.put(new JSONObject().put("name", languages("Ada", "Fee")).put("amount", String.valueOf(fee)));
        }
        return Reply.json(list);
    }

    private static Reply refusal(String sw, String en) throws JSONException {
        return Reply.json(new JSONObject().put("message", new JSONObject().put("language", languages(sw, en))));
    }

    /**
     * A gift (airtime, money or a bundle) to another number, paid from airtime or M-Pesa (with the
     * PIN); the sender name must be one of the subscriber's, and a known recipient gets it.
     */
    static Reply sendReward(Call call, String kind, boolean byMpesa) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        JSONObject body = call.json();
        String to = body.optString("msisdn");
        String sender = body.optString("senderId");
        if (to.isEmpty() || to.equals(subscriber.msisdn)) return refusal("Namba ya mpokeaji si sahihi", "The recipient number is not valid");
        if (!sender.equals(subscriber.firstName) && !sender.equals(subscriber.firstName + " " + subscriber.lastName)
                && !sender.equals(subscriber.msisdn)) {
            return refusal("Chagua jina la mtumaji", "Choose a sender name");
        }
        if (byMpesa && body.optString("pin").isEmpty()) return refusal("Weka PIN ya M-Pesa", "Enter the M-Pesa PIN");
        State.Bundle bundle = null;
        long amount;
        if (kind.equals("bundle")) {
            bundle = StandInServer.STATE.catalogue.get(body.optString("bundle-code"));
            if (bundle == null) return refusal("Kifurushi hakijulikani", "Unknown bundle");
            amount = bundle.priceCents / 100;
        } else {
            try {
                amount = Long.parseLong(body.optString("amount").replaceAll("[ ,]", ""));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) return refusal("Kiasi si sahihi", "The amount is not valid");
        }
        Services services = services(subscriber);
        State.Subscriber recipient = StandInServer.STATE.subscriber(to);
        synchronized (StandInServer.STATE) {
            synchronized (ServicesHandlers.class) {
                boolean mpesa = byMpesa || kind.equals("mpesa");
                State.Account account = StandInServer.STATE.account(subscriber);
                if (mpesa ? account.mpesaShillings < amount : subscriber.airtimeCents < amount * 100) {
                    return refusal("Salio halitoshi", "Your balance is not enough");
                }
                if (mpesa) account.mpesaShillings -= amount;
                else subscriber.airtimeCents -= amount * 100;
                if (recipient != null) {
                    if (bundle != null) recipient.bundles.add(bundle);
                    else if (kind.equals("airtime")) recipient.airtimeCents += amount * 100;
                    else StandInServer.STATE.account(recipient).mpesaShillings += amount;
                }
                services.rewardsSent.add(new JSONObject().put("kind", kind).put("msisdn", to)
                        .put("amount", amount).put("message", body.optString("message")).put("senderId", sender));
            }
        }
        return Reply.json(new JSONObject().put("type", kind).put("amount", amount));
    }

    /** The subscriber's home-internet devices, two routers until they are set up otherwise. */
    static synchronized Map<String, JSONObject> devices(State.Subscriber subscriber) throws JSONException {
        Map<String, JSONObject> devices = services(subscriber).devices;
        if (devices.isEmpty()) {
            for (int i = 1; i <= 2; i++) {
                String id = subscriber.msisdn + "-R" + i;
                devices.put(id, new JSONObject().put("managedDeviceId", id).put("accountNumber", "FWA" + subscriber.msisdn.substring(3) + i)
                        .put("router", new JSONObject().put("routerId", "R" + i).put("name", "Router " + i))
                        .put("planId", JSONObject.NULL).put("validity", JSONObject.NULL).put("autoRenewal", false));
            }
        }
        return devices;
    }

    private static Reply fwaMessage(boolean status, String sw, String en) throws JSONException {
        return Reply.json(new JSONObject().put("status", status).put("message", new JSONObject().put("language", languages(sw, en))));
    }

    private static JSONArray deviceList(java.util.Collection<JSONObject> devices) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject device : devices) {
            list.put(new JSONObject().put("managedDeviceId", device.get("managedDeviceId")).put("router", device.get("router")));
        }
        return list;
    }

    /** Home internet: one path, the service named by the Service-Name header. */
    static Reply fwa(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        JSONObject body = call.json();
        String service = String.valueOf(call.header("Service-Name"));
        synchronized (ServicesHandlers.class) {
            Map<String, JSONObject> devices = devices(subscriber);
            JSONObject device = devices.get(body.optString("deviceId"));
            switch (service) {
                case "devices":
                    return Reply.json(new JSONObject().put("status", true).put("data", deviceList(devices.values())));
                case "getDevicesByAccountNo": {
                    List<JSONObject> found = new ArrayList<>();
                    for (Services other : SERVICES.values()) {
                        for (JSONObject d : other.devices.values()) {
                            if (d.getString("accountNumber").equalsIgnoreCase(body.optString("accountNo").trim())) found.add(d);
                        }
                    }
                    if (found.isEmpty()) return fwaMessage(false, "Akaunti haijulikani", "Unknown account");
                    return Reply.json(new JSONObject().put("status", true).put("data", deviceList(found)));
                }
                case "plans": {
                    JSONArray plans = new JSONArray();
                    for (String[] plan : FWA_PLANS) {
                        plans.put(new JSONObject().put("planId", plan[0]).put("internetSpeed", plan[1].split(" ")[0])
                                .put("monthlyFee", plan[2]).put("details", plan[3]));
                    }
                    return Reply.json(new JSONObject().put("data", plans));
                }
                case "coverage": {
                    JSONArray sites = new JSONArray();
                    for (String region : FWA_REGIONS) {
                        if (region.equalsIgnoreCase(body.optString("region").trim())) {
                            sites.put(new JSONObject().put("region", region).put("technology", "5G"));
                        }
                    }
                    return Reply.json(sites);
                }
                case "subscribeDevice":
                case "changePlan": {
                    if (device == null) {
                        for (Services other : SERVICES.values()) {
                            if (other.devices.containsKey(body.optString("deviceId"))) device = other.devices.get(body.optString("deviceId"));
                        }
                    }
                    String[] plan = null;
                    for (String[] p : FWA_PLANS) if (p[0].equals(body.optString("planId"))) plan = p;
                    if (device == null || plan == null) return fwaMessage(false, "Kifaa au kifurushi hakijulikani", "Unknown device or plan");
                    long fee = Long.parseLong(plan[2]);
                    if (subscriber.airtimeCents < fee * 100) return fwaMessage(false, "Salio halitoshi", "Your balance is not enough");
                    synchronized (StandInServer.STATE) {
                        subscriber.airtimeCents -= fee * 100;
                    }
                    device.put("planId", plan[0]).put("validity", java.time.LocalDate.now().plusDays(30).toString()).put("autoRenewal", true);
                    return fwaMessage(true, "Umejiunga na " + plan[1], "You subscribed to " + plan[1]);
                }
                case "deactivateAutoRenewal":
                    if (device == null) return fwaMessage(false, "Kifaa hakijulikani", "Unknown device");
                    device.put("autoRenewal", false);
                    return fwaMessage(true, "Kujiunga upya kumesitishwa", "Auto-renewal has stopped");
                case "accountInfo": {
                    if (device == null) return Reply.error(404, "unknown device");
                    String plan = device.isNull("planId") ? "-" : device.getString("planId");
                    for (String[] p : FWA_PLANS) if (p[0].equals(plan)) plan = p[1];
                    return Reply.json(new JSONObject().put("data", new JSONObject()
                            .put("accountName", subscriber.firstName + " " + subscriber.lastName)
                            .put("accountNumber", device.get("accountNumber"))
                            .put("deviceName", device.getJSONObject("router").get("name"))
                            .put("activePlan", plan).put("validity", device.isNull("validity") ? "null" : device.get("validity"))));
                }
                default:
                    return Reply.error(400, "unknown service " + service);
            }
        }
    }

    /** The devices signed in on the account: the asking one is registered on its sign-in's first request, so a removed one stays away until it signs in again. */
    static Reply registeredDevices(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        synchronized (ServicesHandlers.class) {
            List<JSONObject> registered = services(subscriber).registered;
            String agent = String.valueOf(call.header("User-Agent"));
            boolean known = subscriber.token.equals(services(subscriber).registeredFor);
            services(subscriber).registeredFor = subscriber.token;
            for (JSONObject device : registered) known |= device.optString("model").equals(agent);
            if (!known) {
                registered.add(new JSONObject().put("id", UUID.randomUUID().toString()).put("name", "Android")
                        .put("model", agent).put("createdAt", java.time.LocalDate.now().toString()));
            }
            return Reply.json(new JSONArray(registered));
        }
    }

    /** The requests the subscriber received, or those sent (each then reads "sent"). */
    static Reply bundleRequests(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        boolean sent = "sent".equals(call.query.get("type"));
        JSONArray list = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (JSONObject request : StandInServer.STATE.bundleRequests.values()) {
                if (sent && request.getString("requesterMsisdn").equals(subscriber.msisdn)) {
                    list.put(new JSONObject(request.toString()).put("status", "sent"));
                } else if (!sent && request.getString("recipientMsisdn").equals(subscriber.msisdn)
                        && request.getString("status").equals("pending")) {
                    list.put(request);
                }
            }
        }
        return Reply.json(list);
    }

    /** Buys the requested bundle from the recipient's airtime, or declines the request. */
    static Reply answerBundleRequest(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        synchronized (StandInServer.STATE) {
            synchronized (ServicesHandlers.class) {
                JSONObject request = StandInServer.STATE.bundleRequests.get(call.params.get("id"));
                if (request == null || !request.getString("recipientMsisdn").equals(subscriber.msisdn)
                        || !request.getString("status").equals("pending")) {
                    return refusal("Ombi halipo", "No such request");
                }
                if (call.params.get("action").equals("decline")) {
                    request.put("status", "declined");
                    return Reply.json(request);
                }
                if (!call.params.get("action").equals("pay")) return Reply.error(404, "unknown action");
                State.Bundle bundle = StandInServer.STATE.catalogue.get(request.getString("bundleCode"));
                if (subscriber.airtimeCents < bundle.priceCents) return refusal("Salio halitoshi", "Your balance is not enough");
                subscriber.airtimeCents -= bundle.priceCents;
                State.Subscriber requester = StandInServer.STATE.subscriber(request.getString("requesterMsisdn"));
                if (requester != null) requester.bundles.add(bundle);
                request.put("status", "paid");
                return Reply.json(request);
            }
        }
    }

    private static JSONObject shakePrize(String[] prize) throws JSONException {
        return new JSONObject().put("prizeID", prize[0])
                .put("icon", tz.co.vodacom.myvodacomappandroid.heplers.Constant.getFileBaseUrl() + "downloadFile/prize" + prize[0] + ".png")
                .put("prizeName", new JSONObject().put("language", languages(prize[1], prize[2])))
                .put("description", new JSONObject().put("language", languages(prize[3], prize[4])));
    }

    static Reply shakeBalance(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            return Reply.json(new JSONArray().put(new JSONObject()
                    .put("status", services.shakeSubscribed ? "active" : "unsubscribed")
                    .put("details", new JSONObject().put("balanceAmount",
                            new JSONArray().put(new JSONObject().put("amount", String.valueOf(services.shakes)))))));
        }
    }

    /** A play's outcome as the name/value pairs the game reads. */
    private static Reply shakeOutcome(String result, String sw, String en, String puzzle) throws JSONException {
        JSONArray values = new JSONArray()
                .put(new JSONObject().put("name", "ShakeResult").put("value", result))
                .put(new JSONObject().put("name", "PrizeDescSW").put("value", sw))
                .put(new JSONObject().put("name", "PrizeDescEN").put("value", en))
                .put(new JSONObject().put("name", "Puzzle").put("value", puzzle == null ? JSONObject.NULL : puzzle));
        return Reply.json(new JSONObject().put("parts", new JSONObject().put("lineItem", new JSONObject()
                .put("serviceSpecification", new JSONObject().put("characteristicesValue", values)))));
    }

    /** One shake: uses a shake, and wins a prize, and a piece of its puzzle, one time in three. */
    static Reply shakePlay(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            if (!services.shakeSubscribed) return shakeOutcome("LIMIT-EXCEEDED", "Jiunge na Tikisa Ushinde kwanza", "Join Shake and Win first", null);
            if (services.shakes <= 0) return shakeOutcome("INSUFFICIENT-CREDIT", "Huna tikisa zilizobaki", "You have no shakes left", null);
            if (!java.time.LocalDate.now().equals(services.playDay)) {
                services.playDay = java.time.LocalDate.now();
                services.playsToday = 0;
            }
            if (services.playsToday >= SHAKES_A_DAY) return shakeOutcome("LIMIT-EXCEEDED", "Umefikia kikomo cha leo", "You reached today's limit", null);
            services.shakes--;
            services.playsToday++;
            if (RANDOM.nextInt(3) != 0) return shakeOutcome("LOSE", "Jaribu tena", "Try again", null);
            String[] prize = SHAKE_PRIZES[RANDOM.nextInt(SHAKE_PRIZES.length)];
            List<Integer> pieces = services.pieces.computeIfAbsent(prize[5], k -> new ArrayList<>());
            int piece = 1;
            while (pieces.contains(piece) && piece < PUZZLE_PIECES) piece++;
            if (!pieces.contains(piece)) pieces.add(piece);
            String icon = tz.co.vodacom.myvodacomappandroid.heplers.Constant.getFileBaseUrl() + "downloadFile/" + prize[5] + piece + ".png";
            services.prizesWon.add(new JSONObject().put("id", String.valueOf(services.prizesWon.size() + 1))
                    .put("prize", shakePrize(prize)).put("localDateTime", java.time.LocalDateTime.now().withNano(0).toString()));
            return shakeOutcome("WON", "Umeshinda " + prize[1], "You won " + prize[2], icon);
        }
    }

    static Reply puzzles(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        JSONArray list = new JSONArray();
        synchronized (ServicesHandlers.class) {
            for (Map.Entry<String, List<Integer>> entry : services.pieces.entrySet()) {
                list.put(new JSONObject().put("type", entry.getKey()).put("name", entry.getKey())
                        .put("icon", tz.co.vodacom.myvodacomappandroid.heplers.Constant.getFileBaseUrl() + "downloadFile/" + entry.getKey() + ".png")
                        .put("collected", entry.getValue().size() + "/" + PUZZLE_PIECES));
            }
        }
        return Reply.json(list);
    }

    static Reply puzzlePieces(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String type = call.query.getOrDefault("type", "");
        JSONArray list = new JSONArray();
        synchronized (ServicesHandlers.class) {
            for (int piece : services(subscriber).pieces.getOrDefault(type, new ArrayList<>())) {
                list.put(new JSONObject().put("position", piece).put("icon",
                        tz.co.vodacom.myvodacomappandroid.heplers.Constant.getFileBaseUrl() + "downloadFile/" + type + piece + ".png"));
            }
        }
        // A puzzle's pieces count until the end of the month.
        java.time.LocalDate end = java.time.YearMonth.now().atEndOfMonth();
        return Reply.json(new JSONObject().put("pieces", list).put("expireDate", end.atTime(23, 59, 59).toString()));
    }

    static Reply referDetails(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            String[] target = REFER_PACKAGES[0];
            for (String[] p : REFER_PACKAGES) if (p[0].equals(services.referPackage)) target = p;
            return Reply.json(new JSONObject().put("totalPoints", String.valueOf(services.referPoints))
                    .put("rfPackage", new JSONObject().put("id", target[0]).put("prize", target[1]).put("points", target[2])));
        }
    }

    static Reply referralId(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        Services services = services(subscriber);
        synchronized (ServicesHandlers.class) {
            if (services.referralId == null) services.referralId = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
            return Reply.json(new JSONObject().put("referralId", services.referralId));
        }
    }

    /** Aims the subscriber's referrals at a prize package. */
    static Reply referral(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String id = call.json().optString("packageId");
        for (String[] p : REFER_PACKAGES) {
            if (p[0].equals(id)) {
                synchronized (ServicesHandlers.class) {
                    services(subscriber).referPackage = id;
                }
                return Reply.json(new JSONObject().put("packageId", id));
            }
        }
        return Reply.error(400, "unknown package");
    }

    /** A subscriber who came through an invite link: its sharer earns a point for each new subscriber. */
    static Reply addDownload(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) return Reply.error(401, "unauthorized");
        String id = call.json().optString("referenceId");
        synchronized (ServicesHandlers.class) {
            for (Map.Entry<String, Services> entry : SERVICES.entrySet()) {
                Services sharer = entry.getValue();
                if (id.equals(sharer.referralId) && !entry.getKey().equals(subscriber.msisdn)) {
                    if (sharer.invited.add(subscriber.msisdn)) sharer.referPoints++;
                    return Reply.json(new JSONObject().put("status", "ok"));
                }
            }
        }
        return Reply.error(400, "unknown referral");
    }

    static Reply leaderBoard(Call call) throws JSONException {
        if (call.subscriber() == null) return Reply.error(401, "unauthorized");
        List<JSONObject> rows = new ArrayList<>();
        synchronized (ServicesHandlers.class) {
            for (Map.Entry<String, Services> entry : SERVICES.entrySet()) {
                if (entry.getValue().referPoints > 0) {
                    String msisdn = entry.getKey();
                    rows.add(new JSONObject().put("member", msisdn.substring(0, 6) + "***" + msisdn.substring(msisdn.length() - 3))
                            .put("points", entry.getValue().referPoints));
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong("points"), a.optLong("points")));
        return Reply.json(new JSONArray(rows));
    }
}
