package config;

/** The sizes of the store's chart pages. */
public final class ConfigStore {

    /** Items the first page of a chart asks for. */
    public static int appConfigDefaultSize = 10;

    /** Items a chart shows at most; SdkState reads it from the app config. */
    public static int maxItemsPerChart = 32;

    /** A chart shows its see-all button from this many items. */
    public static int seeAllThreshold = 10;

    /** Items the azan chart on the discover page asks for. */
    public static int chartCategory = 10;

    private ConfigStore() {
    }
}
