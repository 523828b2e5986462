package api;

/**
 * The store API's session state, created together with the first ApiFacade; the token, chart and
 * user requests may start only once it exists.
 */
public class ApiCache {
}
