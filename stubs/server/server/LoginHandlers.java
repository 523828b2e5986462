// Stand-in backend: login by number and one-time code, header login, and the account details
// that the app reads after login.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

final class LoginHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginHandlers() {
    }

    static void register() {
        StandInServer.route("POST", "auth/v2/customer-request-otp", LoginHandlers::requestOtp);
        StandInServer.route("POST", "auth/customer-request-otp", LoginHandlers::requestOtp);
        StandInServer.route("POST", "auth/customer-send-otp", LoginHandlers::sendOtp);
        StandInServer.route("POST", "auth/customer-login", LoginHandlers::login);
        StandInServer.route("GET", "CustomerAccount/details", LoginHandlers::details);
    }

    /** Texts in both of the app's languages, as the app reads them. */
    static JSONObject language(String sw, String en) throws JSONException {
        return new JSONObject().put("language", new JSONObject().put("SW", sw).put("EN", en));
    }

    /** Makes a fresh six-digit code for a known number; the code is what the SMS would carry. */
    static Reply requestOtp(Call call) throws JSONException {
        State.Subscriber subscriber = StandInServer.STATE.subscriber(call.json().optString("msisdn"));
        if (subscriber == null) {
            return Reply.json(new JSONObject().put("error", language("Namba haijasajiliwa", "Number is not registered")));
        }
        synchronized (StandInServer.STATE) {
            // the setting standin.code fixes the code, so that one start command can log in
            subscriber.otp = System.getProperty("standin.code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        }
        System.out.println("stand-in SMS to " + subscriber.msisdn + ": code " + subscriber.otp);
        return Reply.json(new JSONObject().put("message", language("Nambari ya siri imetumwa", "The code has been sent")));
    }

    /** Signs the subscriber in when the code matches the last one sent; the code is then used up. */
    static Reply sendOtp(Call call) throws JSONException {
        JSONObject body = call.json();
        State.Subscriber subscriber = StandInServer.STATE.subscriber(body.optString("msisdn"));
        synchronized (StandInServer.STATE) {
            if (subscriber == null || subscriber.otp == null || !subscriber.otp.equals(body.optString("pin"))) {
                return Reply.json(language("Nambari ya siri si sahihi", "The code is not valid"));
            }
            subscriber.otp = null;
        }
        JSONObject reply = language("Umeingia", "You are logged in");
        reply.put("message", "Login successful");
        reply.put("token", StandInServer.STATE.signIn(subscriber));
        return Reply.json(reply);
    }

    /** Header login: the network names the caller's number in VODA-HEADER. */
    static Reply login(Call call) throws JSONException {
        State.Subscriber subscriber = StandInServer.STATE.subscriber(call.header("VODA-HEADER"));
        if (subscriber == null) {
            return Reply.error(401, "unknown number");
        }
        return Reply.json(new JSONObject().put("token", StandInServer.STATE.signIn(subscriber)));
    }

    /** The signed-in subscriber's account: number, name, payment method and registration. */
    static Reply details(Call call) throws JSONException {
        State.Subscriber subscriber = call.subscriber();
        if (subscriber == null) {
            return Reply.error(401, "not signed in");
        }
        JSONObject name = new JSONObject().put("firstName", subscriber.firstName).put("familyName", subscriber.lastName);
        JSONObject contact = new JSONObject().put("contactPerson", new JSONObject().put("individualName", name));
        JSONObject payer = new JSONObject().put("contact", new JSONArray().put(contact));
        JSONObject billingAccount = new JSONObject().put("roles", new JSONObject().put("payer", payer));
        return Reply.json(new JSONObject()
                .put("id", new JSONArray().put(new JSONObject().put("schemeName", "msisdn").put("value", subscriber.msisdn)))
                .put("parts", new JSONObject().put("billingAccount", new JSONArray().put(billingAccount)))
                .put("category", new JSONArray()
                        .put(new JSONObject().put("listName", "paymentMethod").put("value", subscriber.paymentMethod))
                        .put(new JSONObject().put("listName", "regStatus").put("value", subscriber.regStatus))));
    }
}
