package com.vallevel.rbtsdkui.http.retrofit_io;

/** The values of the store's request parameters. */
public class APIRequestParameters {

    public enum EMode {
        ALBUM, BUNDLE, CHART, PLAYLIST, RBTSTATION, RINGBACK, RINGBACK_STATION, SHUFFLE_LIST, SONG, TRACK;

        /** The type as the store's server writes it. */
        public String value() {
            return name();
        }
    }

    /**
     * In the order the activity page reads by position (its rows for profile, name, music and azan
     * tunes at 0, 1, 4 and 5, as the sheets each row opens tell); the manual profile and the shuffle
     * list, which the analytics' mapping names, stand between and list no row.
     */
    public enum EModeSubType {
        RINGBACK_PROFILE, RINGBACK_NAMETUNE, RINGBACK_PROFILE_MANUAL, SHUFFLELIST, RINGBACK_MUSICTUNE, RINGBACK_AZAN;

        /** The sub type as the store's server writes it. */
        public String value() {
            return name();
        }
    }

    public enum UserType {
        ACTIVATION_PENDING, ACTIVE, CANCELLED, CONSENT_PENDING, DEACTIVATED, DEACTIVATION_PENDING,
        DELAYED_ACTIVATION, EXPIRED, GRACE, NEW_USER, SUSPENDED;

        /** The status as the store's server writes it. */
        public String getValue() {
            return name();
        }

        /** False while the subscription is suspended or its unsubscription is pending: no tone can be set then. */
        public boolean isAllowed() {
            return this != SUSPENDED && this != DEACTIVATION_PENDING;
        }
    }

    public enum UserTypeAction {
        ACTIVE, GRACE, NEW_USER, PENDING;

        /** True when this action is one of the given ones. */
        public boolean isAny(UserTypeAction... actions) {
            return java.util.Arrays.asList(actions).contains(this);
        }
    }

    public enum UserPlanType {
        MESSAGE, SUBSCRIPTION
    }

    public enum ScheduleType {
        DEFAULT, PLAYRANGE
    }

    public enum CallingParty {
        CALLER, DEFAULT
    }

    public enum ConfirmationType {
        ALL
    }

    public enum CG_REQUEST {
        YES, NO
    }

    public enum SearchCategoryType {
        ALBUM, ALL, ARTIST, SONG
    }

    public enum BLACKLIST_TYPE {
        TOTAL_BLACKLIST, VIRAL_BLACKLIST;

        public String getBlackListType() {
            return name();
        }
    }

    public enum ACCOUNT_TYPE {
        CORPORATE;

        public String getAccountType() {
            return name();
        }
    }
}
