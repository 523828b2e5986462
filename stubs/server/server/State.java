// Stand-in backend: what the server remembers. One subscriber is known from the start; the
// handlers read and change the state, so every answer follows from what came before.
package server;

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
    /** Bundle purchases in the order they were made: {payer, receiver, bundle code, channel}. */
    public final List<String[]> purchases = new ArrayList<>();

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
        Subscriber friend = new Subscriber("255754000003", "Baraka", "Mushi");
        friend.airtimeCents = 100_000;
        subscribers.put(friend.msisdn, friend);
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
}
