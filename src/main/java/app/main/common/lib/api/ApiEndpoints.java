package app.main.common.lib.api;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * The base URL that the loyalty and usage-history screens build their requests on.
 */
public class ApiEndpoints {

    public static String baseUrl = Constant.getBaseUrl();
}
