// Stand-in backend: buying bundles. The bundle categories on sale with their validities and the
// pages that the bundle list opens by their shortcut, the bundles of a category by validity, the
// recommended and most-bought bundles of a category, the
// receiver's name for a purchase for another number, and the purchase itself, paid from airtime
// (which it lowers) or by M-Pesa after a PIN (from the M-Pesa balance). The Tusua Mapene screen's catalogue version lists
// the Tusua bundle categories; the special offers screen's cvm-zone banner leads to personal offers.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BundlesHandlers {

    private static final String CATEGORIES = "bundle/base_center/checkpoint/get_categories/";

    private BundlesHandlers() {
    }

    /** The catalogue version that the Tusua Mapene screen asks for: the categories of its group. */
    private static final String TUSUA_VERSION = "5";

    static void register() {
        synchronized (StandInServer.STATE) {
            // Tusua Mapene's bundles, each with its draw entry: {category id, Swahili name, English name, bundle code, name, shillings, MB}.
            String[][] tusua = {{"tusua_mapene_pindua", "Pindua", "Pindua", "PINDUA1", "Pindua 512 MB", "500", "512"},
                    {"tusua_mapene_cheka", "Cheka", "Cheka", "CHEKA1", "Cheka 1 GB", "1000", "1024"}};
            for (String[] entry : tusua) {
                StandInServer.STATE.catalogue.put(entry[3], new State.Bundle(entry[3], entry[4], Long.parseLong(entry[5]) * 100, Long.parseLong(entry[6]), 1));
                State.Category category = new State.Category(entry[0], entry[1], entry[2]);
                category.group = "tusua";
                category.validities.add(new String[]{"daily", "Siku", "Daily", "1"});
                category.bundleCodes.add(entry[3]);
                StandInServer.STATE.categories.put(category.id, category);
            }
        }
        StandInServer.route("GET", CATEGORIES + "v/{version}", BundlesHandlers::categories);
        StandInServer.route("GET", "api/" + CATEGORIES + "{group}", BundlesHandlers::categories);
        StandInServer.route("GET", CATEGORIES + "{category}/{validity}", BundlesHandlers::bundles);
        StandInServer.route("GET", CATEGORIES + "{category}/{validity}/{country}", BundlesHandlers::bundles);
        StandInServer.route("GET", "customerServiceUsage/get-bundle-recommend/cache/{category}", call -> categoryBundles(call, false));
        StandInServer.route("GET", "customerServiceUsage/get-top3-purchase/cache/{category}", call -> categoryBundles(call, true));
        StandInServer.route("POST", "CustomerAccount/customer-name", BundlesHandlers::customerName);
        StandInServer.route("POST", "CustomerAccount/buy-bundle", call -> buy(call, "airtime"));
        StandInServer.route("POST", "CustomerAccount/buy-bundle-mpesa-v2", call -> buy(call, "mpesa"));
        StandInServer.route("POST", "bundle/base_center/buy-vtv-bundle", BundlesHandlers::buyForNumber);
        StandInServer.route("POST", "cheka-finance/confirm", BundlesHandlers::buyForNumber);
        StandInServer.route("POST", "CustomerAccount/points-mpesa", BundlesHandlers::pointsToMpesa);
        StandInServer.route("POST", "CustomerAccount/point-merchant", BundlesHandlers::payMerchant);
        StandInServer.route("GET", "customerMarketingProduct/j4u/category-loyalty/{points}", call -> loyaltyOffers(call, false));
        StandInServer.route("GET", "customerMarketingProduct/j4u/category-loyalty/{points}/internet", call -> loyaltyOffers(call, true));
        StandInServer.route("GET", "bundle/base_center/offer/{language}", BundlesHandlers::bundleOffers);
        StandInServer.route("POST", "CustomerAccount/shake-win-buy-bundle", call -> buy(call, "airtime"));
        StandInServer.route("POST", "tusua_mapene/buy-bundle-airtime", call -> buy(call, "airtime"));
        StandInServer.route("GET", "afya-call/bundles", BundlesHandlers::afyaBundles);
        StandInServer.route("POST", "afya-call/sms/subscription", BundlesHandlers::buyProduct);
        StandInServer.route("GET", "tusua_mapene/tickets", BundlesHandlers::tusuaTickets);
        StandInServer.route("POST", "tusua_mapene/buy-ticket-airtime", BundlesHandlers::buyProduct);
        StandInServer.route("POST", "tusua_mapene/buy-ticket-mpesa", BundlesHandlers::buyProduct);
        StandInServer.route("POST", "build-bundle/get-price", BundlesHandlers::byobPrices);
        StandInServer.route("POST", "build-bundle/get-offer", BundlesHandlers::byobOffer);
        StandInServer.route("POST", "CustomerAccount/buy-cvm-bundle", call -> buyOffer(call, "airtime"));
        StandInServer.route("POST", "CustomerAccount/buy-cvm-bundle-mpesa-v3", call -> buyOffer(call, "mpesa"));
        StandInServer.route("POST", "customerMarketingProduct/special-offer", BundlesHandlers::personalOffers);
        StandInServer.route("POST", "customerMarketingProduct/cvm-bundle", BundlesHandlers::personalOffers);
        StandInServer.route("GET", "customerMarketingProduct/cvm-zone", BundlesHandlers::cvmZone);
        StandInServer.route("GET", "customerMarketingProduct/loyaltyBundles", BundlesHandlers::loyaltyBundles);
        StandInServer.route("POST", "CustomerAccount/redeem-points", BundlesHandlers::redeemPoints);
        StandInServer.route("GET", "bundle-transfer/balances", BundlesHandlers::transferBalances);
        StandInServer.route("POST", "bundle-transfer/transfer", BundlesHandlers::transfer);
    }

    private static JSONObject language(String sw, String en) throws JSONException {
        return new JSONObject().put("language", new JSONObject().put("SW", sw).put("EN", en));
    }

    /** A refusal as the app's screens read it: a message in both languages. */
    private static Reply refused(String sw, String en) throws JSONException {
        return Reply.json(new JSONObject().put("message", language(sw, en)));
    }

    /** Takes a price in cents, rounded up to whole shillings, from the payer's M-Pesa balance; false when it does not cover it. */
    private static boolean payByMpesa(State.Subscriber payer, long cents) {
        State.Account account = StandInServer.STATE.account(payer);
        long shillings = (cents + 99) / 100;
        if (account.mpesaShillings < shillings) {
            return false;
        }
        account.mpesaShillings -= shillings;
        return true;
    }

    private static Reply mpesaNotEnough() throws JSONException {
        return refused("Salio la M-Pesa halitoshi", "Your M-Pesa balance is not enough");
    }

    /** A number as the app may send it (0754..., +255754..., 255754...), in the server's form. */
    static String msisdn(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        return digits.startsWith("0") ? "255" + digits.substring(1) : digits;
    }

    /** Shillings as the app shows them: the price in cents without the cents. */
    private static String shillings(long cents) {
        return String.valueOf(cents / 100);
    }

    private static JSONObject bundle(State.Bundle bundle, String[] validity) throws JSONException {
        // The description's first line is the bundle's title, the next its details.
        String size = bundle.megabytes > 0 ? bundle.megabytes + " MB, " : "";
        JSONObject price = new JSONObject()
                .put("base", new JSONObject().put("price", shillings(bundle.priceCents)))
                .put("special", new JSONObject().put("published", false));
        JSONObject json = new JSONObject()
                .put("description", language(bundle.name + "\n" + size + "siku " + bundle.validityDays,
                        bundle.name + "\n" + size + bundle.validityDays + (bundle.validityDays == 1 ? " day" : " days")))
                .put("price", price)
                .put("subscriptionId", bundle.code)
                .put("buyForAFriend", true);
        if (validity != null) {
            json.put("validity", new JSONObject().put("name", language(validity[1], validity[2])));
        }
        return json;
    }

    /** The validity of a category that a bundle falls under, by its days. */
    private static String[] validityOf(State.Category category, State.Bundle bundle) {
        for (String[] validity : category.validities) {
            if (Integer.parseInt(validity[3]) == bundle.validityDays) {
                return validity;
            }
        }
        return null;
    }

    /** The pages that the main list names after its categories: {shortcut, Swahili title, English title}. */
    private static final String[][] PAGES = {{"international", "Vifurushi vya kimataifa", "International bundles"},
            {"roaming", "Vifurushi vya safari", "Roaming bundles"}, {"data_sharing", "Shiriki data", "Data sharing"},
            {"jimixie", "Jimixie", "Build your own bundle"}, {"showmax", "ShowMax", "ShowMax"}, {"vtv_bundle", "VTV", "VTV"},
            {"data_transfer", "Hamisha kifurushi", "Bundle transfer"}, {"special_offers", "Ofa maalum", "Special offers"},
            {"fwa", "Intaneti ya nyumbani", "Home internet"}, {"auto-renewal", "Kujirudia kwa vifurushi", "Auto-renewal"}};

    static Reply categories(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            String group = call.params.getOrDefault("group", TUSUA_VERSION.equals(call.params.get("version")) ? "tusua" : "");
            answer = categoriesOf(group);
            if (group.isEmpty() && !call.params.containsKey("group")) {
                // The main list nests the Tusua Mapene categories under one super category.
                answer.put(new JSONObject().put("super_categories", new JSONArray().put(new JSONObject()
                        .put("category", new JSONObject().put("categoryId", "tusua_mapene").put("icon", "")
                                .put("name", language("Tusua Mapene", "Tusua Mapene")))
                        .put("bundle_categories", categoriesOf("tusua")))));
                // Pages: screens of their own that the list opens by their shortcut (international
                // calling and roaming bundles are chosen by country there).
                for (String[] page : PAGES) {
                    answer.put(new JSONObject().put("page", page[0]).put("systemId", page[0]).put("icon", "")
                            .put("title", language(page[1], page[2])));
                }
            }
        }
        return Reply.json(answer);
    }

    /** The categories of a group, as the category lists read them. */
    private static JSONArray categoriesOf(String group) throws JSONException {
        JSONArray answer = new JSONArray();
        for (State.Category category : StandInServer.STATE.categories.values()) {
            if (!category.group.equals(group)) {
                continue;
            }
            JSONArray validities = new JSONArray();
            for (String[] validity : category.validities) {
                validities.put(new JSONObject().put("validtyId", validity[0]).put("name", language(validity[1], validity[2])));
            }
            answer.put(new JSONObject()
                    .put("categoryId", category.id)
                    .put("name", language(category.nameSw, category.nameEn))
                    .put("icon", "")
                    .put("validity", validities)
                    .put("payment", new JSONArray().put(new JSONObject().put("name", "Airtime"))
                            .put(new JSONObject().put("name", "M-Pesa")))
                    .put("buyForAFriend", true));
        }
        return answer;
    }

    /** The bundles of a category under one validity; an unknown category is not this route's. */
    static Reply bundles(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            State.Category category = StandInServer.STATE.categories.get(call.params.get("category"));
            if (category == null) {
                return null;
            }
            for (String code : category.bundleCodes) {
                State.Bundle bundle = StandInServer.STATE.catalogue.get(code);
                String[] validity = validityOf(category, bundle);
                if (validity != null && validity[0].equals(call.params.get("validity"))) {
                    answer.put(bundle(bundle, null));
                }
            }
        }
        return Reply.json(answer);
    }

    /**
     * A category's bundles for the subscriber, each under "bundle" with its validity: recommended
     * are those not bought yet, cheapest first; top purchases the three bought most, most first.
     */
    static Reply categoryBundles(Call call, boolean top) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            State.Category category = StandInServer.STATE.categories.get(call.params.get("category"));
            if (category == null) {
                return Reply.json(answer);
            }
            List<State.Bundle> bundles = new ArrayList<>();
            for (String code : category.bundleCodes) {
                if ((bought(subscriber.msisdn, code) > 0) == top) {
                    bundles.add(StandInServer.STATE.catalogue.get(code));
                }
            }
            if (top) {
                bundles.sort((a, b) -> bought(subscriber.msisdn, b.code) - bought(subscriber.msisdn, a.code));
            } else {
                bundles.sort((a, b) -> Long.compare(a.priceCents, b.priceCents));
            }
            for (State.Bundle bundle : bundles.subList(0, top ? Math.min(3, bundles.size()) : bundles.size())) {
                answer.put(new JSONObject().put("bundle", bundle(bundle, validityOf(category, bundle))));
            }
        }
        return Reply.json(answer);
    }

    /** How many times the payer bought the bundle. */
    private static int bought(String payer, String code) {
        int count = 0;
        for (String[] purchase : StandInServer.STATE.purchases) {
            if (purchase[0].equals(payer) && purchase[2].equals(code)) {
                count++;
            }
        }
        return count;
    }

    /** The registered name of the number a bundle is bought for; nothing for an unknown number. */
    static Reply customerName(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        State.Subscriber receiver = StandInServer.STATE.subscriber(msisdn(call.json().optString("msisdn")));
        if (receiver == null) {
            return Reply.json(new JSONObject());
        }
        return Reply.json(new JSONObject().put("title", "").put("firstName", receiver.firstName).put("familyName", receiver.lastName));
    }

    /**
     * Buys the bundle of "bundle-code" for "msisdn" when given, else for the payer. Airtime pays
     * from the payer's balance, which must cover the price; M-Pesa needs the PIN and pays from the M-Pesa balance. The receiver
     * gets the bundle's data.
     */
    static Reply buy(Call call, String channel) throws JSONException {
        State.Subscriber payer = call.subscriber();
        if (payer == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        synchronized (StandInServer.STATE) {
            State.Bundle bundle = StandInServer.STATE.catalogue.get(body.optString("bundle-code"));
            if (bundle == null) {
                return refused("Kifurushi hakipatikani", "The bundle is not available");
            }
            State.Subscriber receiver = body.has("msisdn") ? StandInServer.STATE.subscriber(msisdn(body.getString("msisdn"))) : payer;
            if (receiver == null) {
                return refused("Namba haijasajiliwa", "Number is not registered");
            }
            if (channel.equals("airtime")) {
                if (payer.airtimeCents < bundle.priceCents) {
                    return refused("Salio halitoshi", "Your balance is not enough");
                }
                payer.airtimeCents -= bundle.priceCents;
            } else if (body.optString("pin").isEmpty()) {
                return refused("Weka namba ya siri", "Enter your PIN");
            } else if (!payByMpesa(payer, bundle.priceCents)) {
                return mpesaNotEnough();
            }
            receiver.dataMegabytes += bundle.megabytes;
            receiver.bundles.add(bundle);
            StandInServer.STATE.purchases.add(new String[]{payer.msisdn, receiver.msisdn, bundle.code, channel});
            return Reply.json(new JSONObject().put("type", channel).put("bundle", bundle.code));
        }
    }

    /** The balances a subscriber may transfer: data in kilobytes (as the app's size format reads it), voice in seconds. */
    static Reply transferBalances(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray data = new JSONArray();
        JSONArray voice = new JSONArray();
        synchronized (StandInServer.STATE) {
            if (subscriber.dataMegabytes > 0) {
                data.put(new JSONObject().put("name", "Internet").put("amount", subscriber.dataMegabytes * 1024));
            }
            if (subscriber.voiceMinutes > 0) {
                voice.put(new JSONObject().put("name", "Dakika").put("amount", subscriber.voiceMinutes * 60));
            }
        }
        return Reply.json(new JSONObject().put("data", data).put("voice", voice));
    }

    /**
     * Moves "amount" megabytes (type "data") or minutes (type "voice") from the subscriber to the
     * registered number "msisdn"; the amount must be positive and within the balance.
     */
    static Reply transfer(Call call) throws JSONException {
        State.Subscriber sender = call.subscriber();
        if (sender == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        long amount = body.optLong("amount");
        boolean data = body.optString("type").equals("data");
        synchronized (StandInServer.STATE) {
            State.Subscriber receiver = StandInServer.STATE.subscriber(msisdn(body.optString("msisdn")));
            if (receiver == null || receiver == sender) {
                return refused("Namba haijasajiliwa", "Number is not registered");
            }
            long balance = data ? sender.dataMegabytes : sender.voiceMinutes;
            if (amount <= 0 || amount > balance) {
                return refused("Salio halitoshi", "Your balance is not enough");
            }
            if (data) {
                sender.dataMegabytes -= amount;
                receiver.dataMegabytes += amount;
            } else {
                sender.voiceMinutes -= amount;
                receiver.voiceMinutes += amount;
            }
        }
        return Reply.json(new JSONObject().put("type", data ? "data" : "voice")
                .put("message", language("Umehamisha " + amount, "You transferred " + amount)));
    }

    /** The bundles Tuzo points redeem, with their cost in points. */
    static Reply loyaltyBundles(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (Map.Entry<String, Integer> entry : StandInServer.STATE.loyaltyBundles.entrySet()) {
                State.Bundle bundle = StandInServer.STATE.catalogue.get(entry.getKey());
                answer.put(new JSONObject().put("bundleCode", bundle.code).put("points", entry.getValue())
                        .put("name", language(bundle.name, bundle.name))
                        .put("validity", language("Siku " + bundle.validityDays, bundle.validityDays + " days")));
            }
        }
        return Reply.json(answer);
    }

    /** Redeems the subscriber's points for a loyalty bundle at the cost the server holds. */
    static Reply redeemPoints(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        String code = call.json().optString("bundle-code");
        synchronized (StandInServer.STATE) {
            Integer cost = StandInServer.STATE.loyaltyBundles.get(code);
            if (cost == null) {
                return refused("Kifurushi hakipatikani", "The bundle is not available");
            }
            if (subscriber.loyaltyPoints < cost) {
                return refused("Pointi hazitoshi", "Not enough points");
            }
            State.Bundle bundle = StandInServer.STATE.catalogue.get(code);
            subscriber.loyaltyPoints -= cost;
            subscriber.dataMegabytes += bundle.megabytes;
            subscriber.bundles.add(bundle);
            StandInServer.STATE.purchases.add(new String[]{subscriber.msisdn, subscriber.msisdn, code, "points"});
        }
        return Reply.json(new JSONObject().put("type", "points"));
    }

    /** Build-your-own-bundle tariff by validity (1D, 7D, 30D): shillings a minute, a megabyte, an SMS. */
    private static final String[] VALIDITIES = {"1D", "7D", "30D"};
    private static final double[][] UNIT_PRICES = {{20, 2.5, 5}, {18, 2.2, 4}, {15, 2.0, 3}};
    private static final int[] DISCOUNTS = {0, 5, 10};
    private static final String MULTIPLIERS = "1.0|0.95|0.9";
    private static final int[][] STEPS = {{0, 10, 30, 60}, {0, 100, 500, 1024}, {0, 20, 50, 100}};
    private static final String[] TYPES = {"VOICE-ALLNET", "DATA", "SMS"};

    /** The price points and amount steps that build-your-own-bundle prices its picks with. */
    static Reply byobPrices(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray pricePoints = new JSONArray();
        for (int type = 0; type < TYPES.length; type++) {
            JSONArray values = new JSONArray();
            for (int v = 0; v < VALIDITIES.length; v++) {
                values.put(new JSONObject().put("characteristicName", "PricePoint_" + VALIDITIES[v]).put("value", UNIT_PRICES[v][type]));
                values.put(new JSONObject().put("characteristicName", "Multiplier_" + VALIDITIES[v]).put("value", MULTIPLIERS));
            }
            pricePoints.put(new JSONObject().put("type", TYPES[type])
                    .put("parts", new JSONObject().put("specification", new JSONObject().put("characteristicsValue", values))));
        }
        JSONObject config = new JSONObject();
        for (int v = 0; v < VALIDITIES.length; v++) {
            config.put("d" + VALIDITIES[v].replace("D", ""), new JSONObject().put("discount", DISCOUNTS[v])
                    .put("voiceSteps", new JSONArray(STEPS[0])).put("dataSteps", new JSONArray(STEPS[1]))
                    .put("smsSteps", new JSONArray(STEPS[2])));
        }
        return Reply.json(new JSONObject().put("mw_price_points", pricePoints).put("app_price_config", config));
    }

    /**
     * A personal offer as the offer screens read it, under its session id; the price is in
     * hundredths (of a shilling, or of a point for an offer paid by points).
     */
    private static JSONObject offer(String sessionId, State.Offer offer, String reference) throws JSONException {
        JSONArray interactions = new JSONArray()
                .put(new JSONObject().put("type", "successMessage").put("value", "Umepata " + offer.name))
                .put(new JSONObject().put("type", "failureMessage").put("value", "Ununuzi wa " + offer.name + " haukufanikiwa"));
        return new JSONObject().put("name", offer.name).put("desc", offer.name)
                .put("id", new JSONArray().put(new JSONObject().put("schemeName", "cvmSessionId").put("value", sessionId)))
                .put("parts", new JSONObject().put("price", String.valueOf(offer.priceCents))
                        .put("channel", new JSONObject().put("id", new JSONArray().put(new JSONObject().put("value", "cvm/offer/" + sessionId))))
                        .put("customerInteraction", interactions)
                        .put("externalReference", new JSONArray().put(new JSONObject().put("value", reference))))
                .put("specification", new JSONObject().put("characteristicsValue", new JSONArray()));
    }

    /** Personal price: the catalogue price less a fifth. */
    private static final int PERSONAL_DISCOUNT_PERCENT = 20;

    /**
     * The just-for-you groups' own offers by their point ("ipoint"): name, megabytes, minutes and
     * price in shillings. Voice offers give minutes; internet offers ("Data_IP") are the catalogue's
     * internet bundles, in megabytes.
     */
    private static final Map<String, String[][]> POINT_OFFERS = Map.of(
            "Voice_IP", new String[][]{{"Dakika 50", "0", "50", "500"}, {"Dakika 150", "0", "150", "1200"}, {"Dakika 500", "0", "500", "3500"}},
            "SupaUni_IP", new String[][]{{"Supa Uni 2048 MB + Dakika 20", "2048", "20", "1000"}, {"Supa Uni 5120 MB + Dakika 50", "5120", "50", "2500"}});

    /**
     * The personal offers for "msisdn" when given, else for the subscriber, as fresh offer
     * sessions: a just-for-you group's own offers by the request's point, else (special offers)
     * each catalogue bundle at the personal price.
     */
    static Reply personalOffers(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        String receiver = body.has("msisdn") ? msisdn(body.getString("msisdn")) : subscriber.msisdn;
        String point = body.optString("ipoint");
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            List<State.Offer> offers = new ArrayList<>();
            List<String> references = new ArrayList<>();
            String[][] own = POINT_OFFERS.get(point);
            if (own != null) {
                for (String[] offer : own) {
                    offers.add(new State.Offer(offer[0], Long.parseLong(offer[3]) * 100, Long.parseLong(offer[1]), Long.parseLong(offer[2]), 0, receiver));
                    references.add(point);
                }
            } else {
                for (State.Bundle bundle : StandInServer.STATE.catalogue.values()) {
                    if (!point.equals("Data_IP") || StandInServer.STATE.categories.get("internet").bundleCodes.contains(bundle.code)) {
                        long price = bundle.priceCents * (100 - PERSONAL_DISCOUNT_PERCENT) / 100;
                        offers.add(new State.Offer(bundle.name, price, bundle.megabytes, 0, 0, receiver));
                        references.add(bundle.code);
                    }
                }
            }
            for (int i = 0; i < offers.size(); i++) {
                String sessionId = java.util.UUID.randomUUID().toString();
                StandInServer.STATE.offers.put(sessionId, offers.get(i));
                answer.put(offer(sessionId, offers.get(i), references.get(i)));
            }
        }
        return Reply.json(answer);
    }

    /**
     * The subscriber's offer zone on the special offers screen: a banner naming how many personal
     * offers the catalogue makes, opened through the personal-offer entry point (iPoint).
     */
    static Reply cvmZone(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        int count;
        synchronized (StandInServer.STATE) {
            count = StandInServer.STATE.catalogue.size();
        }
        return Reply.json(new JSONObject().put("icon", "").put("page", "special_offers")
                .put("banner", tz.co.vodacom.myvodacomappandroid.heplers.Constant.getFileBaseUrl() + "downloadFile/cvm_zone.png")
                .put("title", language(subscriber.firstName + ", ofa " + count + " kwa ajili yako", subscriber.firstName + ", " + count + " offers for you"))
                .put("iPoint", "CVM_ZONE").put("iChannel", "App_IC"));
    }

    /** Makes the built bundle (voice, data, sms, validity) an offer at the price asked. */
    static Reply byobOffer(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        long price = Long.parseLong(body.optString("price", "0").replaceAll("[^0-9]", ""));
        String name = "Jimixie " + body.optString("voice") + " min, " + body.optString("data") + " MB, "
                + body.optString("sms") + " SMS, " + body.optString("validity");
        String receiver = body.has("msisdn") ? msisdn(body.getString("msisdn")) : subscriber.msisdn;
        State.Offer offer = new State.Offer(name, price * 100, body.optLong("data"), body.optLong("voice"), body.optLong("sms"), receiver);
        String sessionId = java.util.UUID.randomUUID().toString();
        synchronized (StandInServer.STATE) {
            StandInServer.STATE.offers.put(sessionId, offer);
        }
        return Reply.json(new JSONObject().put("mw_response", new JSONArray().put(offer(sessionId, offer, "BYOB_" + body.optString("validity"))))
                .put("other_params", new JSONObject().put("iChannel", "App_IC").put("iPoint", "BYOB_IP")));
    }

    /**
     * Buys the offer of parts.cvmSessionId for its number, once: airtime pays from the payer's
     * balance, M-Pesa needs the PIN and pays from the M-Pesa balance.
     */
    static Reply buyOffer(Call call, String channel) throws JSONException {
        State.Subscriber payer = call.subscriber();
        if (payer == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        String sessionId = body.optJSONObject("parts") == null ? "" : body.getJSONObject("parts").optString("cvmSessionId");
        synchronized (StandInServer.STATE) {
            State.Offer offer = StandInServer.STATE.offers.get(sessionId);
            if (offer == null) {
                return refused("Ofa imekwisha", "The offer has expired");
            }
            State.Subscriber receiver = StandInServer.STATE.subscriber(offer.msisdn);
            if (receiver == null) {
                return refused("Namba haijasajiliwa", "Number is not registered");
            }
            if (offer.paidByPoints) {
                if (payer.loyaltyPoints < offer.priceCents / 100) {
                    return refused("Pointi hazitoshi", "Not enough points");
                }
                payer.loyaltyPoints -= offer.priceCents / 100;
            } else if (channel.equals("airtime")) {
                if (payer.airtimeCents < offer.priceCents) {
                    return refused("Salio halitoshi", "Your balance is not enough");
                }
                payer.airtimeCents -= offer.priceCents;
            } else if (body.optString("pin").isEmpty()) {
                return refused("Weka namba ya siri", "Enter your PIN");
            } else if (!payByMpesa(payer, offer.priceCents)) {
                return mpesaNotEnough();
            }
            StandInServer.STATE.offers.remove(sessionId);
            receiver.dataMegabytes += offer.megabytes;
            receiver.voiceMinutes += offer.minutes;
            receiver.sms += offer.sms;
            StandInServer.STATE.purchases.add(new String[]{payer.msisdn, receiver.msisdn, offer.name, channel});
        }
        return Reply.json(new JSONObject().put("type", channel));
    }

    /**
     * Buys "bundle-code" (or "bundleId") from airtime for "msisdn" when given, else for the payer.
     * A refusal is an error status, as these screens read only a successful answer.
     */
    static Reply buyForNumber(Call call) throws JSONException {
        State.Subscriber payer = call.subscriber();
        if (payer == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        String code = body.has("bundle-code") ? body.getString("bundle-code") : body.optString("bundleId");
        synchronized (StandInServer.STATE) {
            State.Bundle bundle = StandInServer.STATE.catalogue.get(code);
            State.Subscriber receiver = body.has("msisdn") ? StandInServer.STATE.subscriber(msisdn(body.getString("msisdn"))) : payer;
            if (bundle == null || receiver == null) {
                return Reply.error(400, "unknown bundle or number");
            }
            if (payer.airtimeCents < bundle.priceCents) {
                return Reply.error(402, "balance not enough");
            }
            payer.airtimeCents -= bundle.priceCents;
            receiver.dataMegabytes += bundle.megabytes;
            receiver.bundles.add(bundle);
            StandInServer.STATE.purchases.add(new String[]{payer.msisdn, receiver.msisdn, bundle.code, "airtime"});
            return Reply.json(new JSONObject().put("type", "airtime")
                    .put("response", new JSONObject().put("message", bundle.name + " -> " + receiver.msisdn)));
        }
    }

    /** Takes points given in hundredths ("amount" or "point") off the subscriber's Tuzo points. */
    private static Reply spendPoints(State.Subscriber subscriber, String hundredths, String type) throws JSONException {
        long points = Long.parseLong(hundredths.isEmpty() ? "0" : hundredths) / 100;
        synchronized (StandInServer.STATE) {
            if (points <= 0 || points > subscriber.loyaltyPoints) {
                return refused("Pointi hazitoshi", "Not enough points");
            }
            subscriber.loyaltyPoints -= points;
        }
        return Reply.json(new JSONObject().put("type", type).put("points", points));
    }

    /**
     * Converts Tuzo points to M-Pesa money: the M-Pesa balance gets what the conversion screen
     * shows the points to be worth: a tenth of them, divided by 1.18 and by 1.17, less the 5% fee.
     */
    static Reply pointsToMpesa(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        synchronized (StandInServer.STATE) {
            long before = subscriber.loyaltyPoints;
            Reply reply = spendPoints(subscriber, call.json().optString("amount"), "mpesa");
            StandInServer.STATE.account(subscriber).mpesaShillings += (long) ((before - subscriber.loyaltyPoints) / 10 / 1.18 / 1.17 * 0.95);
            return reply;
        }
    }

    /** Pays a merchant (by its till number) with Tuzo points. */
    static Reply payMerchant(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        if (!body.optString("merchant").matches("[0-9]+")) {
            return refused("Namba ya mfanyabiashara si sahihi", "The merchant number is not valid");
        }
        return spendPoints(subscriber, body.optString("point"), "merchant");
    }

    /** The Afya Call products of a kind ("subscription" or "bundle", the "type" query). */
    static Reply afyaBundles(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray bundles = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (String[] product : StandInServer.STATE.products) {
                if (product[0].equals("afya") && product[1].equals(call.query.get("type"))) {
                    bundles.put(new JSONObject().put("amount", product[6]).put("productId", product[2])
                            .put("description", language(product[4], product[5])).put("title", product[3]).put("category", product[1]));
                }
            }
        }
        return Reply.json(new JSONObject().put("bundles", bundles));
    }

    /** The Tusua Mapene tickets on sale. */
    static Reply tusuaTickets(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        JSONArray tickets = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (String[] product : StandInServer.STATE.products) {
                if (product[0].equals("tusua")) {
                    tickets.put(new JSONObject().put("description", language(product[4], product[5]))
                            .put("price", product[6]).put("bundleCode", product[2]));
                }
            }
        }
        return Reply.json(tickets);
    }

    /**
     * Buys a service product, named by "productID" or "bundleCode", else by its "price": with a
     * "pin" by M-Pesa (from its balance), else from the subscriber's airtime, which must cover the price.
     */
    static Reply buyProduct(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject body = call.json();
        String id = body.has("productID") ? body.getString("productID") : body.optString("bundleCode");
        synchronized (StandInServer.STATE) {
            String[] bought = null;
            for (String[] product : StandInServer.STATE.products) {
                if (id.isEmpty() ? Double.parseDouble(product[6]) == body.optDouble("price") : product[2].equals(id)) {
                    bought = product;
                }
            }
            if (bought == null) {
                return refused("Huduma haipatikani", "The service is not available");
            }
            String channel = body.has("pin") ? "mpesa" : "airtime";
            if (channel.equals("mpesa") && body.getString("pin").isEmpty()) {
                return refused("Weka namba ya siri", "Enter your PIN");
            }
            long cents = Long.parseLong(bought[6]) * 100;
            if (channel.equals("airtime")) {
                if (subscriber.airtimeCents < cents) {
                    return refused("Salio halitoshi", "Your balance is not enough");
                }
                subscriber.airtimeCents -= cents;
            } else if (!payByMpesa(subscriber, cents)) {
                return mpesaNotEnough();
            }
            StandInServer.STATE.subscriptions.add(new String[]{subscriber.msisdn, bought[2], channel});
            return Reply.json(new JSONObject().put("type", channel).put("productId", bought[2]));
        }
    }

    /** Voice bundles that loyalty points redeem: {name, minutes, cost in points}. */
    private static final String[][] LOYALTY_VOICE = {{"Dakika 30", "30", "150"}, {"Dakika 100", "100", "400"}};

    /**
     * The voice (or internet) bundles that the points in the path redeem, as fresh offers paid
     * by points; the price is in hundredths of a point.
     */
    static Reply loyaltyOffers(Call call, boolean internet) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        long points = Long.parseLong(call.params.get("points").replaceAll("[^0-9]", ""));
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            List<State.Offer> offers = new ArrayList<>();
            if (internet) {
                for (Map.Entry<String, Integer> entry : StandInServer.STATE.loyaltyBundles.entrySet()) {
                    State.Bundle bundle = StandInServer.STATE.catalogue.get(entry.getKey());
                    offers.add(new State.Offer(bundle.name, entry.getValue() * 100L, bundle.megabytes, 0, 0, subscriber.msisdn));
                }
            } else {
                for (String[] voice : LOYALTY_VOICE) {
                    offers.add(new State.Offer(voice[0], Long.parseLong(voice[2]) * 100, 0, Long.parseLong(voice[1]), 0, subscriber.msisdn));
                }
            }
            for (State.Offer offer : offers) {
                if (offer.priceCents / 100 <= points) {
                    offer.paidByPoints = true;
                    String sessionId = java.util.UUID.randomUUID().toString();
                    StandInServer.STATE.offers.put(sessionId, offer);
                    answer.put(offer(sessionId, offer, internet ? "LOYALTY_DATA" : "LOYALTY_VOICE"));
                }
            }
        }
        return Reply.json(answer);
    }

    /** The bundles on offer: those of the main categories, with the validity's string name. */
    static Reply bundleOffers(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return Reply.error(401, "not signed in");
        }
        String[] validityNames = {"daily", "weekly", "monthly"};
        JSONArray answer = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (State.Category category : StandInServer.STATE.categories.values()) {
                if (!category.group.isEmpty()) {
                    continue;
                }
                for (String code : category.bundleCodes) {
                    State.Bundle bundle = StandInServer.STATE.catalogue.get(code);
                    String validity = bundle.validityDays <= 1 ? validityNames[0] : bundle.validityDays <= 7 ? validityNames[1] : validityNames[2];
                    answer.put(new JSONObject().put("description", bundle.name).put("price", shillings(bundle.priceCents))
                            .put("code", bundle.code).put("validity", validity));
                }
            }
        }
        return Reply.json(answer);
    }
}
