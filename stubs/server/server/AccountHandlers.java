// Stand-in backend: the account screens' endpoints (airtime and money, balances, auto-renewal,
// linked numbers, usage history, data sharing, notifications, roaming spend limits, PUK, SIM swap,
// dial codes, survey and fraud reports), answered from the request and the server's state.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE_SIZE = 20;

    private AccountHandlers() {
    }

    static void register() {
        // Airtime and money
        both("CustomerAccount/airtime-scratch-card", AccountHandlers::scratchCard);
        both("CustomerAccount/airtime-mpesa-v2", AccountHandlers::mpesaAirtime);
        both("CustomerAccount/over-scratch-card", AccountHandlers::overScratchCard);
        both("money-transfer/airtime", AccountHandlers::transferAirtime);
        both("CustomerAccount/customer-please-call-me", AccountHandlers::pleaseCallMe);
        both("CustomerAccount/mpesa-points", AccountHandlers::mpesaPoints);
        both("CustomerAccount/report-fraud", AccountHandlers::reportFraud);
        // Balances and auto-renewal
        both("serviceBalance/bundleDetailedAndUsage", AccountHandlers::bundleBalances);
        both("bundle/base_center/auto-renewal-subscriptions", AccountHandlers::autoRenewals);
        both("bundle/base_center/auto-renewal-unsubscribe", AccountHandlers::stopAutoRenewal);
        // Linked numbers
        both("customer_profile/get-profile", AccountHandlers::numberCategories);
        both("customer_profile/get-numbers", AccountHandlers::linkedNumbers);
        both("customer_profile/add-number", AccountHandlers::addNumber);
        both("customer_profile/verify-number", AccountHandlers::verifyNumber);
        both("customer_profile/update-number-name", AccountHandlers::renameNumber);
        both("customer_profile/delete-number", AccountHandlers::deleteNumber);
        both("customer_profile/number-details", AccountHandlers::numberDetails);
        // Usage history
        both("usage-history-extended/has-pin", AccountHandlers::hasPin);
        both("usage-history-extended/get-all-security-questions", AccountHandlers::securityQuestions);
        both("usage-history-extended/set-pin", AccountHandlers::setPin);
        both("usage-history-extended/v2/set-pin", AccountHandlers::setPin);
        both("usage-history-extended/verify-pin", AccountHandlers::verifyPin);
        both("usage-history-extended/change-pin-request", AccountHandlers::pinChangeRequest);
        both("usage-history-extended/change-pin-verify", AccountHandlers::pinChangeVerify);
        both("usage-history-extended/get-usage-history-mis", AccountHandlers::usageHistory);
        both("usage-history-extended/get-usage-history", AccountHandlers::usageHistory);
        // Data sharing
        both("data-sharing/get-group", AccountHandlers::group);
        both("data-sharing/add-member", AccountHandlers::addMember);
        both("data-sharing/remove-member", AccountHandlers::removeMember);
        both("data-sharing/member-remove-self", AccountHandlers::removeSelf);
        both("data-sharing/remove-all-members", AccountHandlers::removeAllMembers);
        both("data-sharing/set-limit", AccountHandlers::setLimit);
        both("data-sharing/set-group-name", AccountHandlers::setGroupName);
        both("data-sharing/owner-balance-main", AccountHandlers::ownerBalance);
        both("data-sharing/member-balance-check", AccountHandlers::memberBalance);
        both("data-sharing/owner-mini-statement", AccountHandlers::ownerStatement);
        both("data-sharing/member-mini-statement", AccountHandlers::memberStatement);
        // Notifications, care and roaming
        both("pushNotification/messagePull", AccountHandlers::notifications);
        both("pushNotification/messageUpdate", AccountHandlers::updateNotification);
        both("subscription/get-puk/v2", AccountHandlers::puk);
        both("subscription/sim-swap-status", AccountHandlers::simSwapStatus);
        both("subscription/get-spend-limit-balance", AccountHandlers::spendLimitBalance);
        both("subscription/get-spend-limit-international-local", AccountHandlers::spendLimit);
        both("subscription/set-spend-limit/{limit}", AccountHandlers::setSpendLimit);
        both("subscription/remove-spend-limit", AccountHandlers::removeSpendLimit);
        both("dialCodes", AccountHandlers::dialCodes);
        both("survey/store", AccountHandlers::storeSurvey);
        // Roaming and international: places, bundle categories, partners and tariffs
        both("bundle/base_center/checkpoint/get_categories_roaming/location", call -> locations(call, false));
        both("bundle/base_center/checkpoint/get_categories_international/location", call -> locations(call, true));
        both("bundle/base_center/checkpoint/get_categories_roaming/{country}", AccountHandlers::bundleCategories);
        both("bundle/base_center/checkpoint/get_categories_roaming_v2/{country}", AccountHandlers::bundleCategories);
        both("bundle/base_center/checkpoint/get_categories_international/{country}", AccountHandlers::bundleCategories);
        both("bundle/base_center/countries/{country}", AccountHandlers::country);
        both("roaming/partner/get-country", AccountHandlers::partnerCountries);
        both("roaming/partner/get-partner/{country}", AccountHandlers::partners);
        both("roaming/partner/get-tariff/{partner}", AccountHandlers::tariffs);
        // Network coverage and shops
        both("vodacom/network/coverage/get-region", call -> places(call, null, "id"));
        both("vodacom/network/coverage/cache/{region}", AccountHandlers::coverage);
        both("operator/shop/get-region", call -> places(call, null, "regionId"));
        both("operator/shop/get-district/{region}", call -> places(call, call.params.get("region"), "districtId"));
        both("operator/shop/get-store/{district}", AccountHandlers::shops);
    }

    private static void both(String pattern, StandInServer.Handler handler) {
        StandInServer.route("GET", pattern, handler);
        StandInServer.route("POST", pattern, handler);
    }

    /** The app's message object: {"message":{"language":{"SW":...,"EN":...}}}. */
    static JSONObject message(String sw, String en) throws JSONException {
        return new JSONObject().put("message", LoginHandlers.language(sw, en));
    }

    /** An error whose body is the app's message object. */
    static Reply messageError(int status, String sw, String en) throws JSONException {
        return new Reply(status, message(sw, en).toString(), "application/json");
    }

    /** An error whose body holds the text per language, as the linked-number screens read it. */
    static Reply languageError(int status, String sw, String en) throws JSONException {
        return new Reply(status, new JSONObject().put("SW", sw).put("EN", en).toString(), "application/json");
    }

    private static Reply unauthorized() {
        return Reply.error(401, "not signed in");
    }

    /** A number as the subscriber table keys it: 2557... for 07... and +2557.... */
    static String normalize(String msisdn) {
        String number = msisdn == null ? "" : msisdn.trim().replace("+", "");
        return number.startsWith("0") ? "255" + number.substring(1) : number;
    }

    private static long shillings(String amount) {
        try {
            return (long) Double.parseDouble(amount);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    // ---- Airtime and money ----

    /** Loads a voucher's value onto the caller's airtime, or onto "msisdn" when one is given. */
    static Reply scratchCard(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        synchronized (StandInServer.STATE) {
            Long value = StandInServer.STATE.vouchers.remove(body.optString("card"));
            if (value == null) {
                return Reply.json(message("Vocha si sahihi au imeshatumika", "The voucher is not valid or has been used"));
            }
            return Reply.json(topUp(subscriber, body, value));
        }
    }

    /** Buys airtime with M-Pesa: the amount leaves the M-Pesa balance for the airtime balance. */
    static Reply mpesaAirtime(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        long amount = shillings(body.optString("amount"));
        synchronized (StandInServer.STATE) {
            State.Account account = StandInServer.STATE.account(subscriber);
            // Any PIN that is not empty is accepted here, because the stub compares it with
            // nothing, so a wrong M-Pesa PIN still buys airtime; the M-Pesa service itself refuses
            // a purchase made with a wrong PIN.
            if (amount <= 0 || body.optString("pin").isEmpty()) {
                return Reply.json(message("Kiasi au PIN si sahihi", "The amount or PIN is not valid"));
            }
            if (account.mpesaShillings < amount) {
                return Reply.json(message("Salio la M-Pesa halitoshi", "Your M-Pesa balance is not enough"));
            }
            account.mpesaShillings -= amount;
            return Reply.json(topUp(subscriber, body, amount));
        }
    }

    /** Credits the airtime of the number in "msisdn" (a known subscriber) or of the caller. */
    private static JSONObject topUp(State.Subscriber payer, JSONObject body, long shillings) throws JSONException {
        State.Subscriber receiver = payer;
        JSONObject reply = new JSONObject().put("amount", shillings);
        if (body.has("msisdn")) {
            String msisdn = normalize(body.optString("msisdn"));
            reply.put("msisdn", msisdn);
            State.Subscriber other = StandInServer.STATE.subscriber(msisdn);
            receiver = other;
        }
        if (receiver != null) {
            receiver.airtimeCents += shillings * 100;
        }
        return reply.put("status", "success");
    }

    /** Records a claim for a voucher whose number was scratched off. */
    static Reply overScratchCard(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        for (String key : new String[]{"pin", "number", "amount", "batch"}) {
            if (body.optString(key).isEmpty()) {
                return Reply.json(message("Jaza taarifa zote za vocha", "Fill in all the voucher details"));
            }
        }
        synchronized (StandInServer.STATE) {
            List<JSONObject> claims = StandInServer.STATE.account(subscriber).overScratchClaims;
            claims.add(body);
            return Reply.json(new JSONObject().put("reference", "OS" + claims.size()));
        }
    }

    /** Moves airtime from the caller to the receiver. */
    static Reply transferAirtime(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        long amount = shillings(body.optString("amount"));
        synchronized (StandInServer.STATE) {
            State.Subscriber receiver = StandInServer.STATE.subscriber(normalize(body.optString("receiver")));
            if (amount <= 0) {
                return Reply.json(message("Kiasi si sahihi", "The amount is not valid"));
            }
            if (subscriber.airtimeCents < amount * 100) {
                return Reply.json(message("Salio lako halitoshi", "Your airtime balance is not enough"));
            }
            subscriber.airtimeCents -= amount * 100;
            if (receiver != null) {
                receiver.airtimeCents += amount * 100;
            }
        }
        return Reply.json(new JSONObject().put("status", "success"));
    }

    /** Sends a please-call-me to the receiver on the sender's behalf. */
    static Reply pleaseCallMe(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String receiver = normalize(call.json().optString("receiver"));
        if (receiver.length() < 12) {
            return Reply.json(message("Namba si sahihi", "The number is not valid"));
        }
        synchronized (StandInServer.STATE) {
            StandInServer.STATE.account(subscriber).callMeRequests.add(receiver);
        }
        return Reply.json(new JSONObject().put("status", "sent"));
    }

    static Reply mpesaPoints(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            return Reply.json(new JSONObject().put("points", String.valueOf(StandInServer.STATE.account(subscriber).mpesaPoints)));
        }
    }

    static Reply reportFraud(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String msisdn = normalize(call.json().optString("msisdn"));
        if (msisdn.isEmpty()) {
            return Reply.error(400, "no number");
        }
        synchronized (StandInServer.STATE) {
            StandInServer.STATE.account(subscriber).fraudReports.add(msisdn);
        }
        return Reply.json(new JSONObject().put("status", "received"));
    }

    // ---- Balances and auto-renewal ----

    /** One entry a held bundle (data in bytes, minutes in seconds, units) and last week's use. */
    static Reply bundleBalances(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONArray details = new JSONArray();
        JSONArray usage = new JSONArray();
        synchronized (StandInServer.STATE) {
            details.put(balanceEntry("Main", "Airtime, data, minutes and SMS", subscriber));
            for (State.Bundle bundle : subscriber.bundles) {
                details.put(new JSONObject().put("name", bundle.name).put("desc", bundle.code)
                        .put("validityPeriod", new JSONObject().put("toDate", new JSONObject()
                                .put("dateString", LocalDate.now().plusDays(bundle.validityDays) + " 23:59:59")))
                        .put("details", new JSONObject().put("balanceAmount", new JSONArray()
                                .put(new JSONObject().put("type", "data").put("amount", String.valueOf(bundle.megabytes * 1024))))));
            }
            JSONObject days = new JSONObject();
            for (String[] record : StandInServer.STATE.account(subscriber).usage) {
                if (record[0].equals("data")) {
                    String day = record[1].substring(0, 10);
                    long total = days.has(day) ? days.getJSONObject(day).getLong("quantityMb") : 0;
                    days.put(day, new JSONObject().put("quantityMb", total + Long.parseLong(record[4])));
                }
            }
            usage.put(new JSONObject().put("Main", days));
        }
        return Reply.json(new JSONObject().put("bundleDetails", details).put("usage", usage));
    }

    private static JSONObject balanceEntry(String name, String desc, State.Subscriber subscriber) throws JSONException {
        return new JSONObject().put("name", name).put("desc", desc)
                .put("validityPeriod", new JSONObject().put("toDate", new JSONObject().put("dateString", LocalDate.now().plusDays(30) + " 23:59:59")))
                .put("details", new JSONObject().put("balanceAmount", new JSONArray()
                        .put(new JSONObject().put("type", "data").put("amount", String.valueOf(subscriber.dataMegabytes * 1024)))
                        .put(new JSONObject().put("type", "voice").put("amount", String.valueOf(subscriber.voiceMinutes * 60)))
                        .put(new JSONObject().put("type", "sms").put("amount", String.valueOf(subscriber.sms)))));
    }

    static Reply autoRenewals(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONArray data = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (String code : StandInServer.STATE.account(subscriber).autoRenewals) {
                State.Bundle bundle = StandInServer.STATE.catalogue.get(code);
                data.put(new JSONObject().put("subscriber", subscriber.msisdn).put("descriptionEN", bundle.name)
                        .put("lastAutoRenewalDate", LocalDate.now().minusDays(bundle.validityDays).toString())
                        .put("nextAutoRenewalDate", LocalDate.now().plusDays(bundle.validityDays).toString())
                        .put("bundleId", code));
            }
        }
        return Reply.json(new JSONObject().put("data", data));
    }

    static Reply stopAutoRenewal(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            if (!StandInServer.STATE.account(subscriber).autoRenewals.remove(call.json().optString("bundleId"))) {
                return Reply.error(404, "no such subscription");
            }
        }
        return Reply.json(message("Kifurushi hakitajirudia tena", "The bundle will no longer renew"));
    }

    // ---- Linked numbers ----

    private static final String[][] CATEGORIES = {{"family", "Family", "Familia", "family"}, {"work", "Work", "Kazi", "work"}};

    static Reply numberCategories(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray categories = new JSONArray();
        for (String[] category : CATEGORIES) {
            categories.put(new JSONObject().put("id", category[0]).put("en", category[1]).put("sw", category[2]).put("icon", category[3]));
        }
        return Reply.json(categories);
    }

    static Reply linkedNumbers(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String category = call.query.get("categoryId");
        JSONArray numbers = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (Map.Entry<String, String[]> number : StandInServer.STATE.account(subscriber).linkedNumbers.entrySet()) {
                if (category == null || category.equals(number.getValue()[1])) {
                    numbers.put(new JSONObject().put("msisdn", number.getKey()).put("name", number.getValue()[0]));
                }
            }
        }
        return Reply.json(numbers);
    }

    /** Texts a code to the number to link; the code is what the SMS would carry. */
    static Reply addNumber(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String msisdn = normalize(call.json().optString("msisdn"));
        synchronized (StandInServer.STATE) {
            State.Account account = StandInServer.STATE.account(subscriber);
            if (msisdn.length() != 12 || msisdn.equals(subscriber.msisdn)) {
                return languageError(400, "Namba si sahihi", "The number is not valid");
            }
            if (account.linkedNumbers.containsKey(msisdn)) {
                return languageError(400, "Namba imeshaunganishwa", "The number is already linked");
            }
            account.pendingNumber = msisdn;
            // the setting standin.code fixes the code, as the login's
            account.pendingOtp = System.getProperty("standin.code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            System.out.println("stand-in SMS to " + msisdn + ": code " + account.pendingOtp);
        }
        return Reply.json(message("Nambari ya siri imetumwa", "The code has been sent"));
    }

    /** Links the pending number when the code matches, and lists the linked numbers. */
    static Reply verifyNumber(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        synchronized (StandInServer.STATE) {
            State.Account account = StandInServer.STATE.account(subscriber);
            if (account.pendingOtp == null || !account.pendingOtp.equals(body.optString("otp"))
                    || !account.pendingNumber.equals(normalize(body.optString("msisdn")))) {
                return languageError(400, "Nambari ya siri si sahihi", "The code is not valid");
            }
            account.linkedNumbers.put(account.pendingNumber, new String[]{account.pendingNumber, CATEGORIES[0][0]});
            account.pendingNumber = null;
            account.pendingOtp = null;
        }
        call.query.remove("categoryId");
        return linkedNumbers(call);
    }

    static Reply renameNumber(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        synchronized (StandInServer.STATE) {
            String[] number = StandInServer.STATE.account(subscriber).linkedNumbers.get(normalize(body.optString("msisdn")));
            if (number == null || body.optString("name").isEmpty()) {
                return Reply.json(message("Namba haijaunganishwa", "The number is not linked"));
            }
            number[0] = body.optString("name");
        }
        return Reply.json(new JSONObject().put("status", "updated"));
    }

    static Reply deleteNumber(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            if (StandInServer.STATE.account(subscriber).linkedNumbers.remove(normalize(call.json().optString("msisdn"))) == null) {
                return Reply.json(message("Namba haijaunganishwa", "The number is not linked"));
            }
        }
        return Reply.json(new JSONObject().put("status", "deleted"));
    }

    /** The balances of a linked number that is a known subscriber. */
    static Reply numberDetails(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String msisdn = normalize(call.json().optString("msisdn"));
        synchronized (StandInServer.STATE) {
            State.Subscriber linked = StandInServer.STATE.subscriber(msisdn);
            if (!StandInServer.STATE.account(subscriber).linkedNumbers.containsKey(msisdn) || linked == null) {
                return Reply.json(new JSONObject().put("bundle", new JSONArray()));
            }
            JSONObject entry = balanceEntry("Main", "", linked);
            // The details screen reads the amounts as integers: kilobytes, seconds and units.
            JSONArray amounts = entry.getJSONObject("details").getJSONArray("balanceAmount");
            amounts.getJSONObject(0).put("amount", linked.dataMegabytes * 1024);
            amounts.getJSONObject(1).put("amount", linked.voiceMinutes * 60);
            amounts.getJSONObject(2).put("amount", linked.sms);
            return Reply.json(new JSONObject().put("bundle", new JSONArray().put(entry)));
        }
    }

    // ---- Usage history ----

    private static final String[] QUESTIONS = {"Jina la shule yako ya kwanza?", "Jina la mnyama wako wa kwanza?", "Mji uliozaliwa?"};

    static Reply hasPin(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            return Reply.json(StandInServer.STATE.account(subscriber).usagePin == null
                    ? new JSONObject().put("response", "Not Set") : new JSONObject().put("message", "Pin is set"));
        }
    }

    static Reply securityQuestions(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray questions = new JSONArray();
        for (String question : QUESTIONS) {
            questions.put(new JSONObject().put("question", question));
        }
        return Reply.json(new JSONObject().put("questions", questions));
    }

    /** Sets the PIN (four digits or more), with the security answers when they come along. */
    static Reply setPin(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        String pin = body.optString("pin");
        if (!pin.matches("\\d{4,}")) {
            return Reply.json(message("PIN si sahihi", "The PIN is not valid"));
        }
        synchronized (StandInServer.STATE) {
            State.Account account = StandInServer.STATE.account(subscriber);
            JSONArray answers = body.optJSONArray("questionAnswers");
            for (int i = 0; answers != null && i < answers.length(); i++) {
                account.securityAnswers.put(answers.getJSONObject(i).optString("question"), answers.getJSONObject(i).optString("answer"));
            }
            account.usagePin = pin;
        }
        return Reply.json(new JSONObject().put("primary", true));
    }

    static Reply verifyPin(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            String pin = StandInServer.STATE.account(subscriber).usagePin;
            if (pin == null) {
                return Reply.error(400, "no PIN set");
            }
            if (!pin.equals(call.json().optString("pin"))) {
                return messageError(400, "PIN si sahihi", "The PIN is not correct");
            }
        }
        return Reply.json(new JSONObject().put("message", "verified"));
    }

    /** Texts a code that a new PIN must come with. */
    static Reply pinChangeRequest(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            // the first four digits of the setting standin.code fix the code
            String code = System.getProperty("standin.code");
            String otp = code != null && code.length() >= 4 ? code.substring(0, 4) : String.format("%04d", RANDOM.nextInt(10_000));
            StandInServer.STATE.account(subscriber).pinChangeOtp = otp;
            // As with linking a number, this code is printed rather than texted to the caller. The
            // first four digits of standin.code become the code, so standin.code 123456 gives
            // 1234. A standin.code shorter than four characters is ignored, and a random code from
            // 0000 to 9999 is used instead.
            System.out.println("stand-in SMS to " + subscriber.msisdn + ": code " + otp);
        }
        // The screen says the code was sent; a "message" would show as an error.
        return Reply.json(new JSONObject().put("sent", true));
    }

    static Reply pinChangeVerify(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        synchronized (StandInServer.STATE) {
            State.Account account = StandInServer.STATE.account(subscriber);
            if (account.pinChangeOtp == null || !account.pinChangeOtp.equals(body.optString("otp"))) {
                return Reply.json(message("Nambari ya siri si sahihi", "The code is not valid"));
            }
            if (!body.optString("pin").matches("\\d{4,}")) {
                return Reply.json(message("PIN si sahihi", "The PIN is not valid"));
            }
            account.usagePin = body.optString("pin");
            account.pinChangeOtp = null;
        }
        return Reply.json(new JSONObject().put("primary", true));
    }

    /** The records of a type between two dates, a page of up to "size", and the page count. */
    static Reply usageHistory(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        String type = body.optString("type", "call");
        String start = body.optString("startDate", "0000");
        String end = body.optString("endDate", "9999");
        int size = Math.max(1, body.optInt("size", PAGE_SIZE));
        int page = Math.max(1, body.optInt("page", 1));
        List<String[]> matches = new ArrayList<>();
        synchronized (StandInServer.STATE) {
            for (String[] record : StandInServer.STATE.account(subscriber).usage) {
                if (record[0].equals(type) && record[1].compareTo(start) >= 0 && record[1].compareTo(end) <= 0) {
                    matches.add(record);
                }
            }
        }
        if (matches.isEmpty()) {
            return Reply.json(message("Hakuna matumizi katika kipindi hiki", "No usage in this period"));
        }
        JSONArray rows = new JSONArray();
        for (String[] record : matches.subList(Math.min((page - 1) * size, matches.size()), Math.min(page * size, matches.size()))) {
            rows.put(new JSONObject()
                    .put("EVENTSTARTTIME", record[1]).put("EVENTENDTIME", record[1])
                    .put("DATE_START_TIME", record[1]).put("DATE_END_TIME", record[1])
                    .put("OTHERPARTY", record[2]).put("APN", record[2])
                    .put("AMOUNT", record[3]).put("CHARGED_VALUE", record[3])
                    .put("BALANCE", String.valueOf(subscriber.airtimeCents / 100))
                    .put("DURATION", record[4]).put("USED_VOLUME_MB", record[4])
                    .put("TRANSACTIONTYPE", record[0]));
        }
        int pages = (matches.size() + size - 1) / size;
        return Reply.json(new JSONObject().put("MISUSAGE", rows).put("PAGEAVAIL", pages));
    }

    // ---- Data sharing ----

    private static JSONObject groupJson(State.SharingGroup group) throws JSONException {
        JSONArray members = new JSONArray();
        for (Map.Entry<String, long[]> member : group.members.entrySet()) {
            members.put(new JSONObject().put("member", member.getKey())
                    .put("limit", String.valueOf(member.getValue()[0])).put("used", String.valueOf(member.getValue()[1])));
        }
        return new JSONObject().put("owner", group.owner).put("name", group.name)
                .put("shared", group.sharedMegabytes).put("members", members);
    }

    /** The group the caller owns or belongs to. */
    static Reply group(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groupOf(subscriber.msisdn);
            if (group == null) {
                return Reply.json(new JSONObject().put("error", "No data sharing group"));
            }
            return Reply.json(new JSONObject().put("group", groupJson(group)));
        }
    }

    /** Adds a number to the caller's group, making the group when the caller has none. */
    static Reply addMember(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String member = normalize(call.json().optString("member"));
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groupOf(subscriber.msisdn);
            if (group != null && !group.owner.equals(subscriber.msisdn)) {
                return Reply.json(new JSONObject().put("error", "Only the group owner adds members"));
            }
            if (member.length() != 12 || member.equals(subscriber.msisdn) || StandInServer.STATE.groupOf(member) != null) {
                return Reply.json(new JSONObject().put("error", "The number can not join this group"));
            }
            if (group == null) {
                group = new State.SharingGroup(subscriber.msisdn);
                StandInServer.STATE.groups.put(subscriber.msisdn, group);
            }
            group.members.put(member, new long[]{0, 0});
        }
        return Reply.json(message("Mwanachama ameongezwa", "The member has been added"));
    }

    static Reply removeMember(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groups.get(subscriber.msisdn);
            if (group == null || group.members.remove(normalize(call.json().optString("member"))) == null) {
                return Reply.json(new JSONObject().put("error", "No such member"));
            }
        }
        return Reply.json(message("Mwanachama ameondolewa", "The member has been removed"));
    }

    static Reply removeSelf(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groupOf(subscriber.msisdn);
            if (group == null || group.members.remove(subscriber.msisdn) == null) {
                return Reply.json(new JSONObject().put("error", "Not a member of a group"));
            }
        }
        return Reply.json(message("Umeondoka kwenye kikundi", "You have left the group"));
    }

    /** Removes every member, which ends the group. */
    static Reply removeAllMembers(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            if (StandInServer.STATE.groups.remove(subscriber.msisdn) == null) {
                return Reply.error(404, "no group");
            }
        }
        return Reply.json(message("Kikundi kimefutwa", "The group has been deleted"));
    }

    /** Sets a member's limit in megabytes; the limits together stay within the shared data. */
    static Reply setLimit(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        long limit = shillings(body.optString("limit"));
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groups.get(subscriber.msisdn);
            long[] member = group == null ? null : group.members.get(normalize(body.optString("member")));
            if (member == null || limit < 0) {
                return Reply.json(new JSONObject().put("error", "The limit can not be set"));
            }
            long others = 0;
            for (long[] other : group.members.values()) {
                others += other == member ? 0 : other[0];
            }
            if (others + limit > group.sharedMegabytes) {
                return Reply.json(new JSONObject().put("error", "The limits are more than the shared data"));
            }
            member[0] = limit;
        }
        return Reply.json(message("Kikomo kimewekwa", "The limit has been set"));
    }

    static Reply setGroupName(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String name = call.json().optString("name");
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groups.get(subscriber.msisdn);
            if (group == null || name.isEmpty()) {
                return Reply.json(message("Huna kikundi", "You have no group"));
            }
            group.name = name;
        }
        return Reply.json(message("Jina la kikundi limebadilishwa", "The group has been renamed"));
    }

    /** The owner's shared data: what is left after the members' use. */
    static Reply ownerBalance(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groups.get(subscriber.msisdn);
            if (group == null) {
                return Reply.json(message("Huna kikundi", "You have no group"));
            }
            long used = 0;
            for (long[] member : group.members.values()) {
                used += member[1];
            }
            long left = group.sharedMegabytes - used;
            return Reply.json(message("Salio la kikundi: " + left + " MB", "Group balance: " + left + " MB"));
        }
    }

    /** A member's data left of the limit the owner granted. */
    static Reply memberBalance(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groupOf(subscriber.msisdn);
            long[] member = group == null ? null : group.members.get(subscriber.msisdn);
            if (member == null) {
                return Reply.json(new JSONObject().put("error", "Not a member of a group"));
            }
            return Reply.json(new JSONObject().put("balance", (member[0] - member[1]) + " MB"));
        }
    }

    static Reply ownerStatement(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONArray statement = new JSONArray();
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groups.get(subscriber.msisdn);
            if (group == null) {
                return Reply.error(404, "no group");
            }
            for (Map.Entry<String, long[]> member : group.members.entrySet()) {
                statement.put(new JSONObject().put("member", member.getKey())
                        .put("used", String.valueOf(member.getValue()[1])).put("limit", String.valueOf(member.getValue()[0])));
            }
        }
        return Reply.json(new JSONObject().put("statement", statement));
    }

    static Reply memberStatement(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            State.SharingGroup group = StandInServer.STATE.groupOf(subscriber.msisdn);
            long[] member = group == null ? null : group.members.get(subscriber.msisdn);
            if (member == null) {
                return Reply.error(404, "not a member");
            }
            return Reply.json(new JSONObject().put("statement", new JSONArray().put(new JSONObject()
                    .put("date", LocalDate.now().toString()).put("used", String.valueOf(member[1])).put("limit", String.valueOf(member[0])))));
        }
    }

    // ---- Notifications, care and roaming ----

    /** The caller's notifications: only the unread ones, or all but the deleted ones. */
    static Reply notifications(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        boolean unreadOnly = "UNREAD".equals(call.json().optString("status"));
        JSONArray data = new JSONArray();
        synchronized (StandInServer.STATE) {
            for (String[] note : StandInServer.STATE.account(subscriber).notifications) {
                if (note[4].equals("UNREAD") || (!unreadOnly && note[4].equals("READ"))) {
                    data.put(new JSONObject().put("id", note[0]).put("title", note[1]).put("body", note[2]).put("createdAt", note[3]));
                }
            }
        }
        return Reply.json(new JSONObject().put("data", data));
    }

    /** Marks a notification READ or DELETE. */
    static Reply updateNotification(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        String status = body.optString("status");
        if (!status.equals("READ") && !status.equals("DELETE")) {
            return Reply.error(400, "unknown status");
        }
        synchronized (StandInServer.STATE) {
            for (String[] note : StandInServer.STATE.account(subscriber).notifications) {
                if (note[0].equals(body.optString("messageId"))) {
                    note[4] = status;
                    return Reply.json(new JSONObject().put("status", status));
                }
            }
        }
        return Reply.error(404, "no such message");
    }

    /** The PUK of the caller's number, or of the number given when it is one of theirs. */
    static Reply puk(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        String msisdn = call.json().has("msisdn") ? normalize(call.json().optString("msisdn")) : subscriber.msisdn;
        synchronized (StandInServer.STATE) {
            State.Account account = StandInServer.STATE.account(subscriber);
            if (!msisdn.equals(subscriber.msisdn) && !account.linkedNumbers.containsKey(msisdn)) {
                return Reply.error(403, "not your number");
            }
            return Reply.json(new JSONArray().put(new JSONObject().put("msisdn", msisdn).put("puk", StandInServer.STATE.puk(msisdn))));
        }
    }

    static Reply simSwapStatus(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        int hours;
        synchronized (StandInServer.STATE) {
            hours = StandInServer.STATE.account(subscriber).simSwapHours;
        }
        JSONObject transition = new JSONObject().put("effectiveDateTime", new JSONObject().put("value", String.valueOf(hours)));
        return Reply.json(new JSONObject().put("parts", new JSONObject().put("statusHistory",
                new JSONObject().put("stateTransition", new JSONArray().put(transition)))));
    }

    /** The roaming spend limit, in cents; 0 when none is set. */
    static Reply spendLimit(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        long cents;
        synchronized (StandInServer.STATE) {
            cents = StandInServer.STATE.account(subscriber).spendLimit * 100;
        }
        return Reply.json(new JSONArray().put(new JSONObject().put("parts", new JSONObject()
                .put("subscriptionTerm", new JSONObject().put("spendLimit", cents)))));
    }

    /** What is left of the spend limit, in cents: nothing is spent while at home. */
    static Reply spendLimitBalance(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        long amount;
        synchronized (StandInServer.STATE) {
            // This is a fixed answer: the balance always equals the whole spend limit in cents,
            // because the stub records no roaming spending. A limit of 5000 shillings gives
            // 500000, just as the limit endpoint reports.
            amount = StandInServer.STATE.account(subscriber).spendLimit * 100;
        }
        return Reply.json(new JSONArray().put(new JSONObject().put("details", new JSONObject()
                .put("balanceAmount", new JSONArray().put(new JSONObject().put("amount", amount))))));
    }

    static Reply setSpendLimit(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        long limit = shillings(call.params.get("limit"));
        if (limit <= 0) {
            return messageError(400, "Kiasi si sahihi", "The amount is not valid");
        }
        synchronized (StandInServer.STATE) {
            StandInServer.STATE.account(subscriber).spendLimit = limit;
        }
        return Reply.json(message("Kikomo kimewekwa: TSh " + limit, "The spend limit is set: TSh " + limit));
    }

    static Reply removeSpendLimit(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        synchronized (StandInServer.STATE) {
            StandInServer.STATE.account(subscriber).spendLimit = 0;
        }
        return Reply.json(message("Kikomo kimeondolewa", "The spend limit has been removed"));
    }

    private static final String[][] DIAL_CODES = {{"+254", "Kenya"}, {"+256", "Uganda"}, {"+250", "Rwanda"}, {"+27", "South Africa"}, {"+44", "United Kingdom"}, {"+1", "United States"}};

    static Reply dialCodes(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray codes = new JSONArray();
        for (String[] code : DIAL_CODES) {
            codes.put(new JSONObject().put("code", code[0]).put("country", code[1]));
        }
        return Reply.json(codes);
    }

    /** Keeps the survey's answers; every answered question needs its id and result. */
    static Reply storeSurvey(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return unauthorized();
        }
        JSONObject body = call.json();
        JSONArray answers = body.optJSONArray("answers");
        if (answers == null || answers.length() == 0) {
            return Reply.json(new JSONObject().put("status", "empty"));
        }
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).optString("question_id").isEmpty()) {
                return Reply.error(400, "answer without question");
            }
        }
        synchronized (StandInServer.STATE) {
            StandInServer.STATE.account(subscriber).surveys.add(body);
        }
        System.out.println("stand-in survey from " + subscriber.msisdn + ": " + answers);
        return Reply.json(new JSONObject().put("status", "saved"));
    }

    // ---- Roaming and international ----

    /** Continents and their countries: id, Swahili and English name. "East-Africa" is a region. */
    private static final String[][][] CONTINENTS = {
            {{"Africa", "Afrika", "Africa"}, {"KE", "Kenya", "Kenya"}, {"UG", "Uganda", "Uganda"}, {"ZA", "Afrika Kusini", "South Africa"}},
            {{"Europe", "Ulaya", "Europe"}, {"GB", "Uingereza", "United Kingdom"}, {"FR", "Ufaransa", "France"}},
            {{"Asia", "Asia", "Asia"}, {"AE", "Falme za Kiarabu", "United Arab Emirates"}, {"IN", "India", "India"}}};
    /** Roaming partners: id, country, operator. */
    private static final String[][] PARTNERS = {{"17", "KE", "Kenya Net One"}, {"18", "KE", "Kenya Net Two"}, {"21", "UG", "Uganda Net"},
            {"31", "ZA", "South Africa Net"}, {"41", "GB", "Britain Net"}, {"51", "AE", "Emirates Net"}};

    private static JSONObject name(String sw, String en) throws JSONException {
        return LoginHandlers.language(sw, en);
    }

    private static String[] countryOf(String code) {
        for (String[][] continent : CONTINENTS) {
            for (int i = 1; i < continent.length; i++) {
                if (continent[i][0].equalsIgnoreCase(code)) {
                    return continent[i];
                }
            }
        }
        return null;
    }

    static Reply locations(Call call, boolean international) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray tree = new JSONArray();
        for (String[][] continent : CONTINENTS) {
            JSONArray countries = new JSONArray();
            if (international && continent[0][0].equals("Africa")) {
                countries.put(new JSONObject().put("id", "East-Africa").put("code", "East-Africa").put("name", name("Afrika Mashariki", "East Africa")));
            }
            for (int i = 1; i < continent.length; i++) {
                countries.put(new JSONObject().put("id", continent[i][0]).put("code", continent[i][0]).put("name", name(continent[i][1], continent[i][2])));
            }
            tree.put(new JSONObject().put("name", name(continent[0][1], continent[0][2])).put("countries", countries));
        }
        return Reply.json(tree);
    }

    /** The bundle categories on sale for a country: daily and weekly, for airtime or M-Pesa. */
    static Reply bundleCategories(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        String[] country = countryOf(call.params.get("country"));
        if (country == null) {
            return Reply.json(new JSONArray());
        }
        JSONArray validity = new JSONArray()
                .put(new JSONObject().put("validtyId", "daily").put("name", name("Siku", "Daily")))
                .put(new JSONObject().put("validtyId", "weekly").put("name", name("Wiki", "Weekly")));
        JSONArray payment = new JSONArray().put(new JSONObject().put("name", "Airtime")).put(new JSONObject().put("name", "M-Pesa"));
        JSONArray categories = new JSONArray();
        for (String[] kind : new String[][]{{"data", "Intaneti", "Data"}, {"voice", "Dakika", "Minutes"}}) {
            categories.put(new JSONObject().put("categoryId", country[0] + "-" + kind[0])
                    .put("name", name(kind[1] + " " + country[1], kind[2] + " " + country[2]))
                    .put("icon", kind[0]).put("validity", validity).put("payment", payment).put("buyForAFriend", true));
        }
        return Reply.json(categories);
    }

    static Reply country(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        String[] country = countryOf(call.params.get("country"));
        if (country == null) {
            return Reply.error(404, "unknown country");
        }
        return Reply.json(new JSONObject().put("id", country[0]).put("name", country[2]));
    }

    /** The countries that have roaming partners. */
    static Reply partnerCountries(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray countries = new JSONArray();
        List<String> listed = new ArrayList<>();
        for (String[] partner : PARTNERS) {
            if (!listed.contains(partner[1])) {
                listed.add(partner[1]);
                countries.put(new JSONObject().put("id", partner[1]).put("countryName", countryOf(partner[1])[2]));
            }
        }
        return Reply.json(countries);
    }

    static Reply partners(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray partners = new JSONArray();
        for (String[] partner : PARTNERS) {
            if (partner[1].equalsIgnoreCase(call.params.get("country"))) {
                partners.put(new JSONObject().put("id", partner[0]).put("operatorName", partner[2]).put("icon", "roaming"));
            }
        }
        return Reply.json(partners);
    }

    /** A partner's tariffs: calls home, local calls, SMS and data, priced by its region. */
    static Reply tariffs(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        String[] found = null;
        for (String[] partner : PARTNERS) {
            if (partner[0].equals(call.params.get("partner"))) {
                found = partner;
            }
        }
        if (found == null) {
            return Reply.error(404, "unknown partner");
        }
        // Partners in the East African one-network area charge local rates.
        int rate = found[1].equals("KE") || found[1].equals("UG") ? 1 : 3;
        String[][] services = {{"Kupiga simu nyumbani", "Calls to Tanzania", "min", "500"}, {"Kupiga simu ndani", "Local calls", "min", "300"},
                {"SMS", "SMS", "SMS", "100"}, {"Intaneti", "Data", "MB", "150"}};
        JSONArray tariffs = new JSONArray();
        for (String[] service : services) {
            String price = "TSh " + Integer.parseInt(service[3]) * rate + "/" + service[2];
            tariffs.put(new JSONObject().put("language", new JSONObject().put("SW", service[0]).put("EN", service[1]).put("value", price)));
        }
        return Reply.json(tariffs);
    }

    // ---- Network coverage and shops ----

    /** Regions, and the districts of each: id, name, latitude, longitude. */
    private static final String[][][] REGIONS = {
            {{"1", "Dar es Salaam", "-6.8023", "39.2795"}, {"11", "Ilala", "-6.8235", "39.2695"}, {"12", "Kinondoni", "-6.7735", "39.2470"}},
            {{"2", "Arusha", "-3.3869", "36.6830"}, {"21", "Arusha Mjini", "-3.3731", "36.6946"}},
            {{"3", "Mwanza", "-2.5164", "32.9175"}, {"31", "Nyamagana", "-2.5200", "32.9000"}}};

    /** The regions (parent null) or the districts of a region, each by name and id. */
    static Reply places(Call call, String parent, String idKey) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray places = new JSONArray();
        for (String[][] region : REGIONS) {
            if (parent == null) {
                places.put(new JSONObject().put("name", region[0][1]).put(idKey, region[0][0]));
            } else if (region[0][0].equals(parent)) {
                for (int i = 1; i < region.length; i++) {
                    places.put(new JSONObject().put("name", region[i][1]).put(idKey, region[i][0]));
                }
            }
        }
        return Reply.json(places);
    }

    /** The masts of a region (by name): 4G in its centre and 3G around it. */
    static Reply coverage(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray masts = new JSONArray();
        for (String[][] region : REGIONS) {
            if (region[0][1].equalsIgnoreCase(call.params.get("region"))) {
                for (int i = 0; i < region.length; i++) {
                    masts.put(new JSONObject().put("network", i == 0 ? "4G" : "3G")
                            .put("latitude", Double.parseDouble(region[i][2])).put("longitude", Double.parseDouble(region[i][3])));
                }
            }
        }
        return Reply.json(masts);
    }

    /** The shop of a district, at its centre. */
    static Reply shops(Call call) throws JSONException {
        if (call.subscriber() == null) {
            return unauthorized();
        }
        JSONArray shops = new JSONArray();
        for (String[][] region : REGIONS) {
            for (int i = 1; i < region.length; i++) {
                if (region[i][0].equals(call.params.get("district"))) {
                    shops.put(new JSONObject().put("name", "Shop " + region[i][1])
                            .put("latitude", Double.parseDouble(region[i][2])).put("longitude", Double.parseDouble(region[i][3])));
                }
            }
        }
        return Reply.json(shops);
    }
}
