// Stand-in backend: the answer a handler gives.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Reply {

    public final int status;
    public final String body;
    public final String contentType;

    public Reply(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Reply json(JSONObject body) {
        return new Reply(200, body.toString(), "application/json");
    }

    public static Reply json(JSONArray body) {
        return new Reply(200, body.toString(), "application/json");
    }

    public static Reply text(String body) {
        return new Reply(200, body, "text/plain");
    }

    /** An error whose body carries the message as the app's servers word it. */
    public static Reply error(int status, String message) {
        try {
            return new Reply(status, new JSONObject().put("message", message).toString(), "application/json");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
