// Stand-in backend: what the server remembers. One subscriber is known from the start; the
// handlers read and change the state, so every answer follows from what came before.
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class State {

    /** A subscriber with the balances and bundles the app shows. */
    public static final class Subscriber {
        public final String msisdn;
        public String firstName;
        public String lastName;
        /** Airtime balance in cents. */
        public long airtimeCents;
        public long dataMegabytes;
        public long voiceMinutes;
        public long sms;
        public long loyaltyPoints;
        public final List<Bundle> bundles = new ArrayList<>();
        public final List<String> linkedNumbers = new ArrayList<>();
        public String otp;
        public String token;
        /** Under age: the app hides offers and services that are not for minors. */
        public boolean minor;
        /** The account's payment method and registration status, as the account details give them. */
        public String paymentMethod = "prepaid";
        public String regStatus = "registered";

        public Subscriber(String msisdn, String firstName, String lastName) {
            this.msisdn = msisdn;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    /** A bundle a subscriber holds, or one on sale. */
    public static final class Bundle {
        public final String code;
        public final String name;
        public final long priceCents;
        public final long megabytes;
        public final int validityDays;

        public Bundle(String code, String name, long priceCents, long megabytes, int validityDays) {
            this.code = code;
            this.name = name;
            this.priceCents = priceCents;
            this.megabytes = megabytes;
            this.validityDays = validityDays;
        }
    }

    /**
     * A category of bundles on sale, with the validities it sells them by: each validity is
     * {id, Swahili name, English name, days}, and a bundle of the category falls under the
     * validity of its days.
     */
    public static final class Category {
        public final String id;
        public final String nameSw;
        public final String nameEn;
        public final List<String[]> validities = new ArrayList<>();
        public final List<String> bundleCodes = new ArrayList<>();
        /** The shortcut that lists the category on its own ("showmax", "vtv_bundle"); "" for the main list. */
        public String group = "";

        public Category(String id, String nameSw, String nameEn) {
            this.id = id;
            this.nameSw = nameSw;
            this.nameEn = nameEn;
        }
    }

    public final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    /** The bundles on sale, by code. */
    public final Map<String, Bundle> catalogue = new LinkedHashMap<>();
    /** The bundle categories on sale, by id, in the order the app lists them. */
    public final Map<String, Category> categories = new LinkedHashMap<>();
    /** The bundles that loyalty (Tuzo) points redeem: bundle code to its cost in points. */
    public final Map<String, Integer> loyaltyBundles = new LinkedHashMap<>();
    /**
     * Personal (CVM) offers made and not yet bought, by session id: the offer's name, its price in
     * cents, the megabytes, minutes and SMS it gives, and the number it was made for.
     */
    public static final class Offer {
        public final String name;
        public final long priceCents;
        public final long megabytes;
        public final long minutes;
        public final long sms;
        public final String msisdn;
        /** True when loyalty points pay for it: the price is then in hundredths of a point. */
        public boolean paidByPoints;

        public Offer(String name, long priceCents, long megabytes, long minutes, long sms, String msisdn) {
            this.name = name;
            this.priceCents = priceCents;
            this.megabytes = megabytes;
            this.minutes = minutes;
            this.sms = sms;
            this.msisdn = msisdn;
        }
    }

    public final Map<String, Offer> offers = new LinkedHashMap<>();
    /**
     * Service products (Afya Call subscriptions and bundles, Tusua Mapene tickets): {service, kind,
     * product id, title, Swahili description, English description, price in shillings}.
     */
    public final List<String[]> products = new ArrayList<>();
    /** Service products bought: {msisdn, product id, channel}. */
    public final List<String[]> subscriptions = new ArrayList<>();
    /** Bundle purchases in the order they were made: {payer, receiver, bundle code, channel}. */
    public final List<String[]> purchases = new ArrayList<>();
    /** Requests that someone buy a bundle for the requester, by id (the app reads and answers them; it makes none). */
    public final Map<String, JSONObject> bundleRequests = new LinkedHashMap<>();
    /** PUK codes by number, each made when first asked for. */
    public final Map<String, String> puks = new LinkedHashMap<>();

    State() {
        Subscriber subscriber = new Subscriber("255754000001", "Amina", "Juma");
        subscriber.airtimeCents = 500_000;
        subscriber.dataMegabytes = 1024;
        subscriber.voiceMinutes = 60;
        subscriber.sms = 100;
        subscriber.loyaltyPoints = 250;
        subscribers.put(subscriber.msisdn, subscriber);
        catalogue.put("DAY1GB", new Bundle("DAY1GB", "1 GB Day", 100_000, 1024, 1));
        catalogue.put("WEEK3GB", new Bundle("WEEK3GB", "3 GB Week", 500_000, 3072, 7));
        catalogue.put("MONTH10GB", new Bundle("MONTH10GB", "10 GB Month", 2_500_000, 10240, 30));
        Category internet = new Category("internet", "Intaneti", "Internet");
        internet.validities.add(new String[]{"daily", "Siku", "Daily", "1"});
        internet.validities.add(new String[]{"weekly", "Wiki", "Weekly", "7"});
        internet.validities.add(new String[]{"monthly", "Mwezi", "Monthly", "30"});
        internet.bundleCodes.add("DAY1GB");
        internet.bundleCodes.add("WEEK3GB");
        internet.bundleCodes.add("MONTH10GB");
        categories.put(internet.id, internet);
        catalogue.put("SHOWMAX30", new Bundle("SHOWMAX30", "ShowMax Mobile", 300_000, 0, 30));
        catalogue.put("VTV30", new Bundle("VTV30", "VTV Mwezi", 200_000, 0, 30));
        catalogue.put("ROAM1GB", new Bundle("ROAM1GB", "Roaming 1 GB", 1_500_000, 1024, 30));
        catalogue.put("SHARE5GB", new Bundle("SHARE5GB", "Wezesha 5 GB", 1_000_000, 5120, 30));
        catalogue.put("RAMADHAN30", new Bundle("RAMADHAN30", "Ramadhan 2 GB", 300_000, 2048, 30));
        String[][] groups = {{"showmax", "ShowMax", "SHOWMAX30"}, {"vtv_bundle", "VTV", "VTV30"},
                {"roaming_new", "Safari", "ROAM1GB"}, {"wezesha_bundle", "Wezesha", "SHARE5GB"},
                {"ramadhan_offer", "Ramadhan", "RAMADHAN30"}};
        for (String[] group : groups) {
            Category category = new Category(group[0], group[1], group[1]);
            category.group = group[0];
            category.validities.add(new String[]{"monthly", "Mwezi", "Monthly", "30"});
            category.bundleCodes.add(group[2]);
            categories.put(category.id, category);
        }
        products.add(new String[]{"afya", "subscription", "AFYA150", "Afya Call", "Ushauri wa daktari kwa SMS, siku 1", "A doctor's advice by SMS, 1 day", "150"});
        products.add(new String[]{"afya", "subscription", "AFYA300", "Afya Call IVR", "Ushauri wa daktari kwa simu, siku 1", "A doctor's advice by call, 1 day", "300"});
        products.add(new String[]{"afya", "bundle", "AFYA1000", "Afya Call Wiki", "Ushauri wa daktari, siku 7", "A doctor's advice, 7 days", "1000"});
        products.add(new String[]{"tusua", "ticket", "TUSUA500", "Tusua Mapene", "Tiketi moja ya droo", "One draw ticket", "500"});
        products.add(new String[]{"tusua", "ticket", "TUSUA1000", "Tusua Mapene", "Tiketi tatu za droo", "Three draw tickets", "1000"});
        loyaltyBundles.put("DAY1GB", 100);
        loyaltyBundles.put("WEEK3GB", 400);
        Subscriber friend = new Subscriber("255754000003", "Baraka", "Mushi");
        friend.airtimeCents = 100_000;
        friend.loyaltyPoints = 2_500;
        friend.paymentMethod = "Pre-Pay";
        friend.regStatus = "Pre-Pay";
        subscribers.put(friend.msisdn, friend);
        account(friend).simSwapHours = 20;
        Subscriber minor = new Subscriber("255754000005", "Neema", "Mushi");
        minor.airtimeCents = 20_000;
        minor.minor = true;
        subscribers.put(minor.msisdn, minor);
        vouchers.put("123456789012", 1_000L);
        vouchers.put("210987654321", 5_000L);
        bundleRequests.put("R1", bundleRequest("R1", friend, subscriber, catalogue.get("DAY1GB")));
        bundleRequests.put("R2", bundleRequest("R2", minor, subscriber, catalogue.get("WEEK3GB")));
    }

    /** A pending request that the recipient buy the bundle for the requester. */
    private static JSONObject bundleRequest(String id, Subscriber requester, Subscriber recipient, Bundle bundle) {
        try {
            return new JSONObject().put("id", id).put("title", bundle.name).put("bundleCode", bundle.code)
                    .put("requesterMsisdn", requester.msisdn).put("recipientMsisdn", recipient.msisdn)
                    .put("status", "pending").put("amount", bundle.priceCents).put("date", java.time.LocalDate.now().toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The PUK of a number: eight digits of its own. */
    public synchronized String puk(String msisdn) {
        return puks.computeIfAbsent(msisdn, number -> String.format("%08d", new java.security.SecureRandom().nextInt(100_000_000)));
    }

    public synchronized Subscriber subscriber(String msisdn) {
        return subscribers.get(msisdn);
    }

    /** The subscriber a token was issued to; the token may come as "Bearer ...". */
    public synchronized Subscriber byToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        for (Subscriber subscriber : subscribers.values()) {
            if (token.equals(subscriber.token)) {
                return subscriber;
            }
        }
        return null;
    }

    /** Issues a fresh token to the subscriber, ending the one before. */
    public synchronized String signIn(Subscriber subscriber) {
        subscriber.token = UUID.randomUUID().toString();
        return subscriber.token;
    }

    /** What the account screens change for a subscriber: money, linked numbers, usage, sharing. */
    public static final class Account {
        /** M-Pesa balance and points, in shillings. */
        public long mpesaShillings = 50_000;
        public long mpesaPoints = 1_200;
        /** Linked numbers by number, each with its name and category. */
        public final Map<String, String[]> linkedNumbers = new LinkedHashMap<>();
        /** A number waiting to be linked, and the code texted to it. */
        public String pendingNumber;
        public String pendingOtp;
        /** Usage-history PIN, its security answers and the code of a PIN change. */
        public String usagePin;
        public final Map<String, String> securityAnswers = new LinkedHashMap<>();
        public String pinChangeOtp;
        /** Usage records: type ("call", "sms", "data"), start time, other party, amount, volume. */
        public final List<String[]> usage = new ArrayList<>();
        /** Roaming spend limit in shillings; 0 when none is set. */
        public long spendLimit;
        /** Auto-renewing bundle ids. */
        public final List<String> autoRenewals = new ArrayList<>();
        /** Notifications: id, title, body, date, status (UNREAD, READ or DELETE). */
        public final List<String[]> notifications = new ArrayList<>();
        /** Hours since the SIM was last swapped; -1 when it never was. */
        public int simSwapHours = -1;
        public final List<String> fraudReports = new ArrayList<>();
        public final List<JSONObject> surveys = new ArrayList<>();
        public final List<JSONObject> overScratchClaims = new ArrayList<>();
        public final List<String> callMeRequests = new ArrayList<>();
    }

    /** A data-sharing group: its owner, name, shared megabytes and members' limits and use. */
    public static final class SharingGroup {
        public final String owner;
        public String name = "Family";
        public long sharedMegabytes = 2048;
        /** Member number to {limit, used} in megabytes. */
        public final Map<String, long[]> members = new LinkedHashMap<>();

        SharingGroup(String owner) {
            this.owner = owner;
        }
    }

    /** Unused scratch-card vouchers: code to value in shillings. */
    public final Map<String, Long> vouchers = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Data-sharing groups by owner. */
    public final Map<String, SharingGroup> groups = new LinkedHashMap<>();

    /** The account state of a subscriber, made on first use. */
    public synchronized Account account(Subscriber subscriber) {
        Account account = accounts.get(subscriber.msisdn);
        if (account == null) {
            account = new Account();
            account.autoRenewals.add("WEEK3GB");
            account.notifications.add(new String[]{"1", "Karibu", "Welcome to the app", java.time.LocalDate.now().minusDays(14) + "T10:00:00", "UNREAD"});
            account.notifications.add(new String[]{"2", "Ofa", "Bundles at half price this week", java.time.LocalDate.now().minusDays(5) + "T09:30:00", "UNREAD"});
            // Yesterday's and today's use, so the lists' default ranges find records.
            String yesterday = java.time.LocalDate.now().minusDays(1).toString();
            String today = java.time.LocalDate.now().toString();
            String[][] usage = {
                    {"call", yesterday + " 08:15:00", "255754111222", "150", "95"},
                    {"sms", yesterday + " 09:00:00", "255754111222", "50", "0"},
                    {"data", yesterday + " 12:00:00", "internet", "300", "120"},
                    {"call", today + " 00:40:00", "255713333444", "220", "140"},
                    {"sms", today + " 00:45:00", "255713333444", "50", "0"},
                    {"data", today + " 00:50:00", "internet", "200", "80"}};
            for (String[] record : usage) {
                account.usage.add(record);
            }
            accounts.put(subscriber.msisdn, account);
        }
        return account;
    }

    /** The group the number owns or belongs to, or null. */
    public synchronized SharingGroup groupOf(String msisdn) {
        for (SharingGroup group : groups.values()) {
            if (group.owner.equals(msisdn) || group.members.containsKey(msisdn)) {
                return group;
            }
        }
        return null;
    }
}
