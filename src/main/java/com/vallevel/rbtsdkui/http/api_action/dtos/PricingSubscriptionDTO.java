package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;
import java.util.List;

/** A plan of the store: its name, period, price and the prices of the songs under it. */
public class PricingSubscriptionDTO implements Serializable {

    /** How long a plan runs: length units of unit (DAY, WEEK, MONTH). */
    public static class Period implements Serializable {

        public String length;
        public String unit;

        public String getLength() {
            return length;
        }

        public String getUnit() {
            return unit;
        }
    }

    /** A price: its id, amount and currency, and an amount in a second currency. */
    public static class RetailPrice implements Serializable {

        public String id;
        public String amount;
        public String amountSecondary;
        public String currency;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmountSecondary() {
            return amountSecondary;
        }

        public String getCurrency() {
            return currency;
        }
    }

    public String id;
    public String catalog_subscription_id;
    public String name;
    public String description;
    public String short_description;
    public boolean autoRenewalPack;
    public Period period;
    public RetailPrice retail_price;
    public List<UserSubscriptionDTO.Song_prices> song_prices;

    public String getId() {
        return id;
    }

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShort_description() {
        return short_description;
    }

    public boolean isAutoRenewalPack() {
        return autoRenewalPack;
    }

    public Period getPeriod() {
        return period;
    }

    public Period getPeriodObject() {
        return period;
    }

    public RetailPrice getRetail_price() {
        return retail_price;
    }

    public RetailPrice getRetail_priceObject() {
        return retail_price;
    }

    public List<UserSubscriptionDTO.Song_prices> getSong_prices() {
        return song_prices;
    }
}
