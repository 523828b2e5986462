/*
 * Holds the store's settings in static fields, so there is one value per process and every reader
 * sees the latest setter call. Setters store values as given. The three server getters and the
 * catalog end point getter first consult a system property and fall back to the field.
 */
package com.vallevel.rbtsdkui.http;

/** The store's connection settings: its servers, end points, auth header, store id and version. */
public class Configuration {

    /**
     * Settings that point the store's servers at another host, such as a stand-in server on this
     * machine; each one, when set, wins over the value from the app's resources.
     */
    public static final String CATALOG_URL_SETTING = "rbt.serverNameCatalog";
    public static final String STORE_URL_SETTING = "rbt.serverNameStore";
    public static final String NOTIFICATION_URL_SETTING = "rbt.serverNameNotification";
    public static final String API_END_POINT_SETTING = "rbt.apiEndPointCatalog";

    /**
     * All of these stay null until a setter runs; nothing in this class fills them.
     */
    public static String api_end_point_catalog;
    public static String api_end_point_store;
    public static String authKey;
    public static String authValue;
    public static String authentication_api;
    public static String certificate_pinning_key;
    public static String dummy_purchase_api;
    public static String network_utility_host;
    public static String response_type;
    public static String serverNameCatalog;
    public static String serverNameNotification;
    public static String serverNameStore;
    public static String store_id;
    public static String version;
    /** The schedule that purchases play under: its id and its name. */
    public static int scheduleID;
    /**
     * Starts as "DEFAULT", while scheduleID starts at 0.
     */
    public static String scheduleType = "DEFAULT";

    public static String getApi_end_point_catalog() {
        // System.getProperty returns the property when it is set, so with rbt.apiEndPointCatalog
        // set, the value given to setApi_end_point_catalog is ignored. With the property unset,
        // the field is returned, which is null if never set.
        return System.getProperty(API_END_POINT_SETTING, api_end_point_catalog);
    }

    public static String getAuthKey() {
        // There is no property override here: the auth header pair always comes from the fields.
        return authKey;
    }

    public static String getAuthValue() {
        return authValue;
    }

    public static String getNetwork_utility_host() {
        return network_utility_host;
    }

    public static String getResponse_type() {
        return response_type;
    }

    public static String getServerNameCatalog() {
        // Uses the same lookup as the catalog end point: a set rbt.serverNameCatalog wins over
        // setServerNameCatalog.
        return System.getProperty(CATALOG_URL_SETTING, serverNameCatalog);
    }

    public static String getServerNameNotification() {
        // A set rbt.serverNameNotification wins over the field.
        return System.getProperty(NOTIFICATION_URL_SETTING, serverNameNotification);
    }

    public static String getServerNameStore() {
        // A set rbt.serverNameStore wins over the field.
        return System.getProperty(STORE_URL_SETTING, serverNameStore);
    }

    public static String getStore_id() {
        // The store id and the version are read straight from their fields.
        return store_id;
    }

    public static String getVersion() {
        return version;
    }

    public static void setApi_end_point_catalog(String api_end_point_catalog) {
        // Changing the field has no effect on the getter while the matching system property is
        // set.
        Configuration.api_end_point_catalog = api_end_point_catalog;
    }

    public static void setApi_end_point_store(String api_end_point_store) {
        Configuration.api_end_point_store = api_end_point_store;
    }

    public static void setAuthKey(String authKey) {
        Configuration.authKey = authKey;
    }

    public static void setAuthValue(String authValue) {
        Configuration.authValue = authValue;
    }

    public static void setAuthentication_api(String authentication_api) {
        Configuration.authentication_api = authentication_api;
    }

    public static void setCertificate_pinning_key(String certificate_pinning_key) {
        Configuration.certificate_pinning_key = certificate_pinning_key;
    }

    public static void setDummy_purchase_api(String dummy_purchase_api) {
        Configuration.dummy_purchase_api = dummy_purchase_api;
    }

    public static void setNetwork_utility_host(String network_utility_host) {
        Configuration.network_utility_host = network_utility_host;
    }

    public static void setResponse_type(String response_type) {
        Configuration.response_type = response_type;
    }

    public static void setServerNameCatalog(String serverNameCatalog) {
        Configuration.serverNameCatalog = serverNameCatalog;
    }

    public static void setServerNameNotification(String serverNameNotification) {
        Configuration.serverNameNotification = serverNameNotification;
    }

    public static void setServerNameStore(String serverNameStore) {
        Configuration.serverNameStore = serverNameStore;
    }

    public static void setStore_id(String store_id) {
        Configuration.store_id = store_id;
    }

    public static void setVersion(String version) {
        Configuration.version = version;
    }
}
