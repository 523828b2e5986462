package tz.co.vodacom.myvodacomappandroid.heplers;

/**
 * The addresses of the app's servers. Each one is a setting (a Java system property) so that a
 * run points the app at the server it talks to; without a setting they name this machine.
 */
public class Constant {

    public static final int CURRENT_VERSION_CODE = 1;

    public static final String BASE_URL = "app.baseUrl";
    public static final String API_BASE_URL = "app.apiBaseUrl";
    public static final String FILE_BASE_URL = "app.fileBaseUrl";
    public static final String SPOC_BASE_URL = "app.spocBaseUrl";

    private static final String LOCAL = "http://localhost:8080/";

    /** The self-care server most requests go to. */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL, LOCAL);
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    public static String apiUrl() {
        return getBaseUrl();
    }

    /** Nothing to prepare: the getters read the settings on every call. */
    public static void init() {
    }

    /** The survey and campaign API. */
    public static String getApiBaseUrl() {
        return System.getProperty(API_BASE_URL, LOCAL + "api/");
    }

    /** Where pictures such as presents are downloaded from. */
    public static String getFileBaseUrl() {
        return System.getProperty(FILE_BASE_URL, LOCAL + "file/");
    }

    /** The enterprise self-care server. */
    public static String getSpocBaseUrl() {
        return System.getProperty(SPOC_BASE_URL, LOCAL + "spoc/");
    }
}
