// Stand-in backend: the enterprise self-care (SPOC) endpoints and the customer queries. A SPOC
// user signs in with user id and password, confirms the first sign-in with a one-time code, and
// works on the v-accounts it manages: balances, subscribers, bills and service requests.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SpocHandlers {

    /** A SPOC user. Until it confirms a one-time code, sign-in gives no access token. */
    public static final class SpocUser {
        final String userName;
        public String password;
        final String firstName;
        final String lastName;
        final String phone;
        final String email;
        /** True until the user sets a password of its own. */
        boolean firstTime = true;
        boolean verified;
        public String otp;
        public String token;
        final List<String> vAccounts = new ArrayList<>();

        SpocUser(String userName, String password, String firstName, String lastName, String phone, String email) {
            this.userName = userName;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.phone = phone;
            this.email = email;
        }
    }

    /** A v-account: its balances in cents by type, its subscribers and its bills. */
    static final class VAccount {
        final String number;
        final Map<String, Long> balances = new LinkedHashMap<>();
        final List<String[]> subscribers = new ArrayList<>();
        /** Bill: invoice id, created date (yyyy-MM-dd), amount due in shillings, as the bill screen reads it. */
        final List<String[]> bills = new ArrayList<>();
        /** The operator's account manager of the v-account: name, email, mobile. */
        String[] manager;

        VAccount(String number) {
            this.number = number;
        }
    }

    public static final Map<String, SpocUser> USERS = new LinkedHashMap<>();
    static final Map<String, VAccount> ACCOUNTS = new LinkedHashMap<>();
    /** Service requests in the order they came, each as the JSON the requests list shows. */
    public static final List<JSONObject> REQUESTS = new ArrayList<>();
    /** Mails the server sent: "address: subject". */
    public static final List<String> MAILS = new ArrayList<>();
    /** Customer queries by subscriber number: reference, description, days left within the SLA. */
    static final Map<String, List<String[]>> QUERIES = new LinkedHashMap<>();

    /** The screens send their requests to the enterprise server, the base URL's "spoc/". */
    private static final String SPOC = "spoc/";

    private SpocHandlers() {
    }

    public static synchronized void seed() {
        USERS.clear();
        ACCOUNTS.clear();
        REQUESTS.clear();
        MAILS.clear();
        QUERIES.clear();
        SpocUser user = new SpocUser("spoc.admin", "Spoc@2026", "Neema", "Mushi", "255754000002", "neema.mushi@example.co.tz");
        user.vAccounts.add("V0000704");
        user.vAccounts.add("V0000815");
        USERS.put(user.userName, user);
        // An enterprise user whose v-accounts are not linked yet.
        USERS.put("spoc.new", new SpocUser("spoc.new", "Spoc@2026", "Asha", "Mussa", "255754000009", "asha.mussa@example.co.tz"));
        long[][] balances = {{1_500_000, 400_000, 100_000, 200_000, 300_000, 400_000}, {2_500_000, 0, 50_000, 0, 0, 0}};
        String[][] managers = {{"Halima Mrisho", "halima.mrisho@example.co.tz", "255754300704"},
                {"Peter Kimaro", "peter.kimaro@example.co.tz", "255754300815"}};
        String[] types = {"outstandingBalance", "sumAmountsPastDueDate", "ageing30", "ageing60", "ageing90", "ageing120"};
        for (int a = 0; a < user.vAccounts.size(); a++) {
            VAccount account = new VAccount(user.vAccounts.get(a));
            for (int t = 0; t < types.length; t++) {
                account.balances.put(types[t], balances[a][t]);
            }
            account.subscribers.add(new String[]{"2557540" + (10 + a) + "001", "Business Plus 50", "Mr", "Juma", "Ally", "Active"});
            account.subscribers.add(new String[]{"2557540" + (10 + a) + "002", "Business Data 20GB", "Ms", "Rehema", "Said", "Active"});
            account.bills.add(new String[]{"INV" + (7040 + a) + "01", "2026-10-31", String.valueOf(balances[a][0] / 100 / 3)});
            account.bills.add(new String[]{"INV" + (7040 + a) + "02", "2026-11-30", String.valueOf(balances[a][0] / 100 / 2)});
            account.manager = managers[a];
            ACCOUNTS.put(account.number, account);
        }
        List<String[]> queries = new ArrayList<>();
        queries.add(new String[]{"CQ-1001", "Bundle bought but not received", "2"});
        queries.add(new String[]{"CQ-0987", "Airtime deducted twice", "0"});
        QUERIES.put("255754000001", queries);
    }

    static void register() {
        seed();
        StandInServer.route("POST", "auth/spoc-login", SpocHandlers::login);
        StandInServer.route("POST", SPOC + "auth/customer-request-otp", SpocHandlers::requestOtp);
        StandInServer.route("POST", SPOC + "auth/customer-send-otp", SpocHandlers::sendOtp);
        StandInServer.route("POST", SPOC + "user-management/spoc-app/change-password", SpocHandlers::changePassword);
        StandInServer.route("GET", SPOC + "spoc/spocAccountsList", SpocHandlers::accounts);
        StandInServer.route("GET", SPOC + "spoc/outstandingAmounts/{vaccount}", SpocHandlers::outstanding);
        StandInServer.route("GET", SPOC + "spocAccountManager/v-account/get-manager-info/{vaccount}", SpocHandlers::manager);
        StandInServer.route("GET", SPOC + "spocAccountManager/v-account/view-base-email/{vaccount}", SpocHandlers::viewBaseEmail);
        StandInServer.route("GET", SPOC + "spoc/subscription/get-spocSubscribers/{vaccount}", SpocHandlers::subscribers);
        StandInServer.route("GET", SPOC + "customerBill/open-bills/{vaccount}/{from}/{to}", SpocHandlers::openBills);
        StandInServer.route("GET", SPOC + "customerBill/invoice/{action}/{vaccount}/{date}/{invoice}", SpocHandlers::invoice);
        StandInServer.route("GET", "file/invoices/{vaccount}/{invoice}", SpocHandlers::invoiceFile);
        StandInServer.route("GET", SPOC + "service/request/activation-init", SpocHandlers::activationOptions);
        StandInServer.route("POST", SPOC + "service/request/set", SpocHandlers::setRequest);
        StandInServer.route("GET", SPOC + "service/request/get-db", SpocHandlers::requests);
        StandInServer.route("POST", SPOC + "service/request/customer/comments/send", SpocHandlers::sendComment);
        StandInServer.route("GET", "CustomerAccount/customer-queries", SpocHandlers::customerQueries);
    }

    private static JSONObject account(SpocUser user) throws JSONException {
        return new JSONObject().put("userName", user.userName).put("firstName", user.firstName)
                .put("lastName", user.lastName).put("phone", user.phone).put("firstTime", user.firstTime);
    }

    private static JSONObject language(String en, String sw) throws JSONException {
        return new JSONObject().put("EN", en).put("SW", sw);
    }

    /** The user whose token the voda-spoc header carries ("Bearer-spoc TOKEN"), or null. */
    private static synchronized SpocUser user(Call call) {
        String header = call.header("voda-spoc");
        if (header == null || !header.startsWith("Bearer-spoc ")) {
            return null;
        }
        String token = header.substring("Bearer-spoc ".length());
        for (SpocUser user : USERS.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    /** The v-account of the path, when the signed-in user manages it. */
    private static VAccount vAccount(SpocUser user, Call call) {
        String number = call.params.get("vaccount");
        return user.vAccounts.contains(number) ? ACCOUNTS.get(number) : null;
    }

    private static JSONObject balance(VAccount account) throws JSONException {
        JSONArray amounts = new JSONArray();
        for (Map.Entry<String, Long> balance : account.balances.entrySet()) {
            amounts.put(new JSONObject().put("type", balance.getKey()).put("amount", balance.getValue()));
        }
        return new JSONObject()
                .put("id", new JSONArray().put(new JSONObject().put("schemeName", "vaccountNumber").put("value", account.number)))
                .put("parts", new JSONObject().put("customerAccountBalance", amounts));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
    }

    static synchronized Reply login(Call call) throws JSONException {
        JSONObject body = call.json();
        SpocUser user = USERS.get(body.optString("username"));
        JSONObject answer = new JSONObject();
        if (user == null || !user.password.equals(body.optString("password"))) {
            return Reply.json(new JSONArray().put(answer.put("account", JSONObject.NULL)));
        }
        answer.put("account", account(user));
        if (user.verified) {
            user.token = UUID.randomUUID().toString();
            answer.put("accessToken", user.token);
        } else {
            // Not verified yet: the app goes on to the code screen, so the code is sent now.
            answer.put("accessToken", JSONObject.NULL);
            sendCode(user);
        }
        return Reply.json(new JSONArray().put(answer));
    }

    private static SpocUser byPhone(String msisdn) {
        for (SpocUser user : USERS.values()) {
            if (user.phone.equals(msisdn)) {
                return user;
            }
        }
        return null;
    }

    static synchronized Reply requestOtp(Call call) throws JSONException {
        SpocUser user = byPhone(call.json().optString("msisdn"));
        if (user == null) {
            return Reply.error(404, "unknown number");
        }
        sendCode(user);
        return Reply.json(new JSONObject().put("message", new JSONObject().put("language",
                language("A code was sent to " + user.phone, "Nambari imetumwa kwa " + user.phone))));
    }

    private static void sendCode(SpocUser user) {
        user.otp = System.getProperty("standin.code", String.format("%06d", (int) (Math.random() * 1_000_000)));
        // No SMS gateway here: the code goes to the server's console.
        System.out.println("stand-in SMS to " + user.phone + ": your code is " + user.otp);
    }

    static synchronized Reply sendOtp(Call call) throws JSONException {
        JSONObject body = call.json();
        SpocUser user = byPhone(body.optString("msisdn"));
        if (user == null || user.otp == null || !user.otp.equals(body.optString("pin"))) {
            return Reply.error(400, "wrong code");
        }
        user.otp = null;
        user.verified = true;
        user.token = UUID.randomUUID().toString();
        JSONObject text = language("Signed in", "Umeingia");
        return Reply.json(new JSONObject().put("message", new JSONObject().put("language", text)).put("language", text)
                .put("accessToken", user.token).put("account", account(user)));
    }

    static synchronized Reply changePassword(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        String password = call.json().optString("newPassword");
        JSONObject answer = new JSONObject();
        if (password.length() < 6 || password.equals(user.password)) {
            answer.put("status", false).put("message", "The new password must have 6 characters or more and differ from the old one");
        } else {
            user.password = password;
            user.firstTime = false;
            answer.put("status", true).put("message", "Password changed");
        }
        return Reply.json(new JSONArray().put(answer));
    }

    static synchronized Reply accounts(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        JSONArray answer = new JSONArray();
        for (String number : user.vAccounts) {
            answer.put(balance(ACCOUNTS.get(number)));
        }
        return Reply.json(answer);
    }

    static synchronized Reply outstanding(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        VAccount account = vAccount(user, call);
        return Reply.json(account == null ? new JSONArray() : new JSONArray().put(balance(account)));
    }

    static synchronized Reply manager(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        VAccount account = vAccount(user, call);
        if (account == null) {
            return Reply.json(new JSONArray());
        }
        return Reply.json(new JSONArray().put(new JSONObject().put("email", account.manager[1]).put("mobile", account.manager[2])
                .put("sapName", account.manager[0])));
    }

    static synchronized Reply viewBaseEmail(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        VAccount account = vAccount(user, call);
        if (account == null) {
            return Reply.error(404, "unknown v-account");
        }
        MAILS.add(user.email + ": view base of " + account.number + " (" + account.subscribers.size() + " subscribers)");
        return Reply.json(new JSONArray());
    }

    static synchronized Reply subscribers(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        VAccount account = vAccount(user, call);
        JSONArray answer = new JSONArray();
        for (String[] s : account == null ? new ArrayList<String[]>() : account.subscribers) {
            answer.put(new JSONObject()
                    .put("details", new JSONObject().put("msisdn", s[0]))
                    .put("parts", new JSONObject().put("productOffers", new JSONArray().put(new JSONObject().put("productOffer", new JSONObject().put("name", s[1])))))
                    .put("roles", new JSONObject().put("subscriber", new JSONObject().put("title", s[2]).put("firstName", s[3]).put("lastName", s[4])))
                    .put("specification", new JSONObject().put("characteristicValue", new JSONArray().put(new JSONObject().put("value", s[5])))));
        }
        return Reply.json(answer);
    }

    /** Bills created between the two dates, both included; a date that doesn't parse leaves that side open. */
    static synchronized Reply openBills(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        VAccount account = vAccount(user, call);
        LocalDate from = date(call.params.get("from"), LocalDate.MIN);
        LocalDate to = date(call.params.get("to"), LocalDate.MAX);
        JSONArray answer = new JSONArray();
        for (String[] bill : account == null ? new ArrayList<String[]>() : account.bills) {
            LocalDate created = LocalDate.parse(bill[1]);
            if (!created.isBefore(from) && !created.isAfter(to)) {
                answer.put(new JSONObject().put("created", new JSONObject().put("value", bill[1]))
                        .put("id", new JSONArray().put(new JSONObject().put("value", bill[0])))
                        .put("parts", new JSONObject().put("amountsDue", new JSONObject().put("amount", bill[2]))));
            }
        }
        return Reply.json(answer);
    }

    private static LocalDate date(String text, LocalDate open) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            return open;
        }
    }

    private static String[] bill(VAccount account, String invoice) {
        for (String[] bill : account == null ? new ArrayList<String[]>() : account.bills) {
            if (bill[0].equals(invoice)) {
                return bill;
            }
        }
        return null;
    }

    /** Download gives the invoice's file addresses; send_mail mails the invoice to the user. */
    static synchronized Reply invoice(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        VAccount account = vAccount(user, call);
        String[] bill = bill(account, call.params.get("invoice"));
        // The app sends the bill's date without dashes.
        if (bill == null || !bill[1].replace("-", "").equals(call.params.get("date"))) {
            return Reply.error(404, "unknown invoice");
        }
        if (call.params.get("action").equals("send_mail")) {
            MAILS.add(user.email + ": invoice " + bill[0] + " of " + account.number);
            return Reply.json(new JSONObject().put("status", "sent").put("email", user.email));
        }
        String base = System.getProperty("app.baseUrl", "");
        return Reply.json(new JSONObject().put("files", new JSONArray().put(base + "file/invoices/" + account.number + "/" + bill[0])));
    }

    static synchronized Reply invoiceFile(Call call) {
        String[] bill = bill(ACCOUNTS.get(call.params.get("vaccount")), call.params.get("invoice"));
        if (bill == null) {
            return Reply.error(404, "unknown invoice");
        }
        return Reply.text("Invoice " + bill[0] + " of " + call.params.get("vaccount") + ", issued " + bill[1] + ", amount due " + bill[2]);
    }

    static Reply activationOptions(Call call) throws JSONException {
        if (user(call) == null) {
            return Reply.error(401, "unauthorized");
        }
        JSONArray packages = new JSONArray().put(new JSONObject().put("name", "Business Plus 50"))
                .put(new JSONObject().put("name", "Business Plus 100"));
        JSONArray products = new JSONArray().put(new JSONObject().put("name", "Postpaid Voice").put("packages", packages))
                .put(new JSONObject().put("name", "Postpaid Data").put("packages", JSONObject.NULL));
        JSONArray devices = new JSONArray().put(new JSONObject().put("name", "Smartphone A10").put("price_c2c", "250,000").put("price_direct", "300,000"))
                .put(new JSONObject().put("name", "Router 4G").put("price_c2c", "120,000").put("price_direct", "150,000"));
        JSONArray vas = new JSONArray().put(new JSONObject().put("name", "Caller tunes").put("price", "1000"))
                .put(new JSONObject().put("name", "Roaming pack").put("price", "5000"));
        return Reply.json(new JSONObject().put("products", products).put("devices", devices).put("vas", vas));
    }

    /** Queues one service request of the user. */
    static synchronized Reply setRequest(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        JSONObject body = call.json();
        // A new-service request may come without a v-account; one that names it must be the user's.
        if ((body.has("vaccount") && !user.vAccounts.contains(body.getString("vaccount"))) || body.optString("item").isEmpty()) {
            return Reply.error(400, "an item, and only a v-account of yours, are needed");
        }
        JSONObject request = new JSONObject().put("requestNo", "SR" + (1001 + REQUESTS.size()))
                .put("userName", user.userName)
                .put("vaccount", body.optString("vaccount"))
                .put("item", body.getString("item"))
                .put("type", body.optString("type"))
                .put("message", body.optJSONObject("message"))
                .put("cancellationReason", body.optString("cancellationReason"))
                .put("status", new JSONObject().put("language", language("Open", "Wazi")))
                .put("createdDate", now())
                .put("comment", new JSONArray());
        String initial = body.optJSONObject("message") == null ? "" : body.getJSONObject("message").optString("initial_message");
        if (!initial.isEmpty()) {
            request.getJSONArray("comment").put(comment(user, initial));
        }
        REQUESTS.add(request);
        return Reply.json(new JSONArray().put(request));
    }

    private static JSONObject comment(SpocUser user, String text) throws JSONException {
        return new JSONObject().put("title", "customer").put("fullName", user.firstName + " " + user.lastName)
                .put("comment", text).put("timestamp", now());
    }

    static synchronized Reply requests(Call call) {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        JSONArray answer = new JSONArray();
        for (JSONObject request : REQUESTS) {
            if (user.userName.equals(request.optString("userName"))) {
                answer.put(request);
            }
        }
        return Reply.json(answer);
    }

    static synchronized Reply sendComment(Call call) throws JSONException {
        SpocUser user = user(call);
        if (user == null) {
            return Reply.error(401, "unauthorized");
        }
        JSONObject body = call.json();
        for (JSONObject request : REQUESTS) {
            if (request.getString("requestNo").equals(body.optString("requestNo")) && user.userName.equals(request.getString("userName"))) {
                request.getJSONArray("comment").put(comment(user, body.optString("comment")));
                return Reply.json(request.getJSONArray("comment"));
            }
        }
        return Reply.error(404, "unknown request");
    }

    static synchronized Reply customerQueries(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "unauthorized");
        }
        JSONArray answer = new JSONArray();
        for (String[] query : QUERIES.getOrDefault(subscriber.msisdn, new ArrayList<>())) {
            answer.put(new JSONObject().put("reference", query[0]).put("description", query[1]).put("sla", query[2]));
        }
        return Reply.json(answer);
    }
}
