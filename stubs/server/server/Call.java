// Stand-in backend: one request as the handlers read it.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {

    public final String method;
    /** The path after the base URL, such as "CustomerAccount/details" or "spoc/auth/login". */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public final String body;
    private final HttpExchange exchange;

    Call(HttpExchange exchange) throws IOException {
        this(exchange, exchange.getRequestMethod(), exchange.getRequestURI(), null);
    }

    /** One item of a batch request: its method and URL (on this server), with no body. */
    Call(String method, URI uri) throws IOException {
        this(null, method, uri, "");
    }

    private Call(HttpExchange exchange, String method, URI uri, String body) throws IOException {
        this.exchange = exchange;
        this.method = method;
        String raw = uri.getPath();
        this.path = raw.startsWith("/") ? raw.substring(1) : raw;
        String rawQuery = uri.getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        if (body != null) {
            this.body = body;
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String header(String name) {
        return exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as a JSON object; an empty body reads as an empty object. */
    public JSONObject json() throws JSONException {
        return body.isEmpty() ? new JSONObject() : new JSONObject(body);
    }

    public JSONArray jsonArray() throws JSONException {
        return new JSONArray(body);
    }

    /** The subscriber whose token the request carries, or null when it carries none known. */
    public State.Subscriber subscriber() {
        return StandInServer.STATE.byToken(header("Authorization"));
    }
}
